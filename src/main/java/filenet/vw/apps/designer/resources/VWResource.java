/*
 * Holds the designer program's interface strings, each built from a key and a default English
 * text. The keys all start with the same prefix. Most entries are turned into plain Strings once,
 * when the class loads. The .pep save template stays a VWString so that a name can be filled into
 * it when it is used. The class extends the toolkit's resource class.
 */
package filenet.vw.apps.designer.resources;

import filenet.vw.base.VWString;

/**
 * The user interface strings of the designer program: its file dialogs and its solutions.
 */
public class VWResource extends filenet.vw.toolkit.utils.resources.VWResource
{
	/**
	 * Each key is this prefix plus a short name; for example the save text has the key prefix
	 * followed by "save".
	 */
	private static final String K = "vw.apps.designer.resources.VWResource.";
	/**
	 * This entry stays a VWString because the caller fills in {0}: given "Sample", it gives
	 * "Sample.pep".
	 */
	public static final VWString s_fileSaveFilterNameTemplatePep = new VWString(K + "fileSaveFilterNameTemplatePep", "{0}.pep");

	/**
	 * Both extensions are in a single filter, separated by a semicolon, so the open dialog lists
	 * .pep and .xpdl files together.
	 */
	public static final String s_fileOpenFilterNamePepXpdl = new VWString(K + "fileOpenFilterNamePepXpdl", "*.pep;*.xpdl").toString();
	public static final String s_untitled = new VWString(K + "untitled", "Untitled").toString();
	public static final String s_open = new VWString(K + "open", "Open").toString();
	public static final String s_open_withHK = new VWString(K + "open_withHK", "&Open").toString();
	/**
	 * The same Save text is used for items in both the File menu and the Solution menu.
	 */
	public static final String s_save = new VWString(K + "save", "Save").toString();
	public static final String s_select = new VWString(K + "select", "Select").toString();
	public static final String s_openSolutionTitle = new VWString(K + "openSolutionTitle", "Open Solution").toString();
	public static final String s_errorMessageTitle = new VWString(K + "errorMessageTitle", "Error").toString();
	public static final String s_saveChangesQuestion = new VWString(K + "saveChangesQuestion",
		"Save the changes to the workflows of the case type?").toString();
	public static final String s_caseTypeSelectionDialogTitle = new VWString(K + "caseTypeSelectionDialogTitle", "Select a Case Type").toString();
	public static final String s_solutionName = new VWString(K + "solutionName", "Solution:").toString();
	public static final String s_one = new VWString(K + "one", "Step 1").toString();
	public static final String s_two = new VWString(K + "two", "Step 2").toString();
	public static final String s_selectACaseType = new VWString(K + "selectACaseType", "Select the case type to edit").toString();
	public static final String s_selectACaseTypeItem = new VWString(K + "selectACaseTypeItem", "<Select a case type>").toString();
	public static final String s_selectATaskWorkflow = new VWString(K + "selectATaskWorkflow", "Select the workflow to open").toString();

	/**
	 * This is the frame's title; when a new document is loaded, " - " and the solution or file
	 * name are appended to it.
	 */
	public static final String s_designerTitle = new VWString(K + "designerTitle", "Process Designer").toString();
	/**
	 * This is printed by the designer's main method when it is not given exactly three arguments.
	 */
	public static final String s_usage = new VWString(K + "usage", "Usage: VWDesigner <router URL> <user> <password>").toString();
	public static final String s_file = new VWString(K + "file", "File").toString();
	public static final String s_new = new VWString(K + "new", "New").toString();
	public static final String s_openDots = new VWString(K + "openDots", "Open...").toString();
	public static final String s_saveAs = new VWString(K + "saveAs", "Save As...").toString();
	public static final String s_exit = new VWString(K + "exit", "Exit").toString();
	public static final String s_solution = new VWString(K + "solution", "Solution").toString();
	public static final String s_openSolution = new VWString(K + "openSolution", "Open Solution...").toString();
	public static final String s_selectCaseType = new VWString(K + "selectCaseType", "Select Case Type...").toString();
	public static final String s_saveAndClose = new VWString(K + "saveAndClose", "Save and Close").toString();
	public static final String s_close = new VWString(K + "close", "Close").toString();
	/**
	 * This labels the combo box that lists the current workflow's steps and routes.
	 */
	public static final String s_stepOrRoute = new VWString(K + "stepOrRoute", "Step or route:").toString();
}
