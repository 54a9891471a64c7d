/*
 * Gathers diagnostic files into a temporary directory for a support bundle and returns the names
 * of the entries it produced. collectLogfiles runs three steps in order: stderr and stdout logs
 * from a given state location, each .log file in the workspace .metadata folder, and a newly
 * written system summary. All steps add a bare file name, not a path, to one shared list, and only
 * after the file is in the target directory. A failed copy is logged and skipped, so the other
 * files are still collected. The summary text comes from the workbench's system summary section
 * extensions, sorted by id and then by title.
 */
package de.vw.exam.client.application.support;

import de.vw.exam.client.utilities.util.file.FileTools;
import de.vw.exam.client.utilities.util.log.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.Collator;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.about.ISystemSummarySection;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class CollectLogfiles {

	public static final String	STDERR		= "stderr.log";

	public static final String	STDOUT		= "stdout.log";

	public static final String	SUMMARY		= "summary.txt";

	public static final String	LOG			= ".log";

	public static final String	METADATA	= ".metadata";

	private CollectLogfiles() {}

	/**
	 * Names are relative to tempDirPath and listed in step order; for example, if only stderr.log
	 * and .metadata/.log exist, the result is {"stderr.log", ".log", "summary.txt"}.
	 */
	public static String[] collectLogfiles(String stateLocation, String tempDirPath) {
		List<String> files = new ArrayList<String>();

		collectStdFiles(stateLocation, tempDirPath, files);
		collectRegularLogfiles(tempDirPath, files);
		collectSystemSummary(tempDirPath, files);

		return files.toArray(new String[] {});
	}

	private static void collectStdFiles(String stateLocation, String tempDirPath, List<String> files) {
		// A null state location skips both std files silently, and the later steps still run.
		if (stateLocation == null) {
			return;
		}

		// Each file is copied under its own name, so the name added to the list also locates the
		// copy inside tempDirPath.
		File stderr = new File(stateLocation + File.separator + STDERR);
		if (stderr.exists()) {
			File tmp = new File(tempDirPath + File.separator + STDERR);
			try {
				FileTools.copy(stderr, tmp);
				// Added only after the copy succeeds, so a failed copy leaves the name out of the
				// result.
				files.add(STDERR);
			} catch (IOException e) {
				Log.logger(CollectLogfiles.class).error("Fehler beim Kopieren von " + STDERR, e);
			}
		}

		File stdout = new File(stateLocation + File.separator + STDOUT);
		if (stdout.exists()) {
			File tmp = new File(tempDirPath + File.separator + STDOUT);
			try {
				FileTools.copy(stdout, tmp);
				files.add(STDOUT);
			} catch (IOException e) {
				Log.logger(CollectLogfiles.class).error("Fehler beim Kopieren von " + STDOUT, e);
			}
		}
	}

	private static void collectRegularLogfiles(String tempDirPath, List<String> files) {
		// Null when the platform has no instance location; then no workspace logs are collected.
		Location workspace = Platform.getInstanceLocation();
		if (workspace == null) {
			return;
		}
		// The path part of the location URL is used directly as a file-system path.
		String workspacePath = workspace.getURL().getFile();
		String metaPath = workspacePath + File.separator + METADATA;
		File metaDir = new File(metaPath);
		if (metaDir.exists() && metaDir.isDirectory()) {
			String[] children = metaDir.list();
			for (String child : children) {
				// Matches any name ending in ".log", including ".log" itself; subdirectories of
				// .metadata are not searched.
				if (child.endsWith(LOG)) {
					File source = new File(metaPath + File.separator + child);
					File tmp = new File(tempDirPath + File.separator + child);
					try {
						FileTools.copy(source, tmp);
						files.add(child);
					} catch (IOException e) {
						// Failures in this step go to the standard error stream instead of the Log
						// used by the other steps, and the loop continues.
						e.printStackTrace();
					}
				}
			}
		}
	}

	private static void collectSystemSummary(String tempDirPath, List<String> files) {
		// Written straight into tempDirPath, so SUMMARY is both the file name and the entry
		// returned.
		File summary = new File(tempDirPath + File.separator + SUMMARY);
		try {
			PrintStream w = new PrintStream(new BufferedOutputStream(new FileOutputStream(summary)));
			w.print(getSystemSummary());
			w.flush();
			w.close();
			// Reached only after close, so any exception while writing leaves summary.txt out of
			// the result.
			files.add(SUMMARY);
		} catch (Exception e) {
			Log.logger(CollectLogfiles.class).error("Fehler beim Schreiben der SystemSummary", e);
		}
	}

	private static String getSystemSummary() {
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		// The first line is a localized timestamp in the default locale's FULL date and time
		// format.
		writer.println(NLS.bind(WorkbenchMessages.SystemSummary_timeStamp, DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(new Date())));

		appendExtensions(writer);

		writer.close();

		return out.toString();
	}

	private static void appendExtensions(PrintWriter writer) {
		// Every section gets a blank line and a title line; an exception in one section is logged
		// and the loop moves on to the next.
		for (IConfigurationElement configurationElement : getSortedExtensions()) {
			try {
				Object extension = null;
				try {
					// If creation fails, extension stays null, so the instanceof check below
					// writes the section error message instead of throwing.
					extension = WorkbenchPlugin.createExtension(configurationElement, "class");
				} catch (CoreException e) {
					Log.logger(CollectLogfiles.class).warn("could not create class attribute for extension", e);
				}
				writer.println();
				writer.println(NLS.bind(WorkbenchMessages.SystemSummary_sectionTitle, (configurationElement.getAttribute("sectionTitle"))));
				if (extension instanceof ISystemSummarySection) {
					ISystemSummarySection logSection = (ISystemSummarySection) extension;
					logSection.write(writer);
				} else {
					writer.println(WorkbenchMessages.SystemSummary_sectionError);
				}
			} catch (Exception e) {
				Log.logger(CollectLogfiles.class).error("Fehler beim Ermitteln der SystemSummarySections", e);
			}
		}
	}

	private static IConfigurationElement[] getSortedExtensions() {
		IConfigurationElement[] sections = Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui",
				"systemSummarySections");

		// Sorts in place. When both ids exist and differ, elements are ordered by id using the
		// default locale's Collator; otherwise they are ordered by sectionTitle, with null treated
		// as empty. For example, ids "a" and "b" order by id, while two elements with equal or
		// missing ids order by title.
		Arrays.sort(sections, new Comparator<IConfigurationElement>() {
			private Collator collator = Collator.getInstance(Locale.getDefault());

			@Override
			public int compare(IConfigurationElement o1, IConfigurationElement o2) {
				String id1 = o1.getAttribute("id");
				String id2 = o2.getAttribute("id");
				String sectionTitle1;
				String sectionTitle2;

				if (id1 != null && id2 != null && !id1.equals(id2)) {
					return collator.compare(id1, id2);
				}
				sectionTitle1 = o1.getAttribute("sectionTitle");
				sectionTitle2 = o2.getAttribute("sectionTitle");
				if (sectionTitle1 == null) {
					sectionTitle1 = ""; //$NON-NLS-1$
				}
				if (sectionTitle2 == null) {
					sectionTitle2 = ""; //$NON-NLS-1$
				}

				return collator.compare(sectionTitle1, sectionTitle2);
			}

		});
		return sections;
	}

}
