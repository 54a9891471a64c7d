package de.vw.exam.client.utilities.util.util;

import de.vw.exam.client.utilities.util.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip helpers.
 */
public class ZipTools {

	private ZipTools() {}

	/**
	 * Writes a zip file holding each of the names, read from baseDir, under that name. A failure is
	 * logged, not thrown.
	 */
	public static void zipFiles(String zipFile, String baseDir, String[] names) {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
			for (String name : names) {
				zip.putNextEntry(new ZipEntry(name));
				Files.copy(new File(baseDir, name).toPath(), zip);
				zip.closeEntry();
			}
		} catch (IOException e) {
			Log.logger(ZipTools.class).error("Fehler beim Schreiben von " + zipFile, e);
		}
	}
}
