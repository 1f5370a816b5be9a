/*
 * Holds one attachment as five parts plus an optional id and version, and converts it to and from
 * a single pipe-separated string. setValue reads that string in a fixed order: name, description,
 * type, library type, library name, then the optional id and version. toString writes the same
 * layout, so the two methods undo each other. The setters refuse the separator in text parts so
 * that this round trip keeps working, and they check the two codes against VWAttachmentType and
 * VWLibraryType. Serialization, equality and hashing all go through the string form, and toXML
 * writes the same data as attributes of one element.
 */
package filenet.vw.api;

import filenet.vw.base.ExternalizableHelper;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamField;
import java.util.StringTokenizer;

/**
 * This class represents a queue element attachment.
 * An attachment can represent a number of different object types.
 *
 * @see VWAttachmentType
 */
public final class VWAttachment implements Externalizable
{
	private static final long serialVersionUID = 7552L;
	/**
	 * An empty field list means default serialization records no fields; writeExternal and
	 * readExternal carry the whole state as one string.
	 */
	private static final ObjectStreamField[] serialPersistentFields = new ObjectStreamField[0];

	/**
	 * Text fields start as null and both codes as 0, which is also the state setValue leaves for a
	 * null or empty input.
	 */
	protected String attachmentName = null;
	protected String attachmentDescription = null;
	protected String id = null;
	protected String version = null;
	protected String library = null;
	protected int attachmentType = 0;
	protected int libraryType = 0;

	/**
	 * Splits the string form; every text setter refuses values containing it, so toString output
	 * can be split back without ambiguity.
	 */
	public final static char SEPARATOR = '|';

	/**
	 * Externalizable needs a public no-argument constructor; readExternal then fills in the
	 * fields.
	 */
	public VWAttachment() {
		return;
	}

	/**
	 * Builds the attachment from its string form and throws VWException for any input that
	 * setValue rejects.
	 */
	public VWAttachment( String theValue )
	throws VWException
	{
		this.setValue( theValue );
	}

	/**
	 * Get the attachment id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Set the attachment id.
	 */
	public void setId( String theId )
	throws VWException
	{
		// Null is accepted and means the part is absent; the error message reports the separator
		// in hexadecimal.
		if ( (theId != null) && (theId.indexOf( SEPARATOR ) != -1) )
			throw new VWException( "vw.api.VWAttachmentSeparatorNotAllowedInString", "Separator character not allowed in parameter value, illegal character ascii value is : {0}",
									Integer.toHexString( SEPARATOR ) );
		id = theId;
	}

	/**
	 * Get the version id.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Set the version id.
	 */
	public void setVersion( String theVersion )
	throws VWException
	{
		// Same separator rule as setId, which keeps the version readable as the final part of the
		// toString output.
		if ( (theVersion != null) && (theVersion.indexOf( SEPARATOR ) != -1) )
			throw new VWException( "vw.api.VWAttachmentSeparatorNotAllowedInString", "Separator character not allowed in parameter value, illegal character ascii value is : {0}",
									Integer.toHexString( SEPARATOR ) );
		version = theVersion;
	}

	/**
	 * Get the library name.
	 */
	public String getLibraryName() {
		return library;
	}

	/**
	 * Set the library name.
	 */
	public void setLibraryName( String theLibraryName )
	throws VWException
	{
		if ( (theLibraryName != null) && (theLibraryName.indexOf( SEPARATOR ) != -1) )
			throw new VWException( "vw.api.VWAttachmentSeparatorNotAllowedInString", "Separator character not allowed in parameter value, illegal character ascii value is : {0}",
									Integer.toHexString( SEPARATOR ) );
		library = theLibraryName;
	}


	/**
	 * Get the object name.
	 */
	public String getAttachmentName() {
		return attachmentName;
	}

	/**
	 * Set the attachment (or object) name.
	 */
	public void setAttachmentName( String theAttachmentName )
	throws VWException
	{
		if ( (theAttachmentName != null) && (theAttachmentName.indexOf( SEPARATOR ) != -1) )
			throw new VWException( "vw.api.VWAttachmentSeparatorNotAllowedInString", "Separator character not allowed in parameter value, illegal character ascii value is : {0}",
									Integer.toHexString( SEPARATOR ) );
		attachmentName = theAttachmentName;
	}

