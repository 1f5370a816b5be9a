/*
 * Checks WSLogger writing entries to a log file in a temporary folder, rotating it past a size
 * limit, and returning each entry's text when tracing to file is off. The append and timestamp
 * calls chain on the logger, and print or println finishes an entry and returns its text. Rotation
 * renames the file with a timestamp and a sequence number, and the next write starts a new file.
 */
package filenet.ws.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WSLoggerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesEntriesAndRotatesPastTheSizeLimit() throws Exception
	{
		WSLogger log = new WSLogger("invoke");
		log.setDirectory(tmp.getRoot().getPath());
		log.setFileSize(300);
		// Expected shape: a date and time, a tab, the logger name, line breaks, the appended text
		// with the array's elements separated by a line break, a " @" timestamp, then the printed
		// text with "TOOK" and the elapsed milliseconds.
		String text = log.append("request ").append(new Object[] { "a", 1 }).timestamp().println("done");
		assertTrue(text, text.matches("(?s)\\S+ \\S+\tinvoke\\R+request a\\R1\\R @\\S+ \\S+done TOOK \\d+ms\\R"));
		File file = new File(log.getFileName());
		// The file name is "ws" plus the logger name plus ".log" in the set directory.
		assertEquals(new File(tmp.getRoot(), "wsinvoke.log"), file);
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith(text));

		// Entries are written until rotation moves the file away; the bound of ten stops the loop
		// if rotation never happens.
		for (int i = 0; file.exists() && i < 10; i++)
			log.println("entry " + i);
		assertFalse("rotated away", file.exists());
		String[] rotated = tmp.getRoot().list();
		assertEquals(1, rotated.length);
		// The rotated name adds a timestamp of four digits and four two-digit groups, then
		// sequence number 0.
		assertTrue(rotated[0], rotated[0].matches("wsinvoke\\.log\\.\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.0"));

		// The next entry recreates the log file beside the rotated one.
		log.print("next");
		log.println(null);
		assertTrue(rotated[0], tmp.getRoot().list().length == 2 && file.length() > 0);
		for (int i = 0; file.exists() && i < 10; i++)
			log.println("entry " + i);
		// A second rotation with the same timestamp gets sequence number 1 instead of replacing
		// the first.
		assertTrue(new File(tmp.getRoot(), rotated[0].replaceAll("0$", "1")).exists());
	}

	@Test
	public void tracingOffWritesNothing() throws Exception
	{
		WSLogger log = new WSLogger("t");
		log.setDirectory(tmp.getRoot().getPath());
		// With tracing off nothing reaches the directory, but print still returns the entry text,
		// ending with the name, a line separator and the printed text.
		log.setTraceToFile(false);
		assertTrue(log.print("x").endsWith("t" + System.lineSeparator() + "x"));
		// An int array is appended one element per line.
		assertTrue(log.append(new int[] { 1, 2 }).print("").endsWith("1" + System.lineSeparator() + "2" + System.lineSeparator()));
		assertEquals(0, tmp.getRoot().list().length);
	}
}
