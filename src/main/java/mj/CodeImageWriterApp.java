/*
 * Reads one source file named on the command line, checks that it exists, is a regular file and
 * has one of the listed extensions, then draws its lines into a PNG next to it using the default
 * image configuration. Any failure along the way is raised as an exception and passed to
 * Utilities.reportException rather than leaving main.
 */
package mj;

import java.io.File;

public class CodeImageWriterApp {

	public static void main(String[] args) throws Exception {
		try {
			String[] defaultExtensions = {"java","cs","c","h","cpp","php","py","txt","htm","html","xml","xsl","xsd"};
			String[] requiredArguments = {"source_filename"};
			String[] optionalArguments = {};
			ArgumentsManager.initialise(args,requiredArguments,optionalArguments);
			String sourceFilename = ArgumentsManager.get(requiredArguments[0]);
			
			File file = new File(sourceFilename);
			if (file.exists()==false){
				throw new Exception("*** Cannot locate (" + sourceFilename + ") ***");
			}
			if (file.isFile()==false){
				throw new Exception("*** (" + sourceFilename + ") is not a file ***");
			}
			int lastDotIndex = sourceFilename.lastIndexOf(".");
			// A name with no dot, or with the dot as its last character, has no extension; for
			// example "notes." gives a last dot index of 5 with length 6, so it is rejected.
			if (lastDotIndex < 0 || lastDotIndex >= sourceFilename.length()-1){
				throw new Exception("*** Cannot locate the extension for (" + sourceFilename + ") ***");
			}
			String extension = sourceFilename.substring(lastDotIndex+1).toLowerCase();
			// The extensions are joined into one alternation such as ^(java|cs|...)$, so the whole
			// lowercased extension must equal one entry.
			if (!extension.matches("^(" + Utilities.join(defaultExtensions,"|") + ")$")){
				throw new Exception("*** Illegal extension (" + extension + ") - must be one of (" + Utilities.join(defaultExtensions,", ") + ") ***");
			}
			String[] lines = TextFile.readStrings(file.getPath());
			if (lines == null || lines.length == 0){
				throw new Exception("*** No contents found in (" + sourceFilename + ") ***");
			}
			// The image name keeps the full source name and adds .png, e.g. Foo.java becomes
			// Foo.java.png, so the writer sees a png extension.
			file = new File(sourceFilename + ".png");
			
			// The default constructor ends the process if its built-in configuration is rejected.
			CodeImageWriter codeImageWriter = new CodeImageWriter();
			codeImageWriter.write(file.getPath(),lines);
		}
		catch (Exception e){
			Utilities.reportException(e);
		}
	}

}
