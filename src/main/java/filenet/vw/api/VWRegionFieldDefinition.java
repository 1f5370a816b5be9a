/*
 * Holds one named region data field whose value is a single object or an object array of one of
 * five accepted types, and enforces rules on the name and value when they are set. When a
 * definition is built with its owning VWRegionFieldList, setName checks the name against the
 * list's entries, and each change raises a dirty flag that is also passed to the list. The list's
 * commit then sends only definitions whose flag is set. The list's toXML calls toXML on each
 * definition, and the list's updateReferences re-attaches each definition to the list and its
 * session.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.Date;

/**
 * The region AE data field definition. Use this to get and change region AE
 * data field definition
 */
public final class VWRegionFieldDefinition extends VWMLABase implements Serializable, Cloneable {
	private static final long serialVersionUID = 7464l;
	/**
	 * Stored trimmed. Lookups in the list compare against both getName and getAuthoredName of this
	 * value.
	 */
	private String m_name = null;
	/**
	 * @serial REField description.
	 */
	private String m_description = null;
	/**
	 * @serial REField type.
	 */
	private int m_fieldType = 0;
	/**
	 * Set by setValue from the runtime class of the value. getValue and toXML branch on it.
	 */
	private boolean m_isArray = false;
	private Object m_value = null;
	/**
	 * Transient, so it is null after deserialization until updateReferences or
	 * setVWRegionFieldList attaches a list again. While it is null, setName skips the duplicate
	 * check and change flags stay local.
	 */
	private transient VWRegionFieldList m_RegionFieldList = null;
	/**
	 * Dirty flag. The list's commit sends only definitions whose flag is true.
	 */
	private boolean m_bHasChanged = false;

	protected VWRegionFieldDefinition(String name, Object theValue, VWRegionFieldList theRegionFieldList)
			throws VWException {
		// The list is assigned before setName so that the duplicate-name check in setName runs
		// against it.
		this.m_RegionFieldList = theRegionFieldList;
		setName(name);
		setValue(theValue);
	}

	/**
	 * No list is attached here, so no duplicate check runs and setHasChanged marks only this
	 * definition.
	 */
	protected VWRegionFieldDefinition(String name, String description, Object theValue) throws VWException {
		setName(name);
		setDescription(description);
		setValue(theValue);
	}

	protected void setVWRegionFieldList(VWRegionFieldList theRegionFieldList) throws VWException {
		this.m_RegionFieldList = theRegionFieldList;
	}

	/**
	 * Returns the name of the region AE field.
	 * 
	 * @return The name of the region AE field.
	 * @throws VWException
	 */

	public String getName() throws VWException {
		return translateStr(this.m_name);
	}

	/**
	 * Returns the name of the region AE field within the authoring
	 * environment.This could be same as internal name.
	 * 
	 * @return The name of the region AE field within the authoring
	 *         environment. This could be same as internal name.
	 * @throws VWException
	 */
	public String getAuthoredName() throws VWException {
		return translateToAuthored(this.m_name);
	}

	private void setName(String theName) throws VWException {
		if (theName != null) {
			theName = theName.trim();
		}
		if ((theName == null) || (theName.length() == 0)) {
			throw new VWException("vw.api.VWRegionFieldDefinitionInvalidName",
					"The RegionField name is invalid, (null or zero length).");
		}
		// An unchanged name returns before the checks below. Otherwise the duplicate lookup would
		// find this definition itself and reject the name. The change flag is also left as it was.
		if (theName.equals(this.m_name)) {
			return;
		}
		if (theName.length() > 128) {
			throw new VWException("vw.api.VWRegionFieldNameTooLong",
					"The RegionField name can not exceed 128 characters.");
		}
		if (theName.startsWith("F_")) {
			throw new VWException("vw.api.VWRegionFieldefinitionName.InvalidStartChar",
					"The RegionField name can not start with ''F_''.");
		}
		if (!VWFieldType.isValidName(theName)) {
			throw new VWException("vw.api.VWRegionFieldDefinitionName.InvalidName",
					"The RegionField name must start with a letter, be alpha numeric and not a reserved word.");
		}
		// getRegionFieldDefinitionIndex matches either the translated or the authored name of each
		// entry, so a clash with either form is rejected.
		if (this.m_RegionFieldList != null) {
			int nIndex = this.m_RegionFieldList.getRegionFieldDefinitionIndex(theName);
			if (nIndex != -1) {
				throw new VWException("vw.api.VWRegionFieldefinition.RegionFieldAlreadyExists",
						"A region field definition with that {0} name already exists.", theName);
			}
		}
		this.m_name = theName;
		setHasChanged(true);
	}

