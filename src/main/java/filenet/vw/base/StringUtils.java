package filenet.vw.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * String helper methods: splitting, hex dumps, locale aware comparison,
 * map printing, BOM aware stream decoding and query string handling.
 */
public class StringUtils {

public static String _get_FILE_DATE()
{return ("$Date:   05 Sep 2006 11:21:54  $");}

public static String _get_FILE_AUTHOR()
{return ("$Author:   devuser  $");}

public static String _get_FILE_REVISION()
{return ("$Revision:   1.5  $");}

/**
 * Split the original string to many substrings based on the delimeter
 *
 * @param s           The original String
 * @param delim       The delimiter to be used for splitting
 * @return The array of substrings. null if the original is null.
 */
public static String[] split(String s,String delim)
{
	// An empty input returns null, not an empty array, so callers must null-check both cases.
	if (s == null || s.length() == 0) {
		// handles the condition s not being available
		return null;
	}

	// A null delimiter, or one with none of its characters in s, yields a one-element array
	// holding s unchanged.
	if (delim == null || s.chars().noneMatch(c -> delim.indexOf(c) >= 0)) {
		// Doesn't have the delimeter in the original string
		// or doesn't have a delimeter at all
		return new String[] { s };
	}

	// StringTokenizer treats each character of delim as a separator and drops empty tokens, so
	// "a,,b" with "," gives ["a","b"], and a delim of ";," splits on either character.
	StringTokenizer tk = new StringTokenizer(s,delim);
	ArrayList<String> v = new ArrayList<>();
	while (tk.hasMoreTokens()) {
		v.add(tk.nextToken());
	}

	return (String[])v.toArray(new String[0]);
}

/**
 * Splits the string on a literal token without using regular expressions.
 * The token itself is not included in the results.
 * @param s      The original string
 * @param token  The literal separator
 * @return the parts of s, or null if s is null
 */
@SuppressWarnings("unused")
private static List<String> splitEx(String s, String token)
{
    if (s == null) {
        return null;
    }

    final List<String>  res = new ArrayList<>(3);

    int start = 0;
    // A null or empty token means no splitting: the whole string comes back as a single element.
    int tokenLen = (token == null) ? 0 : token.length();
    int end = -1;

    if (tokenLen > 0) {
        // Unlike split, empty parts are kept: "a,,b" with "," gives ["a","","b"], and a trailing
        // token adds a final "".
        while ( (end = s.indexOf(token, start)) != -1) {
            res.add(s.substring(start, end));
            start = end + tokenLen;
        }
    }
    res.add(s.substring(start));

    return res;
}


/**
 * convert a byte array to hex string form
 * @param input
 * @return input byte array converted to HEX encoded string form
 */
public static String hexEncode(byte[] input) {

    StringBuffer sb = new StringBuffer();
    if(input == null){
        sb.append("null");
    }
    else {
        for(int i=0;i < input.length; ++i){
            // Masking with 0xff turns a negative byte into 0..255, so -1 becomes "ff" rather than
            // "ffffffff".
            String oneByte = Integer.toHexString(input[i] & 0xff);
            // Single-digit values are left-padded so every byte takes exactly two characters, e.g.
            // 10 gives "0a".
            if(1 == oneByte.length()){
                sb.append('0');
            }
            sb.append(oneByte);
        }
    }
    return sb.toString();
}

/** Debugging method: decompose an arbitrary string into bytes (HEX) using provided character encoding (use UTF-8 if null)
 * 
 * @param s
 * @param encoding
 * @return hex encoded representation of string <i>s</i> if <i>encoding</i> is null, string is converted using UTF-8
 */
public static String printBytes(String s, String encoding) {
    try {
        if (encoding == null) {
            encoding = "UTF-8";
        }
        byte[] b = s.getBytes(encoding);
        StringBuffer buf = new StringBuffer();
        buf.append(encoding).append(" of ").append(s).append("=");
        int n = (b == null) ? 0 : b.length;
        for(int k = 0; k < n; k++) {
            buf.append(" 0x").append(UnicodeFormatter.byteToHex(b[k]));
        }
        return buf.toString();
    } catch (Exception e) {
        // Any failure, including an unknown encoding name, returns the input string unchanged
        // rather than throwing.
        return s;
    }
}

/**
 * For convenience, a simple main program is offered to test string tokenize
 */
@SuppressWarnings("unused")
public static void main(String[] args)
{
    String s = "\r\nRPC\r\nNAME\r\n";
    System.out.printf("Cleaning up %s = [%s]\n",s,RemoveCRLFFromString(s));
    if (args.length < 1) {
        System.out.println("Usage:  StringUtils string [delim]");
        System.exit(1);
    }
    String delim = null;
    if (args.length > 1) {
        delim = args[1];
    }
    String[] res = split(args[0],delim);
    if (res != null) {
        int nItems = res.length;
        for (int i=0;i<nItems;i++) {
            System.out.println(res[i]);
        }
    }
}

