package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;

import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

/**
 * The order a work object's history at a step keeps: its records sorted by unique id, time and
 * sequence number whatever order they arrive in, and participants built from them in that order.
 */
public class VWStepWorkObjectHistoryTest
{
	private static VWLogElement record(int event, double uniqueId, long time, String user)
	{
		Object[][] values = { { "F_EventType", event }, { "F_UniqueId", uniqueId }, { "F_TimeStamp", new Date(time) }, { "F_SeqNumber", (double) time },
			{ "F_BoundUserId", 0 }, { "F_UserId", user }, { "F_WobNum", "W1" } };
		VWField[] fields = new VWField[values.length];
		for (int i = 0; i < fields.length; i++)
			fields[i] = new VWField((String) values[i][0], 1, values[i][1], false, 0, false, "");
		return new VWLogElement(fields, new VWWorkObjectID("W1"), null);
	}

	@Test
	public void aRecordArrivingLateIsAnalyzedInItsPlace() throws Exception
	{
		VWStepOccurrenceHistory occurrence = new VWStepOccurrenceHistory(new VWStepHistory(null, 1, "Review"));
		occurrence.addLogElement(record(365, 3, 300, "alice"));
		occurrence.addLogElement(record(352, 1, 100, "bob"));
		VWStepWorkObjectHistory history = occurrence.next();
		VWParticipantHistory first = history.next();
		assertEquals(new Date(100), first.getDateReceived());
		assertEquals("alice", first.getParticipantName());
		assertFalse(history.hasNext());

		// an exception between the two starts a participant of its own
		occurrence.addLogElement(record(170, 2, 200, "carol"));
		history.resetFetch();
		first = history.next();
		assertNull(first.getParticipantName());
		VWParticipantHistory second = history.next();
		assertEquals(VWStepWorkObjectHistory.STATUS_EXCEPTION, second.getStepStatus());
		assertEquals("alice", second.getParticipantName());
		assertEquals(new Date(200), second.getDateCompleted());
		assertFalse(history.hasNext());
		assertEquals(100L, occurrence.getDateReceived().getTime());
	}
}
