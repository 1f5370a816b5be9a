/*
 * Swaps System.out for an in-memory UTF-8 stream while the main runs, then restores the old stream
 * even when the main throws.
 */
package testutil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs a program's main and gives what it printed.
 */
public class StdOut
{
	public static String capture(Runnable main)
	{
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
		try
		{
			main.run();
		}
		finally
		{
			System.setOut(old);
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}
}