  ////////////////////////////////////////////////////////////////////////
  // Locale dependent String sort methods
  ////////////////////////////////////////////////////////////////////////

  private static Collator m_collator = Collator.getInstance();

  public static final String UTF8 = "UTF-8";
  public static final String UTF16 = "UTF-16";

  /**
   * Nulls sort before any non-null string and two nulls are equal; otherwise order follows the
   * default locale collator.
   */
  public static int compare(String string1, String string2) {

    if (string1 == null) {
      return (string2 == null) ? 0 : -1;
    } else if (string2 == null) {
      return 1;
    }

    return m_collator.compare(string1, string2);
  }
  
  public static int compareIgnoreCase(String string1, String string2) {

    if (string1 == null)
        return (string2 == null) ? 0 : -1;
    else if (string2 == null)
        return 1;
    
    // Lower-casing uses the default locale, so results can differ by locale, for example with the
    // Turkish dotted i.
    string1 = string1.toLowerCase();
    string2 = string2.toLowerCase();

    return m_collator.compare(string1, string2);
  }

public static void ppMap(Map p,StringBuilder b,String eoln) {
    // Nothing is appended for a null builder, a null map or an empty map.
    if (b == null || p == null || p.keySet() == null || p.keySet().size() == 0) {
        return;
    }
    
    if (eoln == null) {
        eoln = "\n";
    }
    // We need to print out sorted contents. Sorting is not required, but
    // will be a nice feature.  Otherwise, what is printed out depends on
    // the internal hash nodes.
    TreeMap t = new TreeMap(p);
    Iterator i = t.keySet().iterator();
    
    while (i.hasNext()) {
        // The lookup below uses the key object itself; its string form is only used for printing.
        Object k = i.next();
        String key = k.toString();
        b.append(key).append("=");
        Object o = p.get(k);
        if (o == null) {
            b.append("null").append(eoln);
            continue;
        }
        
        String value = o.toString();
        for(int j=0;j<value.length();j++) {
            char c = value.charAt(j);
            // escape the characters that are special in properties syntax
            switch (c) {
            case '=':
            case ':':
            case '\\':
                // There is no break here, so control falls through and the escaped character
                // itself is appended too, e.g. "a=b" becomes "a\=b".
                b.append('\\');
            default: 
                break;
            }
            b.append(c);
        }
        b.append(eoln);
    }
}

public static String getPPMap(Map p,String eoln) {
    StringBuilder b = new StringBuilder();
    ppMap(p,b,eoln);
    return b.toString();
}

public static boolean isEmpty(String s) {
    // A string of only whitespace counts as empty.
    return (s==null || s.trim().length()==0);
}
public static final Charset CHARSET_UTF8   = Charset.forName("UTF-8");
public static final Charset CHARSET_UTF16  = Charset.forName("UTF-16");
public static final Charset CHARSET_DEFAULT = Charset.defaultCharset();
/* Byte order mark checks used to pick the Charset when converting
 * stream input to a String
 */
private static boolean isUTF8(byte[] b) {
    // The caller must ensure b holds at least three bytes; this checks for the UTF-8 byte order
    // mark EF BB BF.
    return ((b[0] & 0xff) == 0xef) &&
        ((b[1] & 0xff) == 0xbb) &&
        ((b[2] & 0xff) == 0xbf);
}
private static boolean isUTF16(byte b[]){
   // The caller must ensure b holds at least two bytes; both byte orders of the UTF-16 mark are
   // accepted.
   return (((b[0] & 0xff) == 0xff) && ((b[1] & 0xff) == 0xfe)) || // Little Endian
   (((b[0] & 0xff) == 0xfe) && ((b[1] & 0xff) == 0xff));  // Big Endian
}

/* Convert an InputStream to a String using the default Charset
 * or UTF-8/UTF-16 if that is specified by a BOM in the input
 */
public static String getStringFromInputStream(InputStream in) throws IOException {
    StringBuilder out = new StringBuilder();
    byte[] b = new byte[4096];
    boolean initialRead=true;
    Charset charSet = null;  
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // All chunks are collected first and decoded once, so characters split across reads stay whole.
    for (int n; (n = in.read(b)) != -1;) {
        int startLoc = 0;
        // The mark is only looked for in the first chunk, and only when that read returned enough
        // bytes to hold it.
        if(initialRead && (n >= 3) && isUTF8(b)){
            initialRead = false;
            startLoc = 3;
            // The three mark bytes are skipped and the length shrinks to match, so decoding starts
            // just after the mark.
            n-=3;
            charSet = CHARSET_UTF8;
        }
        else if(initialRead && (n >= 2) && isUTF16(b)){
            initialRead = false;
            // The UTF-16 mark is left in the buffer because the UTF-16 decoder reads it to pick
            // the byte order.
            charSet = CHARSET_UTF16;
        }
        else{
            startLoc = 0;
            // keep the Charset chosen from the first read
            if (charSet == null) {
                charSet = CHARSET_DEFAULT;
            }
            initialRead = false;
        }
        buf.write(b, startLoc, n);
    }
    if (charSet != null) {
        out.append(new String(buf.toByteArray(), charSet));
    }
    return out.toString();
}
/* Convert a byte[] that was read from an InputStream and convert that to a String 
 * Note the difference between this and getStringFromInputStream
 * This will use the default Charset or UTF-8/UTF-16 if that is specified via a BOM in the input
 */
public static String getStringFromByteArrayReadFromStream(byte[] b) throws IOException {
	// Null or empty input returns null rather than an empty string.
	if(b == null || b.length == 0 ) {
		return null;
	}
    StringBuilder out = new StringBuilder();
    Charset charSet = null;
    int startLoc = 0;
    int n=b.length;
        
    if ((n >= 3) && isUTF8(b)){
        startLoc = 3;
        // The UTF-8 mark is dropped, e.g. a 10-byte array decodes 7 bytes starting at offset 3.
        n-=3;
        charSet = CHARSET_UTF8;
    }
    else if((n >= 2) && isUTF16(b)){
        charSet = CHARSET_UTF16;
    }
    else{
        charSet = Charset.defaultCharset();
    }
 
    return new String(b, startLoc, n,charSet);
	
}
/**
 * Replace the occurence of string 'replace' with the string 'with' 
 * within the string 'str'
 * 
 * @param str            The original string
 * @param replace        The string to be replaced
 * @param with           The string to substitute
 * @param all            true if all occurrences are to be replaced
 * @return               The overall string including the replaced substring
 */
public static String replace(String str, String replace, String with,boolean all)
{
	if (str == null || replace == null || replace.length() == 0
			|| with == null)
		throw new IllegalArgumentException("null or empty String");
	StringBuffer result = null;
	int oldpos = 0;
	// With all false the body runs once, so only the first occurrence is replaced.
	do {
		int pos = str.indexOf(replace, oldpos);
		if (pos < 0) {
			break;
		}
		if (result == null)
			result = new StringBuffer();
		result.append(str.substring(oldpos, pos));
		result.append(with);
		// Searching resumes after the match, so text inserted by 'with' is never matched again.
		pos += replace.length();
		oldpos = pos;
	} while (all);
	// oldpos stays 0 only when there was no match, so the original instance is returned; a match
	// at position 0 still moves oldpos past it.
	if (oldpos == 0) {
		return str;
	}
	result.append(str.substring(oldpos));
	return new String(result);
}

/**
 * Remove any carriage return or line feed characters from the input string
 *
 * @param s       The original string
 * @return        The new string whose CRLF characters are replaced by '_'
 */
@SuppressWarnings("unused")
public static String RemoveCRLFFromString(String s)
{
    if (s != null) {
        // Trimming happens first, so leading and trailing CR/LF are removed and only inner ones
        // become '_'.
        return s.trim().replace('\r','_').replace('\n','_');
    }
    return null;
}

/**
 * Parse a query string which has name=value parts separated by '&'
 * @param queryString
 * @return Properties with name=value parts. null if queryString is null
 */

public static Properties parseQueryString(String queryString){
    if (queryString == null){
        return null;
    }

    String[] items = queryString.split("&");
    int nItems = (items == null) ? 0 : items.length;
    Properties p = new Properties();
    for (int j = 0; j < nItems; j++){
        int eqX = items[j].indexOf('=');
        // Items without '=' or with an empty name (eqX 0) are skipped; a later duplicate name
        // overwrites the earlier value.
        if (eqX > 0){
            String name = items[j].substring(0,eqX);
            String value = items[j].substring(eqX+1);
            p.setProperty(name,value);
        }
    }
    return p;
}
/** append query string to url using ? / & in correct places. Note that name/value pairs are appended without any encoding
 * 
 */
public static String appendQueryString(String url,Properties p){
    Set<Object> keys = p.keySet();
    // A null p throws; an empty p leaves only "?", which the trailing cut then removes, returning
    // url unchanged.
    StringBuilder b = new StringBuilder(url).append("?");
    for(Object k : keys){
        b.append(k).append("=").append(p.get(k)).append("&");
    }
    // Removes the final '&', or the '?' when there were no entries.
    b.setLength(b.length()-1);
    return b.toString();
}

/** trim any string according to nchars
 * 
 * @param s
 * @param nchars
 * @return null if s is null. truncated string if too long. s otherwise
 */
    public static String partialString(String s, int nchars){
        if (s == null){
            return null;
        }
        int strlen = s.length();
        // A negative nchars is not handled and makes substring throw.
        if (nchars >= strlen){
            return s;
        }
        return s.substring(0,nchars) + " ...[truncated @" + nchars + "/" + strlen + "]";
    }
    
}
