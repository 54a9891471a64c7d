/*
 * Command handler that lets the user pick a zip file location and packs the collected log files
 * into it. execute only queues the work on the display thread through asyncExec and returns null
 * at once. The dialog, the collection into a system temp directory named "logs", and the zipping
 * all run later in that runnable. The handler always reports itself enabled and handled, and it
 * keeps no listeners.
 */
package de.vw.exam.client.application.support;

import de.vw.exam.client.utilities.util.file.FileTools;
import de.vw.exam.client.utilities.util.util.ZipTools;

import java.io.File;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.PlatformUI;

public class CreateSupportZipFile implements IHandler {

	private static final String	FILTER_EXTENSION	= "*.zip";

	private static final String	FILENAME_POSTFIX	= "_log";

	private static final String	TMP_LOG_DIR			= "logs";

	@Override
	public void addHandlerListener(IHandlerListener handlerListener) {}

	@Override
	public void dispose() {}

	@Override
	public Object execute(ExecutionEvent event) {
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {
				FileDialog dialog = new FileDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), SWT.SAVE);
				dialog.setText("Select location");
				dialog.setFilterExtensions(new String[] { FILTER_EXTENSION });
				// The suggested name is the product name plus "_log", and the dialog filter shows
				// only *.zip files.
				dialog.setFileName(Platform.getProduct().getName() + FILENAME_POSTFIX);

				String filename = dialog.open();
				// Null means the dialog was cancelled, so nothing is collected or written.
				if (filename != null) {
					File file = new File(filename);

					File temp = FileTools.createSystemTempEntry(TMP_LOG_DIR);
					// Std logs are read from the core bundle's state location, and the returned
					// names are relative to temp.
					String[] logfiles = CollectLogfiles.collectLogfiles(Platform.getStateLocation(Platform.getBundle("de.vw.exam.client.application.core")).toOSString(), temp.getAbsolutePath());
					// The zip source directory is looked up again by TMP_LOG_DIR, so it must
					// resolve to the directory collectLogfiles just filled; otherwise the listed
					// names would not be found.
					ZipTools.zipFiles(file.getAbsolutePath(), FileTools.getSystemTempEntry(TMP_LOG_DIR).getAbsolutePath(), logfiles);
				}
			}
		});

		return null;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isHandled() {
		return true;
	}

	@Override
	public void removeHandlerListener(IHandlerListener handlerListener) {}

}
