/*
 * Each test builds definitions on an administrator session, commits them and reads them back
 * through another user's session on the same connection point. It checks what the server kept and
 * which changes the client or the server refuses. Refusals go through assertRefused with the
 * expected message text. Two helpers build a minimal XLIFF 1.2 document from source and target
 * pairs and wrap a string in a reader for the import calls.
 */
package filenet.vw.api;

import static filenet.vw.api.VWSessionWorkTest.assertRefused;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.base.IVWXLIFFRetriever;
import filenet.vw.base.VWXLIFFHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import org.junit.Test;

import testutil.WebApp;

/**
 * A region's fields, SLAs, work schedules and XLIFF translations through sessions on the
 * web app's router, their XML export and import, and the run-time translation of authored names.
 * The engine's regions last as long as the JVM, so each test keeps to names of its own.
 */
public class VWRegionMetadataTest
{
	/**
	 * The administrator signs on with the password admin; every other user gives the user name as
	 * the password.
	 */
	private static VWSession session(String user, String cp) throws Exception
	{
		return new VWSession(user, user.equals("Administrator") ? "admin" : user, WebApp.router(cp));
	}

	@Test
	public void regionFieldsAreCreatedCommittedFetchedAndDeleted() throws Exception
	{
		// Count -1 sets no limit, while count 0, used in other tests, fetches nothing, so those
		// lists start empty.
		VWRegionFieldList list = session("Administrator", "CP1").fetchRegionFieldList(null, -1, false);
		list.createRegionFieldDefinition("FieldRate", Double.valueOf(0.25)).setDescription("Tax rate");
		list.createRegionFieldDefinition("FieldCities", new String[] { "Paris", "Rome" });
		list.createRegionFieldDefinition("FieldOpen", Boolean.TRUE);
		// commit sends the three new definitions, and after it the second session can see them.
		list.commit(null);

		VWSession bob = session("bob", "CP1");
		// Names come in sorted order; from FieldCities, count 2 returns it and the next name,
		// while true as the last argument skips the starting name, so count 1 returns only
		// FieldOpen.
		assertArrayEquals(new String[] { "FieldCities", "FieldOpen" }, bob.fetchRegionFieldList("FieldCities", 2, false).getRegionFieldNames());
		assertArrayEquals(new String[] { "FieldOpen" }, bob.fetchRegionFieldList("FieldCities", 1, true).getRegionFieldNames());
		VWRegionFieldList back = bob.fetchRegionFieldList("Field", -1, false);
		VWRegionFieldDefinition cities = back.getRegionFieldDefinition("FieldCities");
		assertEquals(VWFieldType.FIELD_TYPE_STRING, cities.getFieldType());
		((String[]) cities.getValue())[0] = "Lyon";
		// The element written just above does not change the definition, so getValue hands out a
		// copy of the array.
		assertArrayEquals(new String[] { "Paris", "Rome" }, (String[]) cities.getValue());
		assertEquals("Tax rate", back.getRegionFieldDefinition("FieldRate").getDescription());

		// A changed value is sent by commit, but deleteRegionFieldDefinitions takes effect on the
		// server with no further commit, as the fresh fetch shows.
		back.getRegionFieldDefinition("FieldRate").setValue(Double.valueOf(0.3));
		back.commit(null);
		back.deleteRegionFieldDefinitions(new String[] { "FieldCities" }, null);
		VWRegionFieldList again = bob.fetchRegionFieldList("Field", -1, false);
		assertArrayEquals(new String[] { "FieldOpen", "FieldRate" }, again.getRegionFieldNames());
		assertEquals(0.3, again.getRegionFieldDefinition("FieldRate").getValue());

		// The list stays usable after its commit; names that start with F_ are refused.
		assertRefused("The RegionField name can not start with 'F_'.", () -> list.createRegionFieldDefinition("F_Rate", 1));
	}

