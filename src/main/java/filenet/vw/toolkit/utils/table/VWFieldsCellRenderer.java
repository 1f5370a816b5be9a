package filenet.vw.toolkit.utils.table;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWAttachmentType;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWXMLData;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A class that provides a cell renderer for the FileNet table columns.
 */
public class VWFieldsCellRenderer extends DefaultTableCellRenderer
{
	// MIN and MAX digits are used in the number formatter.
	private static final int MAX_CHARS_DISPLAYED = 100; // When doing a toString for an array field, don't add more than
														// 100 characters.

	private static final int MAX_XML_CHARS_DISPLAYED = 1024; // When doing a toString for any XML field, don't show more than
														// 1024 characters.  
																	

	private static final int DIGITS_MIN = 1;
	/**
	 * Numbers are shown with at least 1 and at most 6 fraction digits, so 3 renders as "3.0" and
	 * 1/3 as "0.333333" (grouping and separators follow the default locale).
	 */
	private static final int DIGITS_MAX = 6;

	// Indicates a null date value in the engine (-2000000000000 millis):
	private static final Long NO_DATE = Long.valueOf("-2000000000000");
	/**
	 * Dates at exactly this millisecond value are treated as an unset timer and render as an empty
	 * string; see isSystemDateValue.
	 */
	private static final Long NO_TIMER32 = Long.valueOf("2147483647000");
	/**
	 * A second unset-timer sentinel; dates at exactly this value also render as an empty string.
	 */
	private static final Long NO_TIMER64 = Long.valueOf("253399651201000");
	/**
	 * The epoch itself (0 ms) counts as "no time", so a real date of 1 Jan 1970 00:00 UTC also
	 * renders as an empty string.
	 */
	private static final Long NO_TIME = Long.valueOf("0");
	
	

	/**
	 * One formatter is shared by every renderer and every static toString/parse call. Each
	 * constructor call resets its digit limits, and the formatter is not synchronized across
	 * threads.
	 */
	private static final NumberFormat s_numberFormatter = NumberFormat.getInstance();

	/**
	 * Default constructor.
	 */
	public VWFieldsCellRenderer()
	{
		// The digit limits are applied to the shared static formatter, so calling the static
		// toString before any renderer is built uses the formatter's default fraction digits.
		super();

		// Set number of digits to be displayed. (See MIN and MAX defined above.)
		s_numberFormatter.setMinimumFractionDigits(DIGITS_MIN);
		s_numberFormatter.setMaximumFractionDigits(DIGITS_MAX);
	}

	/**
	 * Performs a toString() on the input object.
	 * 
	 * @param obj
	 *            The input object, typically a data field.
	 * @return The string representation of the input object.
	 */
	public static String toString(Object obj)
	{
		// Array output is capped at MAX_CHARS_DISPLAYED by default.
		return toString(obj, true);
	}