	/**
	 * Returns the RegeionField Description
	 * 
	 * @return The RegionField Description.
	 * @throws VWException
	 */

	public String getDescription() throws VWException {
		if (this.m_description != null) {
			return translateStr(this.m_description);
		}
		return null;
	}

	/**
	 * Sets the RegionField Description
	 * 
	 * @param description
	 *            The RegionField description
	 * @throws VWException
	 */

	public void setDescription(String description) throws VWException {
		this.m_description = description;
		setHasChanged(true);
	}

	/**
	 * Returns the RegionField type
	 * 
	 * @return The RegionField type. See VWField type for possible types.
	 */
	public int getFieldType() {
		return this.m_fieldType;
	}

	/**
	 * Sets the RegionField value
	 * 
	 * @param theValue
	 *            RegionField value
	 * @throws VWException
	 */
	public void setValue(Object theValue) throws VWException {
		if (theValue == null) {
			throw new VWException("vw.api.VWRegionFieldDefinitionNullValue", "Value cannot be set to null.");
		}
		// The type code comes from the value itself. Going by the casts in getValue, codes 1, 2,
		// 4, 8 and 16 hold Integer, String, Boolean, Double and Date, and isRegionFieldValid
		// accepts only these.
		this.m_fieldType = VWFieldType.getVWFieldType(theValue);
		if (!isRegionFieldValid(this.m_fieldType)) {
			throw new VWException("vw.api.VWRegionFieldDefinitionValueNotOneInvalidType",
					"The value is a {0}, which is not one of the five valid types supported for region fields.",
					new Object[] { theValue.getClass().getName() });
		}
		this.m_isArray = theValue.getClass().isArray();
		this.m_value = theValue;
		// Only object arrays get these checks. Example: {null, null} fails as empty, {5, null}
		// passes that test but fails as sparse, and {5, 7} is kept.
		if ((this.m_isArray) && ((this.m_value instanceof Object[]))) {
			Object[] objArry = (Object[]) this.m_value;
			if (objArry.length <= 0) {
				throw new VWException("vw.api.VWRegionFieldDefinitionEmptyArray",
						"{0}: Array must contain at least 1 element.", new Object[] { this.m_name });
			}
			boolean allNullEntries = true;
			for (int i = 0; i < objArry.length; i++) {
				if (objArry[i] != null) {
					allNullEntries = false;
					break;
				}
			}
			if (allNullEntries) {
				throw new VWException("vw.api.VWRegionFieldDefinitionEmptyArray",
						"{0}: Array must contain at least 1 element.", new Object[] { this.m_name });
			}
			boolean isASparseArray = false;
			for (int i = 0; i < objArry.length; i++) {
				if (objArry[i] == null) {
					isASparseArray = true;
					break;
				}
			}
			if (isASparseArray) {
				throw new VWException("vw.api.VWRegionFieldDefinitionSparseArray",
						"{0}: Sparse array is not supported.", new Object[] { this.m_name });
			}
		}
		// This also marks the attached list, if there is one, as changed.
		setHasChanged(true);
	}