	@Test
	public void regionFieldNamesAndValuesThatAreRefused() throws Exception
	{
		VWRegionFieldList list = session("Administrator", "CP1").fetchRegionFieldList(null, 0, false);
		list.createRegionFieldDefinition("Limit", 5);
		assertArrayEquals(new String[] { "Limit" }, list.getRegionFieldNames());
		// Names are trimmed before the duplicate check, so " Limit " clashes with Limit.
		assertRefused("A region field definition with that Limit name already exists.", () -> list.createRegionFieldDefinition(" Limit ", 6));
		assertRefused("The RegionField name must start with a letter, be alpha numeric and not a reserved word.",
			() -> list.createRegionFieldDefinition("2nd", 1));
		// Float is not one of the accepted value types, and an array with a null element is
		// refused as sparse.
		assertRefused("The value is a java.lang.Float, which is not one of the five valid types supported for region fields.",
			() -> list.createRegionFieldDefinition("Ratio", Float.valueOf(1)));
		assertRefused("Ratio: Sparse array is not supported.", () -> list.createRegionFieldDefinition("Ratio", new Integer[] { 1, null }));
		// The failed creates leave no Ratio definition behind.
		assertRefused("Can not find an region field definition with the specified name: \"Ratio\".", () -> list.getRegionFieldDefinition("Ratio"));
	}

	@Test
	public void slasAreCommittedWithTheirEntriesOnceValid() throws Exception
	{
		// Each entry rule below is checked by commit, not by the setter, so the list can hold
		// invalid entries until commit.
		VWSLAList slas = session("Administrator", "CP1").fetchRegionSLAList(null, -1, false);
		VWSLADefinition urgent = slas.createSLADefinition("Urgent");
		urgent.setDescription("Answer within the hour");
		VWSLAEntryDefinition entry = urgent.createSLAEntryDefinition();
		entry.setDeadline(60);
		entry.setReminder(60);
		// A reminder equal to the deadline fails, because the reminder must come before the
		// deadline.
		assertRefused("For time-based SLA, reminder must be before deadline.", () -> slas.commit(null));
		entry.setReminder(45);
		entry.setCutoffUsed(true);
		// Cutoff needs a work schedule, so it is turned off again before the next rule is tried.
		assertRefused("For an SLA entry to use cutoff, a WorkSchedule must be used.", () -> slas.commit(null));
		entry.setCutoffUsed(false);
		entry.setDeadlineInDays(true);
		entry.setDayAdjustment(VWSLAEntryDefinition.DAY_ADJUSTMENT_END_OF_BUSINESS_DAY);
		// The end-of-business-day adjustment also needs a work schedule; once setWorkScheduleUsed
		// is true, the commit passes.
		assertRefused("\"EndOfBusinessDay\" type requires using a work schedule.", () -> slas.commit(null));
		entry.setWorkScheduleUsed(true);
		slas.commit(null);

		VWSLAList back = session("bob", "CP1").fetchRegionSLAList("Urgent", 1, false);
		VWSLADefinition sla = back.getSLADefinition("Urgent");
		assertEquals("Answer within the hour", sla.getDescription());
		VWSLAEntryDefinition e = sla.getSLAEntryDefinitions()[0];
		assertEquals(60, e.getDeadline());
		assertEquals(45, e.getReminder());
		assertEquals(VWSLAEntryDefinition.DAY_ADJUSTMENT_END_OF_BUSINESS_DAY, e.getDayAdjustment());
		assertTrue(e.isWorkScheduleUsed() && e.isDeadlineInDays());

		back.deleteSLADefinitions(new String[] { "Urgent" }, null);
		// After deletion the fetch finds no names and returns null rather than an empty array.
		assertNull(session("bob", "CP1").fetchRegionSLAList("Urgent", 1, false).getSLANames());
		// These setters check their values at once: a negative deadline fails, and so does a fixed
		// time past 1440 minutes, which is 24 hours.
		assertRefused("Negative deadline value -1 not allowed", () -> entry.setDeadline(-1));
		assertRefused("The time value 1441 is greater than 24 hours", () -> entry.setFixedTime(1441));
	}

