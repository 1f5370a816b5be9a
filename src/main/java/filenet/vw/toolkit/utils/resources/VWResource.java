/*
 * Gathers the toolkit's shared interface strings as public static constants, each built from a
 * VWString that pairs a resource key with default English text. Every key is the prefix
 * "vw.toolkit.utils.resources.VWResource." followed by the field name without its "s_", so s_ok
 * uses "vw.toolkit.utils.resources.VWResource.ok"; a new constant should keep that pairing. Most
 * constants are turned into plain Strings once, while the class initializes. The cell editor and
 * the toolbar border read them directly. The administrator group name is the one literal that does
 * not go through VWString.
 */
package filenet.vw.toolkit.utils.resources;

import filenet.vw.base.VWString;

/**
 * The user interface strings shared by the toolkit. Not final: the bundles of the applications
 * extend it and add their own.
 */
public class VWResource
{
	/**
	 * These two stay VWString objects instead of being turned into Strings. Their default text
	 * holds a {0} placeholder for a value to be put in its place, so "{0}:" with "Name" would read
	 * "Name:".
	 */
	public static final VWString s_colon = new VWString("vw.toolkit.utils.resources.VWResource.colon", "{0}:");
	public static final VWString s_ellipse = new VWString("vw.toolkit.utils.resources.VWResource.ellipse", "{0}...");

	/**
	 * toString runs once, during static initialization, so each String field keeps the text it had
	 * then for as long as the class stays loaded. Later changes to the VWString behind a field do
	 * not reach that field.
	 */
	public static final String s_ok = new VWString("vw.toolkit.utils.resources.VWResource.ok", "OK").toString();
	public static final String s_cancel = new VWString("vw.toolkit.utils.resources.VWResource.cancel", "Cancel").toString();
	public static final String s_help = new VWString("vw.toolkit.utils.resources.VWResource.help", "Help").toString();
	public static final String s_none = new VWString("vw.toolkit.utils.resources.VWResource.none", "<None>").toString();
	public static final String s_prompt = new VWString("vw.toolkit.utils.resources.VWResource.prompt",
		"Select an object store, a folder and a code module.").toString();
	public static final String s_objectStore = new VWString("vw.toolkit.utils.resources.VWResource.objectStore", "Object Store").toString();
	public static final String s_selectAnObjectStore = new VWString("vw.toolkit.utils.resources.VWResource.selectAnObjectStore",
		"Select an object store").toString();
	/**
	 * The "&" is stored as part of the text; this class does not process it in any way.
	 */
	public static final String s_select_withHK = new VWString("vw.toolkit.utils.resources.VWResource.select_withHK", "&Select").toString();

