package filenet.vw.base;

public final class VWCapsuleAES {
/**
 * These markers are public mutable statics; changing one at runtime affects every user in the
 * process.
 */
public static String versionDelimeter = "!v2!";

//	Versioning Strings for the Package Encryption.	
public static String PEVersionDelimiter_55 = "!v2.1!";
public static String PEVersionDelimiter_55CE = "!v3p8!";  
public static String PEVersionDeString_55CEAUTH = "!v3p8ca!";
public static String PEVersionDelimiter_55Custom = "!v3p8ct!";
/**
 * Common leading parts of the version markers, presumably for prefix checks against encrypted
 * strings.
 */
public static String PEVersionDelimiter_Prefix3 = "!v3p8";


public static String PEVersionDelimiter_Prefix2 = "!v2";
/**
 * Decrypt an encrypted string into its credentials.
 */
public VWAuthItem decrypt(String encryptedString) throws Exception
{
	// A new converter is made per call, so setting the default key in encryptWithDefault does not
	// carry over to other calls.
	VWConvertAES e = new VWConvertAES();
	return e.getDString(encryptedString);
}


/**
 * Same a above, but accepts plain text and encrypts it.
 *
 */
public String encrypt(String name,String password) throws Exception
{
	VWConvertAES e = new VWConvertAES();
	return e.getEString(name, password);
}

/**
 * Same as above. But the difference is that it uses the default key to encrypt the
 * credentials.
 * 
 */
public String encryptWithDefault(String name,String password) throws Exception
{
	VWConvertAES e = new VWConvertAES();
	// This must run before getEString so that the default key is used for this converter.
	e.setUseDefault();
	return e.getEString(name, password);
}

}