	/**
	 * Get the attachment description.
	 */
	public String getAttachmentDescription() {
		return attachmentDescription;
	}

	/**
	 * Set the attachment description.
	 */
	public void setAttachmentDescription( String theAttachmentDescription )
	throws VWException
	{
		if ( (theAttachmentDescription != null) && (theAttachmentDescription.indexOf( SEPARATOR ) != -1) )
			throw new VWException( "vw.api.VWAttachmentSeparatorNotAllowedInString", "Separator character not allowed in parameter value, illegal character ascii value is : {0}",
									Integer.toHexString( SEPARATOR ) );
		attachmentDescription = theAttachmentDescription;
	}

	/**
	 * Get the attachment type.
	 */
	public int getType() {
		return attachmentType;
	}

	/**
	 * Set the attachment type.
	 */
	public void setType( final int theAttachmentType )
	throws VWException
	{
		// Any code from 0 to 7 passes, including 0 (undefined), so a type can be cleared.
		if ( !VWAttachmentType.isValid( theAttachmentType ) )
			throw new VWException( "vw.api.VWAttachmentTypeInvalid", "The attachment type is invalid: {0}",
									String.valueOf( theAttachmentType ) );
		attachmentType = theAttachmentType;
	}

	public int getLibraryType() {
		return libraryType;
	}

	public void setLibraryType( final int theLibraryType )
	throws VWException
	{
		// The accepted range comes from VWLibraryType.isValid, the same check setValue applies to
		// the library type part.
		if ( !VWLibraryType.isValid( theLibraryType ) )
			throw new VWException( "vw.api.VWAttachmentLibraryTypeInvalid", "The library type is invalid: {0}",
									String.valueOf( theLibraryType ) );
		libraryType = theLibraryType;
	}