	public static final String s_loadingMessage = new VWString("vw.toolkit.utils.resources.VWResource.loadingMessage",
		"Loading...").toString();
	public static final String s_isolatedRegion = new VWString("vw.toolkit.utils.resources.VWResource.isolatedRegion",
		"Isolated region:").toString();
	/**
	 * A font family name, kept here with the other translatable texts rather than written as a
	 * literal where it is used.
	 */
	public static final String s_timesNewRomanFont = new VWString("vw.toolkit.utils.resources.VWResource.timesNewRomanFont",
		"Times New Roman").toString();
	/**
	 * VWToolbarBorder uses s_dots as the tool tip of its select button. It is also the button's
	 * text when the button's image cannot be found.
	 */
	public static final String s_dots = new VWString("vw.toolkit.utils.resources.VWResource.dots", "...").toString();
	/**
	 * VWFieldsCellEditor offers s_true and s_false as the two choices for a single boolean. When
	 * it parses typed booleans, it accepts these texts ignoring case as well as the literal "true"
	 * and "false", so the English words still parse after these texts are translated.
	 */
	public static final String s_true = new VWString("vw.toolkit.utils.resources.VWResource.true", "True").toString();
	public static final String s_false = new VWString("vw.toolkit.utils.resources.VWResource.false", "False").toString();
	public static final String s_variousValues = new VWString("vw.toolkit.utils.resources.VWResource.variousValues",
		"<Various Values>").toString();
	public static final String s_error = new VWString("vw.toolkit.utils.resources.VWResource.error", "Error").toString();
	/**
	 * s_checkName and s_delete label VWToolbarBorder's other two buttons in the same way as
	 * s_dots: always as tool tips, and as button text when an image is missing.
	 */
	public static final String s_checkName = new VWString("vw.toolkit.utils.resources.VWResource.checkName",
		"Check Name").toString();
	public static final String s_delete = new VWString("vw.toolkit.utils.resources.VWResource.delete", "Delete").toString();
	public static final String s_and = new VWString("vw.toolkit.utils.resources.VWResource.and", "AND").toString();
	public static final String s_or = new VWString("vw.toolkit.utils.resources.VWResource.or", "OR").toString();
	public static final String s_browse = new VWString("vw.toolkit.utils.resources.VWResource.browse", "Browse...").toString();
	public static final String s_clear = new VWString("vw.toolkit.utils.resources.VWResource.clear", "Clear").toString();
	public static final String s_insert = new VWString("vw.toolkit.utils.resources.VWResource.insert", "Insert").toString();
	public static final String s_operators = new VWString("vw.toolkit.utils.resources.VWResource.operators", "Operators").toString();
	/**
	 * Each operator text starts with the operator's symbol and follows it with a description in
	 * parentheses, such as ">= (is greater than or equal to)". The symbol is part of the
	 * translatable default text, not a separate constant.
	 */
	public static final String s_isEqualOp = new VWString("vw.toolkit.utils.resources.VWResource.isEqualOp",
		"= (is equal to)").toString();
	public static final String s_notEqualOp = new VWString("vw.toolkit.utils.resources.VWResource.notEqualOp",
		"<> (is not equal to)").toString();
	public static final String s_isGreaterThanOp = new VWString("vw.toolkit.utils.resources.VWResource.isGreaterThanOp",
		"> (is greater than)").toString();
	public static final String s_isGreaterThanOrEqualOp = new VWString("vw.toolkit.utils.resources.VWResource.isGreaterThanOrEqualOp",
		">= (is greater than or equal to)").toString();
	public static final String s_isLessThanOp = new VWString("vw.toolkit.utils.resources.VWResource.isLessThanOp",
		"< (is less than)").toString();
	public static final String s_isLessThanOrEqualOp = new VWString("vw.toolkit.utils.resources.VWResource.isLessThanOrEqualOp",
		"<= (is less than or equal to)").toString();
	public static final String s_notOp = new VWString("vw.toolkit.utils.resources.VWResource.notOp",
		"not (logical negation)").toString();
	/**
	 * The three "missing" messages each name one value that was not supplied: a queue name, a work
	 * object number or a work class ID.
	 */
	public static final String s_missingQueueName = new VWString("vw.toolkit.utils.resources.VWResource.missingQueueName",
		"The queue name is missing.").toString();
	public static final String s_missingWOBNumber = new VWString("vw.toolkit.utils.resources.VWResource.missingWOBNumber",
		"The work object number is missing.").toString();
	public static final String s_missingWorkClassID = new VWString("vw.toolkit.utils.resources.VWResource.missingWorkClassID",
		"The work class ID is missing.").toString();
	public static final String s_unableToOpenStepProcessor = new VWString("vw.toolkit.utils.resources.VWResource.unableToOpenStepProcessor",
		"Unable to Open the Step Processor").toString();
	public static final String s_unableToOpenLaunchStepProcessor = new VWString("vw.toolkit.utils.resources.VWResource.unableToOpenLaunchStepProcessor",
		"Unable to Open the Launch Step Processor").toString();
	/**
	 * The step processor texts come in pairs of a sentence and a short heading. They follow a
	 * fallback order: the chosen processor, then the default one, then the installed one. The
	 * launch step processor texts follow the same order.
	 */
	public static final String s_stepProcessorInformationInvalid = new VWString("vw.toolkit.utils.resources.VWResource.stepProcessorInformationInvalid",
		"The step processor information is not valid; the default step processor is used instead.").toString();
	public static final String s_usingDefaultStepProcessor = new VWString("vw.toolkit.utils.resources.VWResource.usingDefaultStepProcessor",
		"Using the Default Step Processor").toString();
	public static final String s_launchStepProcessorInformationInvalid = new VWString("vw.toolkit.utils.resources.VWResource.launchStepProcessorInformationInvalid",
		"The launch step processor information is not valid; the default launch step processor is used instead.").toString();
	public static final String s_usingDefaultLaunchStepProcessor = new VWString("vw.toolkit.utils.resources.VWResource.usingDefaultLaunchStepProcessor",
		"Using the Default Launch Step Processor").toString();
	public static final String s_stepProcessorAndDefaultStepProcessorInformationInvalid = new VWString("vw.toolkit.utils.resources.VWResource.stepProcessorAndDefaultStepProcessorInformationInvalid",
		"Neither the step processor nor the default step processor information is valid; the installed step processor is used instead.").toString();
	public static final String s_usingInstalledStepProcessor = new VWString("vw.toolkit.utils.resources.VWResource.usingInstalledStepProcessor",
		"Using the Installed Step Processor").toString();
	public static final String s_launchStepProcessorAndDefaultLaunchStepProcessorInformationInvalid = new VWString("vw.toolkit.utils.resources.VWResource.launchStepProcessorAndDefaultLaunchStepProcessorInformationInvalid",
		"Neither the launch step processor nor the default launch step processor information is valid; the installed launch step processor is used instead.").toString();
	public static final String s_usingInstalledLaunchStepProcessor = new VWString("vw.toolkit.utils.resources.VWResource.usingInstalledLaunchStepProcessor",
		"Using the Installed Launch Step Processor").toString();

	/**
	 * These texts are plain button captions for adding, removing and reordering items.
	 */
	public static final String s_add = new VWString("vw.toolkit.utils.resources.VWResource.add", "Add").toString();
	public static final String s_remove = new VWString("vw.toolkit.utils.resources.VWResource.remove", "Remove").toString();
	/**
	 * The arrows are part of the translatable text itself, so a translation can change or drop
	 * them along with the words.
	 */
	public static final String s_addArrow = new VWString("vw.toolkit.utils.resources.VWResource.addArrow", "Add >").toString();
	public static final String s_removeArrow = new VWString("vw.toolkit.utils.resources.VWResource.removeArrow", "< Remove").toString();
	public static final String s_moveUp = new VWString("vw.toolkit.utils.resources.VWResource.moveUp", "Move Up").toString();
	public static final String s_moveDown = new VWString("vw.toolkit.utils.resources.VWResource.moveDown", "Move Down").toString();

	/** The group whose members may open the process administrator (a group name, not translated). */
	public static final String s_pwAdministratorGroup = "PEAdministrators";
}
