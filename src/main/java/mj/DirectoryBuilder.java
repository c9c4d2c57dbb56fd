/*
 * Draws a random directory count and tree depth from two "low-high" arguments and works out a
 * random tree of that shape. The tree sits under the files directory in a folder named after the
 * current W3C time. The count is redrawn until it is at least the depth, because each level holds
 * at least one directory. buildDirectoryTree splits the count across the levels and gives each
 * directory a random parent on the level above, logging each path. The accumulated log is listed
 * at the end.
 */
package mj;

import java.io.File;
import java.util.Random;

public class DirectoryBuilder
{
	/**
	 * One shared generator serves both the range draws and the tree layout.
	 */
	private static Random random = new Random();
	
	public static void main(String[] argStrings) throws Exception
	{
		try
		{
			String[] requiredArguments = { "Range_of_Directories", "Range_of_Depth" };
			String[] optionalArguments = {};
			ArgumentsManager.initialise(argStrings, requiredArguments, optionalArguments, true);
			String rangeOfDirectories = ArgumentsManager.get(requiredArguments[0]).trim();
			String rangeOfDepth = ArgumentsManager.get(requiredArguments[1]).trim();
			Log.addInfo("Range of directories: " + rangeOfDirectories);
			Log.addInfo("Range of depth: " + rangeOfDepth);
			File filesDirectory = FileUtilities.findFilesDirectory();
			int numberOfDirectories = 0;
			int depth = 0;
			int tries = 0;
			// Gives at most eleven draws: the condition is checked after tries reaches 11 and then
			// fails.
			do
			{
				tries++;
				numberOfDirectories = getNumberInRange("number of directories", rangeOfDirectories);
				depth = getNumberInRange("depth of directory structure", rangeOfDepth);
			} while (tries <= 10 && numberOfDirectories < depth);
			// Every level needs one directory, so a count below the depth cannot form a tree of
			// that depth.
			if (numberOfDirectories < depth)
				throw new Exception("*** Unable to allocate sufficient directories ***");
			Log.addInfo("Number of directories: " + numberOfDirectories);
			Log.addInfo("Depth of directory tree: " + depth);
			String directoryName = Utilities.getW3CTime();
			File directory = new File(filesDirectory.getPath() + "/" + directoryName);
			if (directory.exists())
				throw new Exception("*** (" + directory.getPath() + ") already exists ***");
			buildDirectoryTree(directory, numberOfDirectories, depth);
			Log.addInfo("All files and directories are in the files directory in a directory called: " + directoryName);
			// The log is the only output, so it is listed for the user
			Log.list();
		}
		catch (Exception exception)
		{ Utilities.reportException(exception); }
	}

	private static void buildDirectoryTree(File directory, int numberOfDirectories, int depth) throws Exception
	{
		if (directory == null || numberOfDirectories < 1 || depth < 1)
			throw new Exception("*** Uninitialised argument(s)");
		// Directories beyond the mandatory one per level, shared out at random below.
		int left = numberOfDirectories - depth;
		int numberOfDirectoriesAtEachLevel[] = new int[depth];
		// Allocates from the deepest level up. For 10 directories at depth 3, left is 7; level 2
		// might draw 4, giving 5 directories and leaving 3; level 1 might draw 0, giving 1; level
		// 0 then takes 1 + 3 = 4, for a total of 10.
		for (int i = numberOfDirectoriesAtEachLevel.length - 1; i > 0; i--)
		{
			// When nothing is left, left is 0 and so is the extra allocation, since nextInt needs
			// a positive bound.
			int extraAllocated = (left > 0) ? random.nextInt(left + 1) : left;
			Log.addDebug("i: " + i + ", left: " + left + ", allocated: " + extraAllocated);
			left -= extraAllocated;
			numberOfDirectoriesAtEachLevel[i] = 1 + extraAllocated;
		}
		numberOfDirectoriesAtEachLevel[0] = 1 + left;
		int total = 0;
		int level = 0;
		for (int d : numberOfDirectoriesAtEachLevel)
		{ Log.addInfo("Level " + (level++) + ": " + d); total += d; }
		if (total != numberOfDirectories)
			throw new Exception("*** Attempt to allocate " + numberOfDirectories + " directories, but " + total + " allocated");
		// Slot 0 holds the root and slots 1 to n hold the directories in level order, so each
		// level occupies a contiguous run of indices.
		File[] directories = new File[numberOfDirectories + 1];
		directories[0] = directory;
		int index = 1;
		// Index range of the level above within directories; it starts as 0..0, the root alone.
		int startOfPreviousDepth = 0;
		int endOfPreviousDepth = 0;
		int directoriesIndex = 0;
		for (int d = 0; d < depth; d++)
		{
			Log.addDebug("Level: " + d + ", start: " + startOfPreviousDepth + ", end: " + endOfPreviousDepth);
			for (int n = 0; n < numberOfDirectoriesAtEachLevel[d]; n++)
			{
				// Pick a random parent from the previous level (the root for the first level)
				directoriesIndex = (d == 0) ? 0 : startOfPreviousDepth + random.nextInt(endOfPreviousDepth - startOfPreviousDepth + 1);
				String path = directories[directoriesIndex].getPath();
				// Names record the level and the position within the level, both counted from 1.
				directories[index++] = new File(path + "/directory_" + Utilities.zeroFill(d + 1, 2) + "_" + Utilities.zeroFill(n + 1, 3));
			}
			// endOfPreviousDepth is a running count, so after a first level of 4 the range becomes
			// slots 1..4, the parents available to the next level.
			startOfPreviousDepth = endOfPreviousDepth + 1;
			endOfPreviousDepth += numberOfDirectoriesAtEachLevel[d];
		}
		for (File allocatedDirectory : directories)
			Log.addInfo(allocatedDirectory.getPath());
	}

	/**
	 * Returns a uniform random integer from low to high inclusive; "3-7" gives 3 to 7. Spaces,
	 * signs and low greater than high are rejected, and digits beyond int range make parseInt
	 * throw.
	 */
	private static int getNumberInRange(String description, String rangeString) throws Exception
	{
		if (rangeString == null || rangeString.length() == 0) throw new Exception("*** Uninitialised argument");
		if (!rangeString.matches("^[0-9]+\\-[0-9]+$")) throw new Exception("*** Illegal range of " + description + " (" + rangeString + ") ***");
		String[] parts = rangeString.split("\\-");
		int lowNumber = Integer.parseInt(parts[0]);
		int highNumber = Integer.parseInt(parts[1]);
		if (lowNumber > highNumber) throw new Exception("*** Illegal range of " + description + " (" + rangeString + ") ***");
		if (lowNumber == highNumber) return lowNumber;
		return lowNumber + random.nextInt(highNumber - lowNumber + 1);	
	}
}