	/**
	 * Set the data for this object from a string.
	 * A null or empty string resets all parts to their defaults.
	 */
	protected void setValue( String theNewValue )
	throws VWException
	{
		// Parsed parts are kept in locals and copied to the fields only at the end, so a
		// VWException partway through leaves the object unchanged.
		int tempAttachmentType = 0, tempLibraryType = 0;
		String tempId = null;
		String tempLibrary = null;
		String tempVersion = null;
		String token = null;
		String tempName = null;
		String tempDescription = null;
		final char delimiter = SEPARATOR;
		final String DELIM = String.valueOf( delimiter );

		// A null or empty value skips parsing, and the locals' defaults then reset every field.
		if ( (theNewValue != null) && (theNewValue.length() != 0) )
		{
			// Returning delimiters as tokens lets an empty part show up as a delimiter where a
			// value was expected; in ||0|0|| the name, description, library name and id are all
			// empty.
			StringTokenizer stmp = new StringTokenizer( theNewValue, DELIM, true );

			if ( !stmp.hasMoreTokens() ) {
			throw new VWException( "vw.api.VWAttachmentMissingParts",
																"The attachment value is invalid.  Missing parts.({0}) {1}",
																"name", theNewValue );
			}
			token = stmp.nextToken();

			// A delimiter token here means the part was empty and the delimiter has already been
			// consumed; a value token must be followed by its own delimiter.
			if ( !token.equals( DELIM ) ) {
				// The literal text null is read as a null part, so a name set to that text comes
				// back as null after a round trip.
				tempName = token;
									//token is the part (name)
				if ( tempName != null )
					if (tempName.equals( "null" ) ) {
					tempName = null;
				}

				if ( !stmp.hasMoreTokens() ) {
					throw new VWException( "vw.api.VWAttachmentMissingParts",
																		"The attachment value is invalid.  Missing parts.({0}) {1}",
																		"name", theNewValue );
				}
				token = stmp.nextToken();
				if ( !token.equals( DELIM ) ) {
					throw new VWException( "vw.api.VWAttachmentDelimiterExpected",
																		"The attachment value is invalid.  Be sure to separate each part with a {0}. {1}", DELIM, theNewValue );
				}
			}

			if ( !stmp.hasMoreTokens() ) {
				throw new VWException( "vw.api.VWAttachmentMissingParts",
																"The attachment value is invalid.  Missing parts.({0}) {1}",
																"description", theNewValue );
			}
			token = stmp.nextToken();

			if ( !token.equals( DELIM ) ) {
									//token is the part (description)
				tempDescription = token;
				if( tempDescription != null )
					if (tempDescription.equals( "null" ) ) {
						tempDescription = null;
					}

				if ( !stmp.hasMoreTokens() ) {
					throw new VWException( "vw.api.VWAttachmentMissingParts",
																		"The attachment value is invalid.  Missing parts.({0}) {1}",
																		"description", theNewValue );
								}
				token = stmp.nextToken();
				if ( !token.equals( DELIM ) ) {
					throw new VWException( "vw.api.VWAttachmentDelimiterExpected",
																		"The attachment value is invalid.  Be sure to separate each part with a {0}. {1}", DELIM, theNewValue );
								}
			}

			if ( !stmp.hasMoreTokens() ) {
				throw new VWException( "vw.api.VWAttachmentMissingParts",
																"The attachment value is invalid.  Missing parts.({0}) {1}",
																"type", theNewValue );
						}
			token = stmp.nextToken();
			if ( !token.equals( DELIM ) ) {
									//token is the part (Type)

				try {
					// A part that is not a number throws instead of falling back to 0.
					tempAttachmentType = Integer.parseInt( token );
				}
				catch (NumberFormatException e) {
					throw new VWException( "vw.api.VWAttachmentBadAttachmentType",
																		"Attachment type is not an integer : {0}. {1}",
																		token, theNewValue );
				}

				// Range check against VWAttachmentType; for example a type part of 8 parses as a
				// number but fails here.
				if ( !VWAttachmentType.isValid( Integer.parseInt( token ) ) ) {
					throw new VWException( "vw.api.VWAttachmentInvalidAttachmentType",
																		"Integer form of the attachment type is invalid: {0}. {1}",
																		token, theNewValue );
								}

				if ( !stmp.hasMoreTokens() ) {
					throw new VWException( "vw.api.VWAttachmentMissingParts",
																		"The attachment value is invalid.  Missing parts.({0}) {1}",
																		"type", theNewValue );
								}
				token = stmp.nextToken();
				if ( !token.equals( DELIM ) ) {
					throw new VWException( "vw.api.VWAttachmentDelimiterExpected",
																		"The attachment value is invalid.  Be sure to separate each part with a {0}. {1}", DELIM, theNewValue );
								}
			}

			if ( !stmp.hasMoreTokens() ) {
				throw new VWException( "vw.api.VWAttachmentMissingParts",
																"The attachment value is invalid.  Missing parts.({0}) {1}",
																"library_type", theNewValue );
			}
			token = stmp.nextToken();
			if ( !token.equals( DELIM ) ) {
									//token is the part (libtype)

				try {
					tempLibraryType = Integer.parseInt( token );
				}
				catch (NumberFormatException e) {
					throw new VWException( "vw.api.VWAttachmentBadLibraryType",
																		"Library type is not an integer: {0}. {1}",
																		token, theNewValue );
				}

				if ( !VWLibraryType.isValid( tempLibraryType ) ) {
					throw new VWException( "vw.api.VWAttachmentInvalidLibraryType",
																		"Integer form of the library type is invalid: {0}. {1}",
																		token, theNewValue );
								}

				if ( !stmp.hasMoreTokens() ) {
					throw new VWException( "vw.api.VWAttachmentMissingParts",
																		"The attachment value is invalid.  Missing parts.({0}) {1}",
																		"library_type", theNewValue );
								}
				token = stmp.nextToken();
				if ( !token.equals( DELIM ) ) {
					throw new VWException( "vw.api.VWAttachmentDelimiterExpected",
																		"The attachment value is invalid.  Be sure to separate each part with a {0}. {1}", DELIM, theNewValue );
								}
						}

			if ( !stmp.hasMoreTokens() ) {
				throw new VWException( "vw.api.VWAttachmentMissingParts",
																"The attachment value is invalid.  Missing parts.({0}) {1}",
																"library_name", theNewValue );
			}
			// The library name is the last required part, so at least five separators are needed;
			// for example ||0|0| fails with missing library_name.
			token = stmp.nextToken();
			if ( !token.equals( DELIM ) ) {
									//token is the part (libname)
				tempLibrary = token;
				if (tempLibrary != null) {
				if ( tempLibrary.equals( "null" ) )
						tempLibrary = null;
						}

						if (!stmp.hasMoreTokens()) {
							throw new VWException( "vw.api.VWAttachmentMissingParts",
																		  "The attachment value is invalid.  Missing parts.({0}) {1}",
																		  "library_name", theNewValue );
						}
				token = stmp.nextToken();
				if ( !token.equals( DELIM ) ) {
					throw new VWException( "vw.api.VWAttachmentDelimiterExpected",
																		"The attachment value is invalid.  Be sure to separate each part with a {0}. {1}", DELIM, theNewValue );
				}
			}

			// The id part is optional, and so is its trailing delimiter: ...|Lib|ID ends cleanly,
			// while an empty id in ...|Lib||V1 still lets a version follow.
			if ( stmp.hasMoreTokens() ) {
				token = stmp.nextToken();
				if ( !token.equals( DELIM ) ) {
									//token is the part (id)
					tempId = token;
					if ( tempId != null )
						if ( tempId.equals( "null" ) ) {
						tempId = null;
					}

					if (stmp.hasMoreTokens()) {
						token = stmp.nextToken();
					if ( !token.equals( DELIM ) ) {
							throw new VWException( "vw.api.VWAttachmentDelimiterExpected",
																			"The attachment value is invalid.  Be sure to separate each part with a {0}. {1}", DELIM, theNewValue );
						}
					}
				}
			}

			// The version is checked against the type and library type parsed earlier: type 3 may
			// carry one with any library type, type 4 only with library type 3, and type 2 never.
			if ( stmp.hasMoreTokens() ) {
				//token is the part (version); only documents and versionable stored searches may carry one
				token = stmp.nextToken();
				tempVersion = token;
									if ( tempAttachmentType != VWAttachmentType.ATTACHMENT_TYPE_DOCUMENT &&
										 tempAttachmentType != VWAttachmentType.ATTACHMENT_TYPE_UNDEFINED &&
									( !(tempAttachmentType == VWAttachmentType.ATTACHMENT_TYPE_STORED_SEARCH &&
												tempLibraryType == 3) ) )
									throw new VWException( "vw.api.VWAttachmentVersionNotAllowed",
																					"The attachment value is invalid.  Contains version ({0}, but attachment type ({1}) is not ATTACHMENT_TYPE_DOCUMENT or versionable ATTACHMENT_TYPE_STORED_SEARCH. {2}", tempVersion, String.valueOf( tempAttachmentType ), theNewValue );
			}
		}

		// All good value... now record it.
		attachmentType = tempAttachmentType;
		libraryType = tempLibraryType;
		id = tempId;
		library = tempLibrary;
		attachmentName = tempName;
		attachmentDescription = tempDescription;
		// The version is cleared first and set only when one was parsed, so a value without a
		// version drops any earlier one.
		version = null;

		if ( tempVersion != null )
			version = tempVersion;

		return;
	}