	/**
	 * Performs a toString() on the input object.
	 * 
	 * @param obj
	 *            The input object, typically a data field.
	 * @param checkLength
	 *            Check length of field.
	 * @return The string representation of the input object.
	 */
	public static String toString(Object obj, boolean checkLength)
	{
		Object elements[];
		String strValue = null;

		// If we have nothing, we have nothing
		if (obj == null)
			strValue = null;
		// If we have a vector, show "Various Values" string
		else if (obj instanceof Vector<?>)
			strValue = VWResource.s_variousValues;
		// If we have an array, display each element (if possible)
		else if (obj.getClass().isArray())
		{
			// This cast assumes an object array. A primitive array such as int[] passes isArray()
			// but throws ClassCastException here.
			elements = (Object[]) obj;

			// An empty array yields null, the same as a null object, not "".
			if (elements.length == 0)
			{
				strValue = null;
			}
			else
			{
				// Elements are joined with ";". A null element still gets its separator, so [a,
				// null, b] becomes "a;;b". The length check runs before an element is appended, so
				// the output can exceed 100 characters by one element plus the dots.
				StringBuffer sb = new StringBuffer();
				// Boolean Array
				if (elements instanceof Boolean[])
				{
					for (int i = 0; i < elements.length; i++)
					{
						if (i != 0)
							sb.append(";");
						Boolean bVal = (Boolean) elements[i];
						if (bVal != null)
						{
							if (checkLength && sb.length() > MAX_CHARS_DISPLAYED)
							{
								sb.append(VWResource.s_dots);
								break;
							}
							// This overload takes Object, so it lands back in the dispatch below
							// and ends in toString(Boolean).
							sb.append(toString(bVal, checkLength));
						}
					}
				}
				// Date Array
				else if (elements instanceof Date[])
				{
					for (int i = 0; i < elements.length; i++)
					{
						if (i != 0)
							sb.append(";");
						Date dtVal = (Date) elements[i];
						if (dtVal != null)
						{
							if (checkLength && sb.length() > MAX_CHARS_DISPLAYED)
							{
								sb.append(VWResource.s_dots);
								break;
							}
							// This goes through the Object dispatch, which appends a trailing
							// space after each date.
							sb.append(toString(dtVal, checkLength));
						}
					}
				}
				// Double Array
				else if (elements instanceof Double[])
				{
					for (int i = 0; i < elements.length; i++)
					{
						if (i != 0)
							sb.append(";");
						Double dblVal = (Double) elements[i];
						if (dblVal != null)
						{
							if (checkLength && sb.length() > MAX_CHARS_DISPLAYED)
							{
								sb.append(VWResource.s_dots);
								break;
							}
							sb.append(toString(dblVal, checkLength));
						}
					}
				}
				// Float Array
				else if (elements instanceof Float[])
				{
					for (int i = 0; i < elements.length; i++)
					{
						if (i != 0)
							sb.append(";");
						Float fltVal = (Float) elements[i];
						if (fltVal != null)
						{
							if (checkLength && sb.length() > MAX_CHARS_DISPLAYED)
							{
								sb.append(VWResource.s_dots);
								break;
							}
							sb.append(toString(fltVal, checkLength));
						}
					}
				}
				// Attachment Array
				else if (elements instanceof VWAttachment[])
				{
					for (int i = 0; i < elements.length; i++)
					{
						if (i != 0)
							sb.append(";");
						VWAttachment attachVal = (VWAttachment) elements[i];
						if (attachVal != null)
						{
							if (checkLength && sb.length() > MAX_CHARS_DISPLAYED)
							{
								sb.append(VWResource.s_dots);
								break;
							}
							sb.append(toString(attachVal, checkLength));
						}
					}
				}
				// Participant Array
				else if (elements instanceof VWParticipant[])
				{
					for (int i = 0; i < elements.length; i++)
					{
						if (i != 0)
							sb.append(";");
						VWParticipant partVal = (VWParticipant) elements[i];
						if (partVal != null)
						{
							if (checkLength && sb.length() > MAX_CHARS_DISPLAYED)
							{
								sb.append(VWResource.s_dots);
								break;
							}
							sb.append(toString(partVal, checkLength));
						}
					}
				}
				// XML Array
				else if (elements instanceof VWXMLData[])
				{
					for (int idx = 0; idx < elements.length; idx++)
					{
						if (idx != 0)
							sb.append(";");
						VWXMLData xmlData = (VWXMLData) elements[idx];
						if (xmlData != null)
						{
							if (checkLength && sb.length() > MAX_CHARS_DISPLAYED)
							{
								sb.append(VWResource.s_dots);
								break;
							}
							sb.append(toString(xmlData, checkLength));
						}
					}
				}
				// VWGuid Array
				else if (elements instanceof VWGuid[])
				{
					for (int idx = 0; idx < elements.length; idx++)
					{
						if (idx != 0)
							sb.append(";");
						if (elements[idx] != null)
						{
							if (checkLength && sb.length() > MAX_CHARS_DISPLAYED)
							{
								sb.append(VWResource.s_dots);
								break;
							}
							// Undefined GUIDs contribute "" but keep their ";" separator.
							sb.append(toString(elements[idx], checkLength));
						}
					}
				}
				// All other types of Arrays
				else
				{
					for (int i = 0; i < elements.length; i++)
					{
						if (i != 0)
							sb.append(";");
						if (elements[i] != null)
						{
							if (checkLength && sb.length() > MAX_CHARS_DISPLAYED)
							{
								sb.append(VWResource.s_dots);
								break;
							}
							sb.append(elements[i].toString());
						}
					}
				}
				strValue = sb.toString();
			}
		}
		// If we have a single Boolean
		else if (obj instanceof Boolean)
		{
			strValue = toString((Boolean) obj);
		}
		// If we have a single Date
		else if (obj instanceof Date)
		{
			// For a system sentinel date the result here is just " ", not empty.
			strValue = toString((Date) obj);

			// Add a space to end of the string.
			strValue += " ";
		}
		// If we have a Double
		else if (obj instanceof Double)
		{
			strValue = toString((Double) obj);
		}
		// If we have a Float
		else if (obj instanceof Float)
		{
			strValue = toString((Float) obj);
		}
		// If we have a JLabel
		else if (obj instanceof JLabel)
		{
			// Only the label text is used; its icon is dropped.
			strValue = ((JLabel) obj).getText();
		}
		// If we have an Attachment
		else if (obj instanceof VWAttachment)
		{
			// A null check is not needed here because obj is non-null on this branch.
			strValue = toString((VWAttachment) obj);
		}
		// If we have a Participant
		else if (obj instanceof VWParticipant)
		{
			strValue = toString((VWParticipant) obj);
		}
		// If we have XML data
		else if (obj instanceof VWXMLData)
		{
			strValue = toString((VWXMLData) obj);
		}
		// If we have a VWGuid
		else if (obj instanceof VWGuid)
		{
			strValue = toString((VWGuid) obj);
		}
		// Otherwise, just try the plain toString
		else
		{
			strValue = obj.toString();
		}

		return strValue;
	}