	/**
	 * Returns the RegionField value
	 * 
	 * @return RegionField value
	 * @throws VWException
	 */
	public Object getValue() throws VWException {
		// The value is null only after reset, because setValue rejects null.
		if (this.m_value == null) {
			return null;
		}
		Object array;
		// Each array case builds a fresh array of the element type that holds the same element
		// references. Callers can replace slots without altering the stored value. Single values
		// are returned as stored, except String values, which go through toString.
		switch (this.m_fieldType) {
		case 1:
			Integer[] array1;
			if (this.m_isArray) {
				if ((this.m_value instanceof Object[])) {
					Object[] valArray = (Object[]) this.m_value;
					array1 = new Integer[valArray.length];
					for (int i = 0; i < valArray.length; i++) {
						array1[i] = ((Integer) valArray[i]);
					}
				} else {
					array1 = new Integer[((Integer[]) this.m_value).length];
					System.arraycopy((Integer[]) this.m_value, 0, array1, 0, array1.length);
				}
				array = array1;
			} else {
				array = (Integer) this.m_value;
			}
			break;
		case 2:
			String[] array2;
			if (this.m_isArray) {
				if ((this.m_value instanceof Object[])) {
					Object[] valArray = (Object[]) this.m_value;
					array2 = new String[valArray.length];
					for (int i = 0; i < valArray.length; i++) {
						array2[i] = ((String) valArray[i]);
					}
				} else {
					array2 = new String[((String[]) this.m_value).length];
					System.arraycopy((String[]) this.m_value, 0, array2, 0, array2.length);
				}
				array = array2;
			} else {
				array = this.m_value.toString();
			}
			break;
		case 4:
			Boolean[] array3;
			if (this.m_isArray) {
				if ((this.m_value instanceof Object[])) {
					Object[] valArray = (Object[]) this.m_value;
					array3 = new Boolean[valArray.length];
					for (int i = 0; i < valArray.length; i++) {
						array3[i] = ((Boolean) valArray[i]);
					}
				} else {
					array3 = new Boolean[((Boolean[]) this.m_value).length];
					System.arraycopy((Boolean[]) this.m_value, 0, array3, 0, array3.length);
				}
				array = array3;
			} else {
				array = (Boolean) this.m_value;
			}
			break;
		case 8:
			Double[] array4;
			if (this.m_isArray) {
				if ((this.m_value instanceof Object[])) {
					Object[] valArray = (Object[]) this.m_value;
					array4 = new Double[valArray.length];
					for (int i = 0; i < valArray.length; i++) {
						array4[i] = ((Double) valArray[i]);
					}
				} else {
					array4 = new Double[((Double[]) this.m_value).length];
					System.arraycopy((Double[]) this.m_value, 0, array4, 0, array4.length);
				}
				array = array4;
			} else {
				array = (Double) this.m_value;
			}
			break;
		case 16:
			Date[] array5;
			if (this.m_isArray) {
				if ((this.m_value instanceof Object[])) {
					Object[] valArray = (Object[]) this.m_value;
					array5 = new Date[valArray.length];
					for (int i = 0; i < valArray.length; i++) {
						array5[i] = ((Date) valArray[i]);
					}
				} else {
					array5 = new Date[((Date[]) this.m_value).length];
					System.arraycopy((Date[]) this.m_value, 0, array5, 0, array5.length);
				}
				array = array5;
			} else {
				array = (Date) this.m_value;
			}
			break;
		default:
			array = null;
			break;
		}
		return array;
	}

	/**
	 * Returns true if RegionField value is an array.
	 * 
	 * @return true if RegionField value is an array.
	 */
	public boolean isArray() {
		return this.m_isArray;
	}

	/**
	 * Returns the name of the region AE field.
	 * 
	 * @return The name of the region AE field.
	 */
	public String toString() {
		return getName();
	}

	protected boolean getHasChanged() throws VWException {
		return this.m_bHasChanged;
	}

	/**
	 * The list's flag is overwritten with the same value, so passing false clears the list's flag
	 * as well. Setting it to true is what lets the list's commit send anything.
	 */
	protected void setHasChanged(boolean theNewValue) throws VWException {
		this.m_bHasChanged = theNewValue;
		if (this.m_RegionFieldList != null) {
			this.m_RegionFieldList.setHasChanged(theNewValue);
		}
	}

