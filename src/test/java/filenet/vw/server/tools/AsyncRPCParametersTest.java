/*
 * Tests that the async tools job parameters survive Java serialization with their label, command
 * id, connection point and flags intact. overTheWire writes an object with ObjectOutputStream and
 * reads it back from the same bytes, as a remote end would receive it.
 */
package filenet.vw.server.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class AsyncRPCParametersTest
{
	private static Object overTheWire(Object o) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(o);
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	public void jobParametersCarryTheirLabelCommandAndFlags() throws Exception
	{
		AsyncRPCUsrInconsistentParameters users = (AsyncRPCUsrInconsistentParameters) overTheWire(
			new AsyncRPCUsrInconsistentParameters("CP1", true, false));
		// toString has the form Label(commandId)@connectionPoint; this job's command id is 6.
		assertEquals("UserInconsistency(6)@CP1", users.toString());
		assertTrue(users.isFixUp());
		assertFalse(users.isVerbose());

		AsyncRPCEmailNotificationParameters mail = (AsyncRPCEmailNotificationParameters) overTheWire(
			new AsyncRPCEmailNotificationParameters("CP1", false));
		assertEquals(AsyncRPCConst.RPC_Async_EmailNotification, mail.getLabel());
		assertEquals(15, mail.getCmdId());
		assertFalse(mail.isVerbose());
		// The no-argument constructor defaults verbose to true, while the two-argument one takes
		// it as given.
		assertTrue(new AsyncRPCEmailNotificationParameters().isVerbose());

		AsyncRPCParameterBase cache = (AsyncRPCParameterBase) overTheWire(new AsyncRPCCacheAllUsersGroupsParam("CP2"));
		// The cache job's command id is 9, on CP2.
		assertEquals("CacheAllUsersGroups(9)@CP2", cache.toString());
	}
}