	@Test
	public void workSchedulesKeepTheirZoneDaysSpecialDaysAndIntervals() throws Exception
	{
		VWWorkScheduleList list = session("Administrator", "CP1").fetchRegionWorkScheduleList(null, -1, false);
		VWWorkScheduleDefinition office = list.createWorkScheduleDefinition("Office");
		office.setTimeZoneName("Europe/Paris");
		VWWorkDayDefinition monday = office.getWorkDayDefinition(VWWorkScheduleDefinition.DAY_MONDAY);
		// Times are minutes from midnight: 780-960 is 13:00-16:00 and 540-720 is 09:00-12:00; the
		// later one is added first, and the read-back shows the day holding them sorted by start.
		monday.createTimeIntervalDefinition(780, 960);
		monday.createTimeIntervalDefinition(540, 720);
		// A cutoff of 990 falls after the last end time of 960, which commit refuses; 900 is then
		// accepted.
		monday.setCutOffTime(990);
		// Months count from 0, so December is stored as 11, as the duplicate-date message further
		// down shows.
		VWSpecialDayDefinition holiday = office.createSpecialDayDefinition("Christmas", VWWorkScheduleDefinition.MONTH_DECEMBER, 25, 2030);
		holiday.createTimeIntervalDefinition(540, 600);
		assertRefused("Cutoff value \"990\" can not be later than end time \"960\".", () -> list.commit(null));
		monday.setCutOffTime(900);
		list.commit(null);

		VWWorkScheduleDefinition back = session("bob", "CP1").fetchRegionWorkScheduleList("Office", 1, false).getWorkScheduleDefinition("Office");
		assertEquals("Europe/Paris", back.getTimeZoneName());
		// Day index 1 is Monday, given that index 0 is Sunday; Sunday was never defined, so its
		// slot reads as null.
		VWWorkDayDefinition day = back.getWorkDayDefinition(1);
		assertEquals(900, day.getCutOffTime());
		VWTimeIntervalDefinition[] intervals = day.getTimeIntervalDefinitions();
		assertEquals(540, intervals[0].getStartTime());
		assertEquals(960, intervals[1].getEndTime());
		VWSpecialDayDefinition christmas = back.getSpecialDayDefinition("Christmas");
		assertEquals(2030, christmas.getYear());
		assertEquals(600, christmas.getTimeIntervalDefinitions()[0].getEndTime());
		assertNull(back.getWorkDayDefinitions()[0]);

		// An interval that starts before the previous one ends is refused, and the day keeps its
		// two intervals.
		assertRefused("The start time [700] of the next interval cannot be less than the end time [720] of the previous interval.",
			() -> day.createTimeIntervalDefinition(700, 800));
		assertEquals(2, day.getTimeIntervalDefinitions().length);
		// Intervals are sorted by start before the check, so adding 500-600 makes 540-600 the next
		// interval, and its start 540 is before the 600 end; the special day keeps only its first
		// interval.
		assertRefused("The start time [540] of the next interval cannot be less than the end time [600] of the previous interval.",
			() -> christmas.createTimeIntervalDefinition(500, 600));
		assertEquals(540, christmas.getTimeIntervalDefinitions()[0].getStartTime());
		// setTimeIntervalDefinitions drops the null slots, so the four-slot array leaves two
		// intervals.
		day.setTimeIntervalDefinitions(new VWTimeIntervalDefinition[] { new VWTimeIntervalDefinition(700, 960), null, null, new VWTimeIntervalDefinition(540, 600) });
		assertEquals(2, day.getTimeIntervalDefinitions().length);
		// Time zone names are checked against Java's TimeZone IDs.
		assertRefused("The time zone name \"Mars/Olympus\" in \"Office\" was not found in the list of supported timezones. Refer to Java TimeZone.getAvailableIDs().",
			() -> back.setTimeZoneName("Mars/Olympus"));
		// Month 11 with day 25 and year 2030 repeats the Christmas date, so a second special day
		// on it is refused whatever its name.
		assertRefused("Duplicate date for SpecialDay \"2030/11/25\" found for WorkSchedule \"Office\".",
			() -> back.createSpecialDayDefinition("Noel", 11, 25, 2030));
		// Month 1 is February, which has no day 30.
		assertRefused("Invalid date for special day \"Leap\".", () -> back.createSpecialDayDefinition("Leap", 1, 30, 2031));
		// Day indexes run from 0 to 6.
		assertRefused("Invalid day index \"7\"; it must be from 0 (Sunday) to 6 (Saturday).",
			() -> new VWWorkDayDefinition(null, 7, -1, null));
	}