	/**
	 * Object.clone copies fields shallowly, so the clone shares the value object and the list
	 * reference with this definition.
	 */
	protected Object clone() {
		try {
			VWRegionFieldDefinition RegionFieldDef = (VWRegionFieldDefinition) super.clone();
			return RegionFieldDef;
		} catch (CloneNotSupportedException cnsEx) {
		}
		return null;
	}

	/**
	 * The type code and array flag keep their old values, and getValue returns null afterwards.
	 */
	protected void reset() throws VWException {
		this.m_name = null;
		this.m_description = null;
		this.m_value = null;
		setHasChanged(true);
	}

	protected boolean isRegionFieldValid(int fieldType) {
		return (fieldType == 1) || (fieldType == 2) || (fieldType == 4) || (fieldType == 8)
				|| (fieldType == 16);
	}

	protected void toXML(StringBuilder theBuffer, String baseIndent) throws VWException {
		if (theBuffer == null) {
			throw new VWException("vw.api.VWRegionFieldDefinitionNullBuffer", "buffer parameter cannot be null.");
		}
		if (baseIndent == null) {
			baseIndent = "";
		}
		String INDENT_0 = baseIndent;
		String INDENT_1 = INDENT_0 + "\t";
		String INDENT_2 = INDENT_1 + "\t";

		// The start tag carries Name, an optional Description, Type and IsArray as attributes,
		// followed by one Value child per value. Dates are written through convertDateToUTCString
		// and every other value through toString.
		theBuffer.append(INDENT_0 + "<" + "RegionFieldDefinition" + "\n");
		theBuffer.append(INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString(this.m_name) + "\"\n");
		if ((this.m_description != null) && (!this.m_description.isEmpty())) {
			theBuffer.append(INDENT_1 + "Description" + "=\"" + VWXMLHandler.toXMLString(this.m_description)
					+ "\"\n");
		}
		theBuffer.append(INDENT_1 + "Type" + "=\"" + VWFieldType.typeToString(this.m_fieldType) + "\"\n");
		theBuffer.append(INDENT_1 + "IsArray" + "=\"" + VWXMLHandler.booleanToString(this.m_isArray) + "\">");
		if (!this.m_isArray) {
			if ((this.m_value instanceof Date)) {
				theBuffer.append("\n" + INDENT_2 + "<" + "Value" + " " + "Val" + "=\""
						+ VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString((Date) this.m_value)) + "\"/>");
			} else {
				theBuffer.append("\n" + INDENT_2 + "<" + "Value" + " " + "Val" + "=\""
						+ VWXMLHandler.toXMLString(this.m_value.toString()) + "\"/>");
			}
		} else {
			// Example: a stored {3, 4} writes two Value elements, Val="3" and Val="4". Each sits
			// on its own line, indented two tabs past baseIndent, before the closing tag at
			// baseIndent.
			int arrayCount = ((Object[]) this.m_value).length;

			for (int i = 0; i < arrayCount; i++) {
				if ((((Object[]) this.m_value)[i] instanceof Date)) {
					theBuffer.append(
							"\n" + INDENT_2 + "<" + "Value" + " " + "Val" + "=\""
									+ VWXMLHandler
											.toXMLString(VWXMLUtil.convertDateToUTCString((Date) ((Object[]) this.m_value)[i]))
									+ "\"/>");
				} else {
					theBuffer.append("\n" + INDENT_2 + "<" + "Value" + " " + "Val" + "=\""
							+ VWXMLHandler.toXMLString(((Object[]) this.m_value)[i].toString()) + "\"/>");
				}
			}
		}
		theBuffer.append("\n" + INDENT_0 + "</" + "RegionFieldDefinition" + ">\n");
	}

	/**
	 * The list's updateReferences calls this for each of its definitions, so a definition regains
	 * its list after the transient reference was lost and takes the list's session.
	 */
	protected void updateReferences(VWRegionFieldList regionFieldList) {
		this.m_RegionFieldList = regionFieldList;
		if (regionFieldList != null) {
			super.setSession(regionFieldList.getSession());
		}
	}
}
