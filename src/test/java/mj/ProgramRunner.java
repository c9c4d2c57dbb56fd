package mj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import javax.tools.ToolProvider;

/**
 * Runs a program of the package as a user does: java -cp "target/mj.jar:target/lib/*" mj.Name args
 */
public class ProgramRunner
{
	/**
	 * Relative to the directory the tests run from, which must be the project root for the target
	 * paths to exist.
	 */
	public static final File PROJECT = new File(System.getProperty("user.dir")).getAbsoluteFile();
	/**
	 * The trailing * is a class path wildcard. java expands it itself, since ProcessBuilder passes
	 * it through without a shell.
	 */
	public static final String CLASSPATH = new File(PROJECT, "target/mj.jar") + File.pathSeparator + new File(PROJECT, "target/lib") + File.separator + "*";

	/**
	 * Runs java in the project directory
	 * @param input what the program reads from the keyboard
	 * @param arguments java's options, if any, the class name and the program's arguments
	 * @return what the program printed, standard output and standard error together
	 */
	public static String run(String input, String... arguments) throws Exception
	{
		return run(PROJECT, Collections.emptyMap(), input, arguments);
	}

	public static String run(File directory, String input, String... arguments) throws Exception
	{
		return run(directory, Collections.emptyMap(), input, arguments);
	}

	public static String run(File directory, Map<String,String> environment, String input, String... arguments) throws Exception
	{
		return run(directory, environment, null, input, arguments);
	}

	/** Writes the text to the file at path below directory, making its folders, and returns the file */
	public static File write(File directory, String path, String text) throws Exception
	{
		File file = new File(directory, path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
	}

	/**
	 * Runs a user's program given as source: writes it to fileName in directory, compiles it there with javac against the
	 * jar and runs its class from there, as java [options] -cp directory:CLASSPATH Name arguments. (Not java's source
	 * launcher: the jar loads a user's classes by name, so they must be on the class path.)
	 * @param arguments java's options, if any (the leading arguments that start with -), then the program's arguments
	 */
	public static String runSource(File directory, String fileName, String source, String... arguments) throws Exception
	{
		ByteArrayOutputStream messages = new ByteArrayOutputStream();
		// Compiler errors go to messages. Any nonzero result throws them, so a source that does
		// not compile never runs.
		if (ToolProvider.getSystemJavaCompiler().run(null, messages, messages, "-cp", CLASSPATH, "-d", directory.getPath(), write(directory, fileName, source).getPath()) != 0)
			throw new Exception(messages.toString("UTF-8"));
		int options = 0;
		while (options < arguments.length && arguments[options].startsWith("-")) options++;
		List<String> command = new ArrayList<String>(Arrays.asList(arguments));
		// Example: arguments {"-Dx=1", "a"} with Drawing.java give -Dx=1 -cp directory:CLASSPATH
		// Drawing a. Only leading arguments count as options, so "a" and anything after it stays
		// the program's.
		command.addAll(options, Arrays.asList("-cp", directory + File.pathSeparator + CLASSPATH, fileName.replaceAll("\\.java$", "")));
		return run(directory, "", command.toArray(new String[0]));
	}

	/**
	 * Runs a program whose window waits to be closed: once done holds (it is given what the program has printed so far),
	 * the program is ended and what it printed is returned. A null value in environment removes that variable.
	 */
	public static String run(File directory, Map<String,String> environment, Predicate<String> done, String input, String... arguments) throws Exception
	{
		List<String> command = new ArrayList<String>(Arrays.asList("java", "-cp", CLASSPATH));
		command.addAll(Arrays.asList(arguments));
		ProcessBuilder builder = new ProcessBuilder(command).directory(directory).redirectErrorStream(true);
		// A null value lets a caller unset a variable the child would otherwise inherit, such as
		// DISPLAY.
		environment.forEach((name, value) -> { if (value == null) builder.environment().remove(name); else builder.environment().put(name, value); });
		Process process = builder.start();
		// Closing the stream after writing gives the program end of input, so a program that reads
		// to the end does not wait forever.
		try (OutputStream in = process.getOutputStream())
		{
			in.write(input.getBytes("UTF-8"));
		}
		catch (java.io.IOException exception) { } // the program ended without reading all of its input
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Output is drained on its own thread while the process runs. Otherwise a program filling
		// the pipe would block, and waitFor would time out.
		Thread reader = new Thread(() -> {
			try (InputStream out = process.getInputStream()) { out.transferTo(output); } catch (Exception exception) { }
		});
		reader.start();
		// Polls every 100 ms for at most 120 s. The predicate sees the output read so far.
		for (int waited = 0; done != null && process.isAlive() && waited < 120000 && !done.test(output.toString("UTF-8")); waited += 100) Thread.sleep(100);
		// With done given, the process is always ended, even when done never held. Its output is
		// then returned without an error.
		if (done != null) process.destroyForcibly();
		if (!process.waitFor(120, TimeUnit.SECONDS))
		{
			process.destroyForcibly();
			throw new Exception("Timed out: " + command + "\n" + output.toString("UTF-8"));
		}
		// Joining makes sure every byte the process wrote is in output before it is returned.
		reader.join();
		return output.toString("UTF-8");
	}
}
