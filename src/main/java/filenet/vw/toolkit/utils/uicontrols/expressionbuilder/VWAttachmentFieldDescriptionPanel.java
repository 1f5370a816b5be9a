package filenet.vw.toolkit.utils.uicontrols.expressionbuilder;

/**
 * Describes an attachment field by its name, type, initial attachment and description, as the
 * data field card describes a field; it is a card of its own in the picker.
 */
class VWAttachmentFieldDescriptionPanel extends VWDataFieldDescriptionPanel
{
}