	/**
	 * Parses the input string and returns a Number object.
	 * 
	 * @param strValue
	 *            The input string.
	 * @return Number object.
	 */
	public static Number parse(String strValue) throws ParseException
	{
		Number numVal = null;

		if (strValue == null)
		{
			// A null input returns null rather than throwing ParseException.
			numVal = null;
		}
		else
		{
			// --------------------------
			// Parse using number formatter
			// --------------------------
			numVal = s_numberFormatter.parse(strValue);
		}

		return numVal;
	}

	/**
	 * Overrides DefaultTableCellRenderer.getTableCellRendererComponent().
	 * 
	 * @param value
	 *            The cell value object.
	 * @param table
	 *            The table the renderer is used in.
	 * @param isSelected
	 *            Indicates whether or not the cell is selected.
	 * @param hasFocus
	 *            Indicates whether or not the cell has focus.
	 * @param rowIndex
	 *            The row index.
	 * @param colIndex
	 *            The column index.
	 * @return The component that renders the table cell.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
		int rowIndex, int colIndex)
	{
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, colIndex);
		// One label renders every cell: a cell shows only the icon that its own value gives.
		setIcon(null);
		setHorizontalAlignment(JLabel.LEADING);

		// The orientation comes from the default locale, not the table, unlike the list renderer.
		ComponentOrientation compOrientation = ComponentOrientation.getOrientation(Locale.getDefault());
		component.applyComponentOrientation(compOrientation);
		
		// If the cell is empty, clear the icon and text from cell
		if (value == null)
		{
			// The super call has already set the text for a null value; the icon and tooltip must
			// be cleared explicitly because this renderer instance is reused across cells.
			if ( component instanceof JLabel )
			{
			((JLabel) component).setIcon(null);
			((JLabel) component).setText(null);
			((JLabel) component).setToolTipText(null);
		   }
		} 
		// If the cell is an Attachment, set the tooltip to be the description of the Attachment
		else if (value instanceof VWAttachment && component instanceof JComponent)
		{
			// The branch tests JComponent but casts to JLabel; this holds because
			// DefaultTableCellRenderer is itself a JLabel.
			VWAttachment att = (VWAttachment) value;
			String strVal = toString(att);
			((JLabel) component).setText(strVal);
			String toolTip = att.getAttachmentDescription();
			// An empty description becomes null so no empty tooltip is shown.
			if (toolTip != null && toolTip.length() == 0)
			{
				toolTip = null;
			}
			((JComponent) component).setToolTipText(VWStringUtils.formatToolTip(toolTip,0));
		}
		// All other types of cells
		else if ( component instanceof JLabel )
		{
			// --------------------------------------------------
			// Set string value of the cell's field data.
			// --------------------------------------------------
			String strVal = null;

			// If the cell is a VWFieldData type
			if (value instanceof VWFieldDataForTable)
			{
				VWFieldDataForTable field = (VWFieldDataForTable) value;
				// The icon, text and tooltip are copied from the wrapped label, so they show as-is
				// without being formatted.
				if ( field.getValue() != null && field.getValue() instanceof JLabel )
				{
					JLabel jlabel = (JLabel)field.getValue();
					((JLabel) component).setIcon(jlabel.getIcon());
					((JLabel) component).setText(jlabel.getText());
					((JLabel) component).setToolTipText(jlabel.getToolTipText());
				}
				else if ( field.getValue() != null && field.getValue() instanceof VWXMLData )
				{
					// The XML is cut at 1024 characters before it goes into the tooltip formatter.
					strVal = toString(field.getValue());
					((JLabel) component).setText(strVal);
					((JLabel) component).setToolTipText(VWStringUtils.formatXMLToolTip(strVal,0));
				}
				else
				{
				   strVal = toString(field.getValue());
				   ((JLabel) component).setText(strVal);
				   ((JLabel) component).setToolTipText(VWStringUtils.formatToolTip(strVal,0));
				}		
			}
			// If the cell is an ImageIcon type
			else if (value instanceof ImageIcon)
			{
				((JLabel) component).setText((String) null);
				((JLabel) component).setHorizontalAlignment(JLabel.CENTER);
				((JLabel) component).setIcon((Icon) value);
				((JLabel) component).setToolTipText(((ImageIcon) value).getDescription());
			}
			else
			{
				// This path ends in the array toString with a length check, so long arrays show
				// with trailing dots.
				strVal = toString(value);
				((JLabel) component).setText(strVal);
				((JLabel) component).setToolTipText(VWStringUtils.formatToolTip(strVal,0));
			}		
		}
		return component;
	}

	/**
	 * Returns true only for the exact sentinel values. A null date returns false here even though
	 * it also renders empty.
	 */
	public static boolean isSystemDateValue(Date date)
	{
		if (date != null)
		{
			long ms = date.getTime();

			// Check for the null date, null time and null timer values
			if (ms == NO_DATE.longValue() || ms == NO_TIME.longValue() || ms == NO_TIMER32.longValue() || ms == NO_TIMER64.longValue() )
				return true;
		}
		return false;
	}

