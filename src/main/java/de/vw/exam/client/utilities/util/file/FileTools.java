package de.vw.exam.client.utilities.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers.
 */
public class FileTools {

	private FileTools() {}

	/**
	 * Creates, if missing, and returns the folder <code>name</code> in the system temp directory.
	 */
	public static File createSystemTempEntry(String name) {
		File entry = new File(System.getProperty("java.io.tmpdir"), name); // NON-NLS-1
		entry.mkdirs();
		return entry;
	}

	/**
	 * Returns the folder <code>name</code> in the system temp directory, or null when it does not
	 * exist.
	 */
	public static File getSystemTempEntry(String name) {
		File entry = new File(System.getProperty("java.io.tmpdir"), name); // NON-NLS-1
		return entry.exists() ? entry : null;
	}

	/**
	 * Deletes a folder with all it holds.
	 */
	public static void deleteDirectory(File directory) {
		File[] children = directory.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDirectory(child);
			}
		}
		directory.delete();
	}

	public static void copy(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
