/*
 * Holds the integrator's user-facing text as static fields, each built from a lookup key and an
 * English default passed to VWString. Fields typed String are converted with toString() once, when
 * this class is initialized, so every later read returns that fixed text. Fields typed VWString
 * keep the object itself and carry numbered placeholders such as {0} that callers must fill. The
 * class adds no methods and keeps no state beyond these constants, so reading any field first
 * triggers class initialization, which builds every field in declaration order.
 */
package filenet.vw.integrator.resources;

import filenet.vw.base.VWString;

/**
 * Extends the toolkit class of the same simple name, so the superclass has to be written fully
 * qualified here. Code that names this class also reaches the parent's public static fields
 * through it, and any field declared here with a name the parent already uses would hide the
 * parent's field.
 */
public class VWResource extends filenet.vw.toolkit.utils.resources.VWResource {
    /**
     * Kept as a VWString rather than a String so the {0} placeholder stays unfilled until a caller
     * supplies the value; the default text has two spaces after the colon.
     */
    public static final VWString s_errorReadingFile = new VWString(
            "vw.integrator.resources.VWResource.errorReadingFile", "Error reading file:  {0}");
    /**
     * Also left as a VWString with one placeholder, {0}, for the caller to fill in.
     */
    public static final VWString s_errorDuringClassIntrospection = new VWString(
            "vw.integrator.resources.VWResource.errorDuringClassIntrospection",
            "Error during class introspection:  {0}");