	/**
	 * Converts a Boolean to a string.
	 */
	protected static String toString(Boolean bVal)
	{
		if (bVal != null)
		{
			if (bVal.booleanValue())
			{
				return VWResource.s_true;
			}
			else
			{
				return VWResource.s_false;
			}
		}
		else
		{
			return "";
		}
	}

	
	/**
	 * Converts a Date to a string.
	 */
	protected static String toString(Date aDate)
	{
		// The style code 2 is DateFormat.MEDIUM for both the date and the time, in the default
		// locale.
		if (aDate != null && !isSystemDateValue(aDate) )
			return DateFormat.getDateTimeInstance(2, 2).format(aDate);
		else
			return "";
	}

	/**
	 * Converts an Attachment to a string.
	 */
	protected static String toString(VWAttachment attachment)
	{
		// The attachment must not be null; unlike the sibling overloads, this one does not check.
		String strVal = null;
		
		// Attachments of type 5 are shown by their id, all others by their name
		if ( attachment.getType() == VWAttachmentType.ATTACHMENT_TYPE_URL )
		{
			strVal = attachment.getId();
		}
		else
		{
		    strVal = attachment.getAttachmentName();
		}
		// A missing name or id shows as "" rather than null.
		if (strVal != null)
			return strVal;
		else
			return "";
	}

	/**
	 * Converts a Participant to a string.
	 */
	protected static String toString(VWParticipant participant)
	{
		if (participant == null)
		{
			return null;
		}
		else
		{
			VWParticipantItem pItem = new VWParticipantItem(participant);
			// A null display name is returned as is here; it is not changed to "".
			return pItem.getDisplayName();
		}
	}

	/**
	 * Converts a Float to a string.
	 */
	protected static String toString(Float fVal)
	{
		if (fVal == null)
			return null;

		// Format the float using number formatter
		return s_numberFormatter.format(fVal);
	}

	/**
	 * Converts a Double to a string.
	 */
	protected static String toString(Double dVal)
	{
		if (dVal == null)
			return null;

		// ---------------------------------
		// Format the double using number formatter
		// ---------------------------------
		return s_numberFormatter.format(dVal);
	}

	/**
	 * Converts a VWXMLData to a string.
	 */
	protected static String toString(VWXMLData xmlData)
	{
		if (xmlData == null)
			return null;

		String xmlString = xmlData.getXML();
		
		// getXML() must not return null. The text is cut to 1024 characters plus the dots text, so
		// a 2000-character XML string keeps its first 1024 characters.
		if (xmlString.length() > MAX_XML_CHARS_DISPLAYED)
		{		
			xmlString = xmlString.substring(0,MAX_XML_CHARS_DISPLAYED) + VWResource.s_dots;
		}
		
		return xmlString;
	}

	/**
	 * Converts a VWGuid to a string.
	 */
	protected static String toString(VWGuid guid)
	{
		// The GUID must not be null. An undefined GUID renders as "".
		if (!guid.isUndefined())
			return guid.toString();
		else
			return "";
	}
}
