/*
 * Defines the attachment type codes 0 to 7 and converts them to and from fixed names and localized
 * display strings. isValid is the range check used by VWAttachment's setter and parser.
 * typeToString supplies the names that VWAttachment.toXML writes, stringToType reads those names
 * back, and getLocalizedString looks up a table built once when the class loads.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 * Defines the acceptable values for an attachment type.
 */
public final class VWAttachmentType
{
	/**
	 * Fixed names used by typeToString and stringToType; matching is exact and case-sensitive, so
	 * URL matches and url does not.
	 */
	private static String m_undefined = "undefined";
	private static String m_library = "library";
	private static String m_folder = "folder";
	private static String m_document = "document";
	private static String m_storedSearch = "storedSearch";
	private static String m_url = "URL";
	private static String m_customObject = "customObject";
       private static String m_task = "task";

	/**
	 * Lower bound for isValid, and the offset subtracted when indexing m_localizedStrings.
	 */
	private final static int MIN_ATTACHMENT_TYPE = 0;


	/**
	 * The attachment type is undefined.
	 */
	public final static int ATTACHMENT_TYPE_UNDEFINED = 0;

	/**
	 * The attachment is a library.
	 *
	 * @see filenet.vw.api.VWAttachment
	 */
	public final static int ATTACHMENT_TYPE_LIBRARY = 1;

	/**
	 * The attachment is a folder.
	 *
	 * @see filenet.vw.api.VWAttachment
	 */
	public final static int ATTACHMENT_TYPE_FOLDER = 2;

	/**
	 * The attachment is a document.
	 *
	 * @see filenet.vw.api.VWAttachment
	 */
	public final static int ATTACHMENT_TYPE_DOCUMENT = 3;

	/**
	 * The attachment is a stored search.
	 *
	 * @see filenet.vw.api.VWAttachment
	 */
	public final static int ATTACHMENT_TYPE_STORED_SEARCH = 4;

	/**
	 * The attachment is a URL.
	 *
	 * @see filenet.vw.api.VWAttachment
	 */
	public final static int ATTACHMENT_TYPE_URL = 5;

	/**
	 * The attachment is a custom object.
	 *
	 * @see filenet.vw.api.VWAttachment
	 */
	public final static int ATTACHMENT_TYPE_CUSTOM_OBJECT = 6;

    /**
	 * The attachment is a Task.
	 *
	 * @see filenet.vw.api.VWAttachment
	 */
	public final static int ATTACHMENT_TYPE_TASK = 7;

	/**
	 * Maximum value in the range
	 */
	private final static int MAX_ATTACHMENT_TYPE = 7;


	/**
	 * Array of localized strings, enumerated & indexed in attachment type order
	 */
	private static String[] m_localizedStrings =
	{
		new VWString( "VW.api.VWAttachmentTypeUndefined", "Undefined" ).toString(),
		new VWString( "VW.api.VWAttachmentTypeLibrary", "Library"  ).toString(),
		new VWString( "VW.api.VWAttachmentTypeFolder", "Folder"  ).toString(),
		new VWString( "VW.api.VWAttachmentTypeDocument", "Document"  ).toString(),
		new VWString( "VW.api.VWAttachmentTypeStoredSearch", "StoredSearch"  ).toString(),
		new VWString( "VW.api.VWAttachmentTypeURL", "URL"  ).toString(),
		new VWString( "VW.api.VWAttachmentTypeCustomObject", "CustomObject"  ).toString(),
          new VWString( "VW.api.VWAttachmentTypeTask", "Task"  ).toString()    
	};

	/**
	 * Returns a localized string for the specified attachment type integer
	 */
	public static String getLocalizedString( int theAttachmentType )
	throws VWException
	{
		String retVal;

		// Validating first keeps the array index in bounds: 7 maps to the last entry and 8 throws.
		if ( !isValid( theAttachmentType ) )
			throw new VWException( "vw.api.VWAttachmentTypeBadInteger", "Integer form of the Attachment type is invalid: {0}",
												String.valueOf( theAttachmentType ) );

		// The table is ordered by code, so a new type needs its string at the matching position as
		// well as a raised MAX_ATTACHMENT_TYPE.
		retVal = m_localizedStrings[theAttachmentType - MIN_ATTACHMENT_TYPE];
		return retVal;
	}

	/**
	 * Determines if the specified attachment type integer is valid
	 */
	public static boolean isValid( int theAttachmentType )
	{
	// Both bounds are inclusive, so 0 (undefined) counts as valid.
	return (theAttachmentType >= MIN_ATTACHMENT_TYPE) && (theAttachmentType <= MAX_ATTACHMENT_TYPE);
	}

	/**
	 * Translates the specified attachment type integer to a string
	 */
	protected static String typeToString( int theAttachmentType )
	throws VWException
	{
		// Every code that isValid accepts has a case here; anything else reaches the default and
		// throws.
		switch( theAttachmentType )
		{
		case ATTACHMENT_TYPE_UNDEFINED:
			return m_undefined;
		case ATTACHMENT_TYPE_LIBRARY:
			return m_library;
		case ATTACHMENT_TYPE_FOLDER:
			return m_folder;
		case ATTACHMENT_TYPE_DOCUMENT:
			return m_document;
		case ATTACHMENT_TYPE_STORED_SEARCH:
			return m_storedSearch;
		case ATTACHMENT_TYPE_URL:
			return m_url;
		case ATTACHMENT_TYPE_CUSTOM_OBJECT:
			return m_customObject;
          case ATTACHMENT_TYPE_TASK:
			return m_task;

		default:
			throw new VWException( "vw.api.VWAttachmentTypeBadInteger", "Integer form of the Attachment type is invalid: {0}",
												String.valueOf( theAttachmentType ) );
		}
	}

	/**
	 * Translates the specified string to an attachment type integer
	 */
	protected static int stringToType( String theAttachmentType )
	throws VWException
	{
		// A null argument raises NullPointerException because equals is called on it; the first
		// exact match returns.
		if ( theAttachmentType.equals( m_undefined ) )
			return ATTACHMENT_TYPE_UNDEFINED;
		if ( theAttachmentType.equals( m_library ) )
			return ATTACHMENT_TYPE_LIBRARY;

		if ( theAttachmentType.equals( m_folder ) )
			return ATTACHMENT_TYPE_FOLDER;
		if ( theAttachmentType.equals( m_document ) )
			return ATTACHMENT_TYPE_DOCUMENT;
		if ( theAttachmentType.equals( m_storedSearch ) )
			return ATTACHMENT_TYPE_STORED_SEARCH;
		if ( theAttachmentType.equals( m_url ) )
			return ATTACHMENT_TYPE_URL;
		if ( theAttachmentType.equals( m_customObject ) )
			return ATTACHMENT_TYPE_CUSTOM_OBJECT;
          if ( theAttachmentType.equals( m_task ) )
			return ATTACHMENT_TYPE_TASK;
		throw new VWException( "vw.api.VWAttachmentTypeBadString", "The Attachment type is invalid: {0}",
												theAttachmentType );
	}
}