	@Test
	public void xliffDefinitionsPerLocaleAndTheirFiles() throws Exception
	{
		VWSession admin = session("Administrator", "CP1");
		VWXLIFFList list = admin.fetchXliffList(null, -1, false);
		// Merge reads the locale written as nl-NL; a pair with an empty target is noted in the
		// returned log instead of thrown, and the import still creates the locale.
		StringBuilder log = list.importFromXML(reader(xliff("nl-NL", "Claims", "Claims NL", "Approvals", "")), VWXMLRegionMetadata.IMPORT_MERGE);
		assertTrue(log.toString(), log.toString().contains("Invalid value in the XLIFF file for key: \"Approvals\""));
		// Locales are named with an underscore, so the imported nl-NL is the nl_NL that a second
		// create refuses further down.
		list.createXliffDefinition(new Locale("nl", "BE"));
		list.commit(null);
		assertRefused("An XLIFF definition with the locale \"nl_NL\" already exists in the list.", () -> list.createXliffDefinition(new Locale("nl", "NL")));

		// From locale nl with count 2, both Dutch locales are returned in name order.
		VWXLIFFList back = session("bob", "CP1").fetchXliffList(new Locale("nl"), 2, false);
		assertArrayEquals(new String[] { "nl_BE", "nl_NL" }, back.getXliffLocaleNames());
		VWXLIFFDefinition dutch = back.getXliffDefinition(new Locale("nl", "NL"), false);
		// Default file names join the region number 1 and the locale; passing false drops the
		// country part.
		assertEquals("PEAuthoredNames_1_nl_NL.xliff", back.getDefaultFileName(dutch.getLocale(), true));
		assertEquals("PEAuthoredNames_1_nl.xliff", back.getDefaultFileName(dutch.getLocale(), false));

		File file = File.createTempFile("dutch", ".xliff");
		try
		{
			// A file written from the definition passes verification, which returns null when it
			// finds nothing wrong.
			dutch.writeToFile(Locale.US, file.getPath());
			assertNull(VWXLIFFList.verifyXliffFile(file.getPath()));
			// Here Queue is the target of Claims and also the source of the second pair, which
			// verification reports.
			Files.write(file.toPath(), xliff("nl", "Claims", "Queue", "Queue", "Approvals").getBytes(StandardCharsets.UTF_8));
			assertArrayEquals(new String[] { "Target value matches another source value in the XLIFF file: target value=\"Queue\"" },
				VWXLIFFList.verifyXliffFile(file.getPath()));
		}
		finally
		{
			// The temporary file is removed even when a check fails.
			file.delete();
		}

		// Replace puts the one translation into nl_NL; after the commit, refetch reloads the held
		// definition so its map shows the new target.
		list.importFromXML(reader(xliff("nl_NL", "Claims", "Vorderingen")), VWXMLRegionMetadata.IMPORT_REPLACE);
		list.commit(null);
		dutch.refetch();
		assertEquals("Vorderingen", VWClassFactory.getXliffAuthoredToTranslatedMap(dutch, 234L).get("Claims"));

		// Deleting takes effect without a commit, and the fetch then returns null names; with
		// true, getXliffDefinition raises an error for the missing locale.
		back.deleteXliffDefinitions(new String[] { "nl_BE", "nl_NL" }, null);
		assertNull(admin.fetchXliffList(new Locale("nl"), 2, false).getXliffLocaleNames());
		assertRefused("Can not find an XLIFF definition with the specified name: \"nl_NL\".", () -> back.getXliffDefinition(new Locale("nl", "NL"), true));
	}