	/**
	 * Get the attachment value as a string.
	 * The delimiter in the string is |.
	 */
	public String toString() {
		// A null text part is written as an empty part, and both codes are always written as
		// numbers; the default object gives ||0|0||, which setValue parses back to the same
		// defaults.
		String retStr="";
		if (attachmentName != null) {
			retStr += attachmentName;
	}
		retStr += SEPARATOR;
		if (attachmentDescription != null) {
		retStr += attachmentDescription;
	}
		retStr += SEPARATOR;
		retStr += attachmentType;
		retStr += SEPARATOR;
		retStr += libraryType;
		retStr += SEPARATOR;
		if (library != null) {
		retStr += library;
	}
	retStr += SEPARATOR;
		if (id != null) {
		retStr += id;
	}
		// The version and its separator are added only when a version is set, for example
		// Doc|Desc|3|0|Lib|ID|V1.
		if (version != null) {
							retStr += SEPARATOR;
							retStr += version;
						}
		return retStr;
	}

	public void toXML( StringBuffer theBuffer )
	throws VWException
	{
		final String INDENT_0 = "\t\t\t";
		final String INDENT_1 = INDENT_0 + "\t";
		String xmlEncodedStr;

		// The buffer is checked before anything is appended to it.
		if ( theBuffer == null )
			throw new VWException( "vw.api.VWAttachmentNullBuffer", "buffer parameter cannot be null." );

		// Writes one self-closing element with one attribute per line. Null text, library type 0
		// and the undefined type are left out, and both codes are written as names rather than
		// numbers.
		theBuffer.append( INDENT_0 + "<" + "Attachment" );

		if ( attachmentName != null ) {
			theBuffer.append( "\n" + INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString(attachmentName) + "\"" );
		}

		if ( attachmentDescription != null ) {
			theBuffer.append( "\n" + INDENT_1 + "Description" + "=\"" + VWXMLHandler.toXMLString(attachmentDescription) + "\"" );
		}

		if ( library != null ) {
			theBuffer.append( "\n" + INDENT_1 + "Library" + "=\"" + VWXMLHandler.toXMLString(library) + "\"" );
		}

		if ( id != null ) {
			theBuffer.append( "\n" + INDENT_1 + "Id" + "=\"" + VWXMLHandler.toXMLString(id) + "\"" );
		}

		if ( libraryType != 0 ) {
				xmlEncodedStr = VWXMLHandler.toXMLString( VWLibraryType.typeToString( libraryType ) );
			theBuffer.append( "\n" + INDENT_1 + "LibraryType" + "=\"" + xmlEncodedStr + "\"" );
		}

		if ( attachmentType != VWAttachmentType.ATTACHMENT_TYPE_UNDEFINED ) {
			xmlEncodedStr = VWXMLHandler.toXMLString( VWAttachmentType.typeToString( attachmentType ) );
			theBuffer.append( "\n" + INDENT_1 + "Type" + "=\"" + xmlEncodedStr + "\"" );
		}

		if ( version != null ) {
			theBuffer.append( "\n" + INDENT_1 + "Version" + "=\"" + VWXMLHandler.toXMLString(version) + "\"" );
		}

		theBuffer.append( "/>\n" );
	}

