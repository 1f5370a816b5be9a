/*
 * Checks that VWCapsuleAES turns a name and password into a token and back. Tokens made with the
 * capsule's own key and with the default key carry different leading markers, yet both decrypt to
 * the same pair. Altered tokens, plain text and tokens made under another key all decrypt to null.
 */
package filenet.vw.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VWCapsuleAESTest
{
	@Test
	public void roundTripWithOwnAndDefaultKey() throws Exception
	{
		VWCapsuleAES capsule = new VWCapsuleAES();
		// The name and password hold a colon, a dollar sign and a non-ASCII letter, so the round
		// trip checks that such characters come back unchanged.
		String own = capsule.encrypt("dom:admin", "pä$$:word");
		String dflt = capsule.encryptWithDefault("dom:admin", "pä$$:word");
		assertTrue(own.startsWith(VWCapsuleAES.PEVersionDelimiter_55Custom));
		assertTrue(dflt.startsWith(VWCapsuleAES.PEVersionDelimiter_55CE));
		assertNotEquals(own, dflt);
		for (String token : new String[] { own, dflt })
		{
			VWAuthItem item = capsule.decrypt(token);
			assertEquals("dom:admin", item.getName());
			assertEquals("pä$$:word", item.getPassword());
		}
	}

	@Test
	public void tokensOfAnotherKeyOrFormatAreNotRead() throws Exception
	{
		VWCapsuleAES capsule = new VWCapsuleAES();
		String token = capsule.encrypt("u", "p");
		// Swapping the last four characters for a different run keeps the token's length and
		// marker but changes its tail, so the null result shows that altered content is refused
		// rather than misread.
		String tampered = token.substring(0, token.length() - 4) + (token.endsWith("AAAA") ? "BBBB" : "AAAA");
		assertNull(capsule.decrypt(tampered));
		assertNull(capsule.decrypt("plain text"));
		// the same name and password under the key of another converter
		String other = new VWConvertTwo() {
			protected String getKey(int id) { return "another key"; }
			protected String getMarker(int id) { return VWCapsuleAES.PEVersionDelimiter_55Custom; }
		}.getEString("u", "p");
		assertNull(capsule.decrypt(other));
		// the installation's own key, set in place of the built-in one
		System.setProperty("filenet.vw.credential.key", "installation key");
		try
		{
			token = capsule.encrypt("u", "p");
			assertEquals("u", capsule.decrypt(token).getName());
		}
		finally
		{
			System.clearProperty("filenet.vw.credential.key");
		}
		// This token was made while the property was set, so once the property is cleared the key
		// no longer matches and decrypt gives null.
		assertNull(capsule.decrypt(token));
	}
}