	@Test
	public void listsExportToXMLAndImportBackByMergeOrReplace() throws Exception
	{
		VWSession s = session("Administrator", "CP1");
		VWRegionFieldList fields = s.fetchRegionFieldList(null, 0, false);
		fields.createRegionFieldDefinition("ExportCodes", new Integer[] { 3, 1 });
		fields.createRegionFieldDefinition("ExportDue", new Date(1700000000000L)).setDescription("Due <date>");
		// The block is written from the uncommitted list and carries the API version and escaped
		// descriptions.
		String xml = VWXMLRegionMetadata.makeXMLBlock(fields);
		assertTrue(xml, xml.contains("ApiVersion=\"4.0\"") && xml.contains("Description=\"Due &lt;date&gt;\""));

		VWRegionFieldList imported = s.fetchRegionFieldList(null, 0, false);
		// Merge skips a name the list already holds, so ExportCodes keeps 7 and only ExportDue is
		// added, as the log shows.
		imported.createRegionFieldDefinition("ExportCodes", 7);
		String log = imported.importFromXML(reader(xml), VWXMLRegionMetadata.IMPORT_MERGE).toString();
		assertTrue(log, log.startsWith("Import option: Merge\n\nImporting region field definitions\nSkipping region field: \"ExportCodes\".\n"
			+ "Adding/updating region field: \"ExportDue\".\n\nImported \"1\" region field definitions.\n"));
		assertEquals(7, imported.getRegionFieldDefinition("ExportCodes").getValue());
		// Replace drops what was there, after which the list exports exactly the text it imported.
		imported.importFromXML(reader(xml), VWXMLRegionMetadata.IMPORT_REPLACE);
		assertEquals(xml, VWXMLRegionMetadata.makeXMLBlock(imported));

		VWWorkScheduleList schedules = s.fetchRegionWorkScheduleList(null, 0, false);
		VWWorkScheduleDefinition shifts = schedules.createWorkScheduleDefinition("ExportShifts");
		shifts.setTimeZoneName("UTC");
		// Day 5 is Friday, open 480-1020, which is 08:00-17:00.
		shifts.getWorkDayDefinition(5).createTimeIntervalDefinition(480, 1020);
		// Month 0 is January, so this special day is 1 January 2031.
		shifts.createSpecialDayDefinition("NewYear", 0, 1, 2031);
		VWSLAList slas = s.fetchRegionSLAList(null, 0, false);
		VWSLAEntryDefinition rush = slas.createSLADefinition("ExportRush").createSLAEntryDefinition();
		rush.setDeadline(30);
		rush.setDescription("Half an hour");
		// Each list is exported, imported with Replace into a freshly fetched empty list of its
		// own kind, and must then export the same text.
		for (Object exported : new Object[] { schedules, slas })
		{
			String block = VWXMLRegionMetadata.makeXMLBlock(exported);
			Object copy = (exported == slas ? s.fetchRegionSLAList(null, 0, false) : s.fetchRegionWorkScheduleList(null, 0, false));
			if (copy instanceof VWSLAList)
				((VWSLAList) copy).importFromXML(reader(block), VWXMLRegionMetadata.IMPORT_REPLACE);
			else
				((VWWorkScheduleList) copy).importFromXML(reader(block), VWXMLRegionMetadata.IMPORT_REPLACE);
			assertEquals(block, VWXMLRegionMetadata.makeXMLBlock(copy));
		}

		try
		{
			imported.importFromXML(reader("<RegionMetadata ApiVersion=\"4.0\">\n<RegionFieldDefinitions>\n</Oops>"), VWXMLRegionMetadata.IMPORT_MERGE);
			fail();
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith("Error parsing the XML: \"** Parsing error, line 3, uri null"));
		}
		// A document without ApiVersion is refused, with an empty version shown in the message.
		assertRefused("Error reading the XML \"Invalid XML document API version \"\".\".",
			() -> imported.importFromXML(reader("<RegionMetadata/>"), VWXMLRegionMetadata.IMPORT_MERGE));
	}

	@Test
	public void xliffListExportsAndImportsBack() throws Exception
	{
		VWSession s = session("Administrator", "CP1");
		VWXLIFFList list = s.fetchXliffList(null, 0, false);
		// Replace fills the empty list; the export names the server locale as source language, not
		// the en of the input document.
		list.importFromXML(reader(xliff("sv", "Claims", "Krav")), VWXMLRegionMetadata.IMPORT_REPLACE);
		String xml = VWXMLRegionMetadata.makeXMLBlock(list);
		assertTrue(xml, xml.contains("source-language=\"" + s.fetchServerLocale() + "\" target-language=\"sv\""));
		VWXLIFFList copy = s.fetchXliffList(null, 0, false);
		copy.importFromXML(reader(xml), VWXMLRegionMetadata.IMPORT_MERGE);
		// Merging the export into another empty list reproduces the same text.
		assertEquals(xml, VWXMLRegionMetadata.makeXMLBlock(copy));
	}

	@Test
	public void namesAreTranslatedFromTheRegionsXliff() throws Exception
	{
		// Connection point CP2 keeps these translations out of the region used by the other tests.
		VWSession admin = session("Administrator", "CP2");
		VWRegionFieldList fields = admin.fetchRegionFieldList(null, 0, false);
		fields.createRegionFieldDefinition("Discount", 10);
		fields.commit(null);
		VWSLAList slas = admin.fetchRegionSLAList(null, 0, false);
		slas.createSLADefinition("Rush");
		slas.commit(null);
		VWXLIFFList xliffs = admin.fetchXliffList(null, 0, false);
		xliffs.importFromXML(reader(xliff("de-DE", "Discount", "Rabatt", "Rush", "Eilig")), VWXMLRegionMetadata.IMPORT_MERGE);
		xliffs.commit(null);

		VWSession german = session("bob", "CP2");
		// With a German client locale, fetches use the de_DE translations: the filter is still the
		// authored name, names come back translated, and the definition still reports its authored
		// name.
		german.setClientLocale(Locale.GERMANY);
		VWRegionFieldList translated = german.fetchRegionFieldList("Discount", 1, false);
		assertArrayEquals(new String[] { "Rabatt" }, translated.getRegionFieldNames());
		assertEquals("Discount", translated.getRegionFieldDefinition("Rabatt").getAuthoredName());
		assertArrayEquals(new String[] { "Eilig" }, german.fetchRegionSLAList("Rush", 1, false).getSLANames());

		// Once the XLIFF is deleted, the same session gets the authored name back.
		xliffs.deleteXliffDefinitions(new String[] { "de_DE" }, null);
		assertArrayEquals(new String[] { "Discount" }, german.fetchRegionFieldList("Discount", 1, false).getRegionFieldNames());
	}

	@Test
	public void namesAreTranslatedFromAnXliffFileOnTheClassPath() throws Exception
	{
		// Region 9 takes its translations from an XLIFF file on the class path; lookups work in
		// both directions, and a name without an entry, or a locale without translations, comes
		// back unchanged.
		VWXLIFFHandler handler = new VWXLIFFHandler(9, null);
		assertEquals("Reclami", handler.getLocalizedString(Locale.ITALY, "Claims", null));
		assertEquals("Rush", handler.getAuthoredString(Locale.ITALIAN, "Urgente", null));
		assertEquals("Approvals", handler.getLocalizedString(Locale.ITALIAN, "Approvals", null));
		assertEquals("Claims", handler.getLocalizedString(Locale.JAPANESE, "Claims", null));
		// 1000 is refused as a region ID.
		assertRefused("The region ID \"1000\" is invalid.", () -> new VWXLIFFHandler(1000, null));

		// a load that failed is tried again at the next look-up
		int[] calls = { 0 };
		// The retriever fails on its first call and answers on the second; the count is kept in an
		// array so the lambda can change it.
		IVWXLIFFRetriever retriever = (locale, region, objectStore) -> {
			if (calls[0]++ == 0)
				throw new VWException("test.Down", "The server is down.");
			Hashtable<String, String> names = new Hashtable<String, String>();
			names.put("Claims", "Anspruch");
			return names;
		};
		VWXLIFFHandler retried = new VWXLIFFHandler(77, "retry");
		try
		{
			retried.getLocalizedString(Locale.GERMAN, "Claims", retriever);
			fail();
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("The server is down."));
		}
		// The second lookup calls the retriever again and gets the German name.
		assertEquals("Anspruch", retried.getLocalizedString(Locale.GERMAN, "Claims", retriever));
	}

	/** A bare XLIFF document of the locale with the pairs of source and target. */
	private static String xliff(String locale, String... pairs)
	{
		// Pairs are read two at a time, so the count must be even; unit ids are the even indexes
		// 0, 2, 4 and so on.
		StringBuilder units = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2)
			units.append("<trans-unit id=\"" + i + "\"><source>" + pairs[i] + "</source><target>" + pairs[i + 1] + "</target></trans-unit>");
		// The source language is always en, and the locale string goes in as given, with a hyphen
		// or an underscore.
		return "<xliff version=\"1.2\"><file original=\"x\" datatype=\"plaintext\" source-language=\"en\" target-language=\"" + locale + "\"><body>"
			+ units + "</body></file></xliff>";
	}

	private static BufferedReader reader(String xml)
	{
		return new BufferedReader(new StringReader(xml));
	}
}