    /**
     * Because toString() is a method call, this and every other String field is not a compile-time
     * constant. Callers therefore read the field at run time rather than inlining the text, and
     * the value is fixed when this class initializes.
     */
    public static final String s_availableMethods = new VWString("vw.integrator.resources.VWResource.availableMethods",
            "Available Methods:").toString();
    public static final String s_availableMethodsList = new VWString(
            "vw.integrator.resources.VWResource.availableMethodsList", "Available Methods list").toString();
    public static final String s_browse = new VWString("vw.integrator.resources.VWResource.browse", "Browse").toString();
    public static final String s_browseAdd = new VWString("vw.integrator.resources.VWResource.browseAdd", "Browse/Add")
            .toString();
    /**
     * Each key ends in the same word as its field name, except where noted below, so a key can be
     * found from the field it belongs to.
     */
    public static final String s_codeModuleFolderPath = new VWString(
            "vw.integrator.resources.VWResource.codeModuleFolderPath", "Folder Path:").toString();
    public static final String s_codeModuleFolderPathTextField = new VWString(
            "vw.integrator.resources.VWResource.codeModuleFolderPathTextField", "Code Module folder path text field")
            .toString();
    public static final String s_codeModuleName = new VWString("vw.integrator.resources.VWResource.codeModuleName",
            "Name:").toString();
    public static final String s_codeModuleNameTextField = new VWString(
            "vw.integrator.resources.VWResource.codeModuleNameTextField", "Code Module name text field").toString();
    public static final String s_codeModuleTitle = new VWString("vw.integrator.resources.VWResource.codeModuleTitle",
            "Code Module:").toString();
    public static final String s_codeModuleTitleTextField = new VWString(
            "vw.integrator.resources.VWResource.codeModuleTitleTextField", "Code Module text field").toString();
    public static final String s_contentElements = new VWString(
            "vw.integrator.resources.VWResource.contentElements", "Content Elements").toString();
    /**
     * Default with one placeholder; for example, filling {0} with Report gives the text
     * Copy_of_Report.
     */
    public static final VWString s_copyOf = new VWString("vw.integrator.resources.VWResource.copyOf", "Copy_of_{0}");
    /**
     * Takes three values in order: {0} the code module name, {1} the folder and {2} the object
     * store. The backslash-escaped quotes are part of the text and show up around each name.
     */
    public static final VWString s_displayCodeModuleProperties = new VWString(
            "vw.integrator.resources.VWResource.displayCodeModuleProperties",
            "A new code module named \"{0}\" has been added to the \"{1}\" folder in the \"{2}\" object store.  Do you want to view the properties?");
    public static final String s_eventDescription = new VWString(
            "vw.integrator.resources.VWResource.eventDescription", "Event Description").toString();
    public static final String s_events = new VWString("vw.integrator.resources.VWResource.events", "Events").toString();
    public static final String s_existingButtonLabel = new VWString(
            "vw.integrator.resources.VWResource.existingButtonLabel", "Existing:").toString();
    public static final String s_fileName = new VWString("vw.integrator.resources.VWResource.fileName", "File Name")
            .toString();
    /**
     * Single placeholder {0}, filled after the colon and its two spaces.
     */
    public static final VWString s_invalidParameterTypes = new VWString(
            "vw.integrator.resources.VWResource.invalidParameterTypes",
            "This method contains one or more invalid parameter types and cannot be imported:  {0}");
    /**
     * Single placeholder {0}, which sits inside the sentence rather than at its end.
     */
    public static final VWString s_invalidPropertyValue = new VWString(
            "vw.integrator.resources.VWResource.invalidPropertyValue",
            "You must provide a valid value for the {0} property.");
    public static final String s_jarFile = new VWString("vw.integrator.resources.VWResource.jarFile", "Jar File:")
            .toString();
    /**
     * This key keeps the s_ prefix of the field name, unlike the keys around it, so any entry
     * looked up for this field must use exactly this key.
     */
    public static final String s_jarFileComboBox = new VWString(
            "vw.integrator.resources.VWResource.s_jarFileComboBox", "Jar File combo box").toString();
    public static final String s_jarFilePath = new VWString("vw.integrator.resources.VWResource.jarFilePath",
            "Jar File Path:").toString();
    public static final String s_jarFilePathTextField = new VWString(
            "vw.integrator.resources.VWResource.jarFilePathTextField", "Jar File Path text field").toString();
    /**
     * The default text marks this adapter as legacy and deprecated; the pe-prefixed fields further
     * down hold the same kind of labels without that wording.
     */
    public static final String s_javaAdaptorDescription = new VWString(
            "vw.integrator.resources.VWResource.javaAdaptorDescription", "Legacy Java Component Adapter (deprecated)")
            .toString();
    /**
     * Paired with the description above; both carry the deprecated marking in their text.
     */
    public static final String s_javaAdaptorName = new VWString(
            "vw.integrator.resources.VWResource.javaAdaptorName", "Legacy Java Component (deprecated)").toString();
    public static final String s_javaClass = new VWString("vw.integrator.resources.VWResource.javaClass", "Java Class:")
            .toString();
    public static final String s_javaClassComboBox = new VWString(
            "vw.integrator.resources.VWResource.javaClassComboBox", "Java Class combo box").toString();
    public static final String s_javaConfigDialogTitle = new VWString(
            "vw.integrator.resources.VWResource.javaConfigDialogTitle", "Select a Java Class").toString();
    /**
     * Default is two comma-separated integers, stored as a String like the labels rather than as
     * numbers, so whatever reads it must split and parse the text itself.
     */
    public static final String s_javaConfigDialogDim = new VWString(
            "vw.integrator.resources.VWResource.javaConfigDialogDim", "600,350").toString();
    public static final String s_javaOperationsDialogTitle = new VWString(
            "vw.integrator.resources.VWResource.javaOperationsDialogTitle", "Select Methods to Import").toString();
    /**
     * Same default pair as the config dialog above, held under its own key so each dialog's value
     * can differ.
     */
    public static final String s_javaOperationsDialogDim = new VWString(
            "vw.integrator.resources.VWResource.javaOperationsDialogDim", "600,350").toString();
    public static final String s_jmsAdaptorDescription = new VWString(
            "vw.integrator.resources.VWResource.jmsAdaptorDescription", "Legacy JMS Component Adapter (deprecated)")
            .toString();
    public static final String s_jmsAdaptorName = new VWString(
            "vw.integrator.resources.VWResource.jmsAdaptorName", "Legacy JMS Component (deprecated)").toString();
    public static final String s_jmsConfigDialogTitle = new VWString(
            "vw.integrator.resources.VWResource.jmsConfigDialogTitle", "Legacy JMS Component Configuration Module")
            .toString();
    /**
     * Another integer pair held as text, with defaults smaller than the Java dialogs' pair.
     */
    public static final String s_jmsConfigDialogDim = new VWString(
            "vw.integrator.resources.VWResource.jmsConfigDialogDim", "450,150").toString();
    public static final String s_jmsOperationsDialogTitle = new VWString(
            "vw.integrator.resources.VWResource.jmsOperationsDialogTitle", "JMS Component Operations Import")
            .toString();
    /**
     * The JMS operations dialog has a larger second integer by default than the Java operations
     * dialog.
     */
    public static final String s_jmsOperationsDialogDim = new VWString(
            "vw.integrator.resources.VWResource.jmsOperationsDialogDim", "600,400").toString();
    public static final String s_name = new VWString("vw.integrator.resources.VWResource.name", "Name").toString();
    /**
     * The key uses a capitalised final segment, NoCodeModuleName, unlike the field name; keys are
     * used exactly as written, so the case must match.
     */
    public static final String s_noCodeModuleName = new VWString(
            "vw.integrator.resources.VWResource.NoCodeModuleName", "The code module name was not specified.")
            .toString();
    public static final String s_noSelectedCodeModule = new VWString(
            "vw.integrator.resources.VWResource.NoSelectedCodeModule", "No code module was selected.").toString();
    /**
     * Like the neighbouring messages, this is converted to a String up front because it has no
     * placeholder to fill.
     */
    public static final String s_noSelectedFolder = new VWString(
            "vw.integrator.resources.VWResource.NoSelectedFolder", "No source folder was selected.").toString();
    public static final String s_noSelectedObjectStore = new VWString(
            "vw.integrator.resources.VWResource.NoSelectedObjectStore", "No Object Store was selected.").toString();
    public static final String s_otherButtonLabel = new VWString(
            "vw.integrator.resources.VWResource.otherButtonLabel", "Other").toString();
    public static final String s_parameters = new VWString("vw.integrator.resources.VWResource.parameters", "Parameters")
            .toString();
    /**
     * Unprefixed counterpart of the legacy Java adapter description, without the Legacy and
     * deprecated wording.
     */
    public static final String s_pejavaAdaptorDescription = new VWString(
            "vw.integrator.resources.VWResource.pejavaAdaptorDescription", "Java Component Adapter").toString();
    public static final String s_pejavaAdaptorName = new VWString(
            "vw.integrator.resources.VWResource.pejavaAdaptorName", "Java Component").toString();
    public static final String s_pejmsAdaptorDescription = new VWString(
            "vw.integrator.resources.VWResource.pejmsAdaptorDescription", "JMS Component Adapter").toString();
    public static final String s_pejmsAdaptorName = new VWString(
            "vw.integrator.resources.VWResource.pejmsAdaptorName", "JMS Component").toString();
    /**
     * Title for the JMS dialog without the Legacy prefix that s_jmsConfigDialogTitle carries.
     */
    public static final String s_pejmsConfigDialogTitle = new VWString(
            "vw.integrator.resources.VWResource.pejmsConfigDialogTitle", "JMS Component Configuration Module")
            .toString();
    public static final String s_propertiesButtonLabel = new VWString(
            "vw.integrator.resources.VWResource.propertiesButtonLabel", "Properties").toString();
    public static final String s_queueConnectionFactory = new VWString(
            "vw.integrator.resources.VWResource.queueConnectionFactory", "Queue Connection Factory (JNDI)")
            .toString();
    /**
     * The field is named with Jndi but the key spells it JNDI, so the key must be used exactly as
     * written.
     */
    public static final String s_queueJndiUrl = new VWString("vw.integrator.resources.VWResource.queueJNDIUrl",
            "JNDI URL").toString();
    public static final String s_queueName = new VWString("vw.integrator.resources.VWResource.queueName",
            "Queue Name (JNDI)").toString();
    public static final String s_remove = new VWString("vw.integrator.resources.VWResource.remove", "Remove").toString();
    public static final String s_reset = new VWString("vw.integrator.resources.VWResource.reset", "Reset").toString();
    public static final String s_saveCodeModuleToOS = new VWString(
            "vw.integrator.resources.VWResource.saveCodeModuleToOS", "Save the Code Module to an object store")
            .toString();
    public static final String s_selectCodeModule = new VWString(
            "vw.integrator.resources.VWResource.selectCodeModule", "Select a Code Module:").toString();
    public static final String s_selectJarFile = new VWString("vw.integrator.resources.VWResource.selectJarFile",
            "Select Jar File").toString();
    public static final String s_source = new VWString("vw.integrator.resources.VWResource.source", "Source").toString();
    /**
     * Single placeholder {0}, wrapped in escaped quotes so the filled-in name appears quoted.
     */
    public static final VWString s_unableToSetCodeModule = new VWString(
            "vw.integrator.resources.VWResource.UnableToSetCodeModule", "Unable to set the code module: \"{0}\".");
    public static final String s_webSvcAdaptorDescription = new VWString(
            "vw.integrator.resources.VWResource.webSvcAdaptorDescription", "Web Services Component Adapter").toString();
    public static final String s_webSvcAdaptorName = new VWString(
            "vw.integrator.resources.VWResource.webSvcAdaptorName", "Web Services Component").toString();
    public static final String s_webSvcConfigDialogTitle = new VWString(
            "vw.integrator.resources.VWResource.webSvcConfigDialogTitle", "Web Services Component Configuration Module")
            .toString();
    /**
     * Same default pair as the JMS config dialog, under a separate key.
     */
    public static final String s_webSvcConfigDialogDim = new VWString(
            "vw.integrator.resources.VWResource.webSvcConfigDialogDim", "450,150").toString();
    public static final String s_webSvcOperationsDialogTitle = new VWString(
            "vw.integrator.resources.VWResource.webSvcOperationsDialogTitle", "Web Services Component Operations Import")
            .toString();
    /**
     * The web services operations dialog has the largest second integer of the operations dialogs
     * by default.
     */
    public static final String s_webSvcOperationsDialogDim = new VWString(
            "vw.integrator.resources.VWResource.webSvcOperationsDialogDim", "600,500").toString();
    /**
     * The last field; like the other String fields, its text is fixed at class initialization, and
     * its default labels the file as optional.
     */
    public static final String s_xsltFile = new VWString("vw.integrator.resources.VWResource.xsltFile",
            "XSLT File (Optional)").toString();
}
