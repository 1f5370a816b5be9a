/*
 * Declares the process collection's interface strings as static fields, each keyed by the prefix
 * in K plus a short name, with a default English text. The five texts with {0} stay VWString
 * objects for the caller to fill. The rest are turned into Strings with toString() when the class
 * is initialized and are used directly, for example as menu texts.
 */
package filenet.vw.toolkit.design.canvas.resources;

import filenet.vw.base.VWString;

/**
 * The user interface strings of the designer's process collection: its menu, and the messages
 * of adding, importing, transferring, launching, saving and removing workflows.
 */
public class VWResource extends filenet.vw.toolkit.utils.resources.VWResource
{
	private static final String K = "vw.toolkit.design.canvas.resources.VWResource.";
	/**
	 * The default workflow name takes a filler in {0}; with "3", for example, it gives Workflow3.
	 */
	public static final VWString s_defaultWorkflowDefinitionNameTemplate = new VWString(K + "defaultWorkflowDefinitionNameTemplate", "Workflow{0}");
	/**
	 * Builds a file name from a workflow name: Review becomes Review.pep.
	 */
	public static final VWString s_fileSaveFilterNameTemplatePep = new VWString(K + "fileSaveFilterNameTemplatePep", "{0}.pep");
	/**
	 * {0} takes the workflow name that is already taken in the collection.
	 */
	public static final VWString s_okToReplaceWorkflow = new VWString(K + "okToReplaceWorkflow",
		"The collection already has a workflow named {0}. Replace it?");
	/**
	 * {0} is the name of the base class that the collection does not hold.
	 */
	public static final VWString s_mustImportBaseWorkClass = new VWString(K + "mustImportBaseWorkClass",
		"The workflow is based on {0}, which the collection does not hold: import it too.");
	/**
	 * {0} is the workflow's name; the target class name is written into the text, not passed in.
	 */
	public static final VWString s_okToChangeBaseClass = new VWString(K + "okToChangeBaseClass",
		"Base the workflow {0} on the case work class CaseWorkObject?");

	/**
	 * One string that holds both file patterns, separated by a semicolon.
	 */
	public static final String s_fileOpenFilterNamePepXpdl = new VWString(K + "fileOpenFilterNamePepXpdl", "*.pep;*.xpdl").toString();
	public static final String s_select = new VWString(K + "select", "Select").toString();
	public static final String s_selectAnOption = new VWString(K + "selectAnOption", "Select an Option").toString();
	public static final String s_FNOpenErrTitle = new VWString(K + "FNOpenErrTitle", "Import from the Repository").toString();
	public static final String s_FNSaveAsErrTitle = new VWString(K + "FNSaveAsErrTitle", "Save to the Repository").toString();
	public static final String s_importWorkflowFromDMSTitle = new VWString(K + "importWorkflowFromDMSTitle",
		"Import a Workflow from the Repository").toString();
	public static final String s_launchMainWorkflow = new VWString(K + "launchMainWorkflow", "Launch Main Workflow").toString();
	public static final String s_launchWorkflow = new VWString(K + "launchWorkflow", "Launch Workflow").toString();
	public static final String s_transferWorkflow = new VWString(K + "transferWorkflow", "Transfer Workflow").toString();
	public static final String s_transferWorkflowCollection = new VWString(K + "transferWorkflowCollection", "Transfer Workflow Collection").toString();
	public static final String s_transferSuccessful = new VWString(K + "transferSuccessful", "The transfer was successful.").toString();
	/**
	 * These two are whole sentences for the case where nothing has changed since the last
	 * transfer, one for a single workflow and one for the collection.
	 */
	public static final String s_workflowAlreadyTransferred = new VWString(K + "workflowAlreadyTransferred",
		"The workflow has not changed since it was transferred.").toString();
	public static final String s_workflowCollectionAlreadyTransferred = new VWString(K + "workflowCollectionAlreadyTransferred",
		"The workflow collection has not changed since it was transferred.").toString();
	public static final String s_okToLockConfigurationFile = new VWString(K + "okToLockConfigurationFile",
		"Lock the solution's configuration file, so that the queues the workflows use are kept with them?").toString();
	public static final String s_okToRemoveWorkflow = new VWString(K + "okToRemoveWorkflow", "Remove the workflow from the collection?").toString();
	public static final String s_removeWorkflow = new VWString(K + "removeWorkflow", "Remove Workflow").toString();

	/**
	 * From here on are the texts of the collection menu and of each workflow's submenu; the menu's
	 * own title is s_workflows.
	 */
	public static final String s_workflows = new VWString(K + "workflows", "Workflows").toString();
	public static final String s_newWorkflow = new VWString(K + "newWorkflow", "New Workflow").toString();
	public static final String s_importFromFile = new VWString(K + "importFromFile", "Import from File...").toString();
	public static final String s_importFromRepository = new VWString(K + "importFromRepository", "Import from Repository...").toString();
	public static final String s_importDrawing = new VWString(K + "importDrawing", "Import Drawing...").toString();
	public static final String s_validateCollection = new VWString(K + "validateCollection", "Validate Collection").toString();
	public static final String s_edit = new VWString(K + "edit", "Edit").toString();
	public static final String s_validate = new VWString(K + "validate", "Validate").toString();
	public static final String s_saveToFile = new VWString(K + "saveToFile", "Save to File...").toString();
	public static final String s_saveToRepository = new VWString(K + "saveToRepository", "Save to Repository...").toString();
	/**
	 * The text of the check box item that marks the main workflow.
	 */
	public static final String s_mainWorkflow = new VWString(K + "mainWorkflow", "Main Workflow").toString();
	public static final String s_print = new VWString(K + "print", "Print...").toString();
}
