package testutil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a program's main in a JVM of its own (for mains that end with System.exit, or a second
 * program beside the tests') and gives what it printed on standard output.
 */
public class Jvm
{
	public static String run(Class<?> main, String... args) throws Exception
	{
		return run(List.of(), main, args);
	}

	/** With the JVM options (such as -Dname=value). */
	public static String run(List<String> options, Class<?> main, String... args) throws Exception
	{
		Process p = start(options, main, args);
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	/** Starts the main; its standard input is the process's output stream. */
	public static Process start(List<String> options, Class<?> main, String... args) throws IOException
	{
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.addAll(options);
		cmd.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), main.getName()));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
	}
}