	/**
	 * Builds a folder attachment with library type 3 and prints [||2|3|OS|FOLDERGUID], since the
	 * name and description are empty and no version is set.
	 */
	public static void main( String[] args ) {
		VWAttachment t = new VWAttachment();
		t.setId( "FOLDERGUID" );
		t.setLibraryName( "OS" );
		t.setLibraryType( 3 );
		t.setType( VWAttachmentType.ATTACHMENT_TYPE_FOLDER );
		System.out.println( "[" + t.toString() + "]" );
	}

	public void readExternal( ObjectInput in )
	throws IOException, ClassNotFoundException
	{
		// A null string leaves the fields at their constructor defaults; any other string is
		// validated and applied by setValue.
		String s = ExternalizableHelper.readUTF( in );
		if ( s != null )
			setValue( s );
	}

	public void writeExternal( ObjectOutput out )
	throws IOException
	{
		// The whole state is written as the toString form, which readExternal parses back with
		// setValue.
		ExternalizableHelper.writeUTF( out, toString() );
	}

	public boolean equals( Object o )
	{
		// Attachments are equal when their string forms match, so a null text part and an empty
		// one count as the same.
		if ( (o != null) && (o instanceof VWAttachment) )
		{
			return o.toString().equals( this.toString() );
		}
		return false;
	}

	public int hashCode()
	{
		// Hashes the same string that equals compares, which keeps the two methods consistent.
		return this.toString().hashCode();
	}
}
