/*
 * Holds workbench-wide configuration. It supplies a window advisor for each window, turns on save
 * and restore of the layout, writes a log-view preference and enables dialog help. It opens the
 * modeler perspective first when that bundle is installed. Before shutdown it closes the editors
 * on every page, asking about unsaved ones, and then deletes the application's temp directory.
 */
package de.vw.exam.client.application.workbench;

import de.vw.exam.client.utilities.util.constants.Exam;
import de.vw.exam.client.utilities.util.file.FileTools;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.intro.IIntroPart;
import org.osgi.framework.Bundle;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * The workbench adviser for the application. Controls overall configuration of the application.
 *
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {
	public ApplicationWorkbenchAdvisor() {
		super();
	}

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(final IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	@Override
	public void initialize(final IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
		// Turns on saving of the workbench state at exit and restoring it at the next start.
		configurer.setSaveAndRestore(true);
		Preferences prefs = InstanceScope.INSTANCE.getNode("org.eclipse.ui.views.log"); // NON-NLS-1
		if (prefs != null) {
			// A missing key reads as the default false, and the explicit false is then written and
			// flushed so that it persists. A stored true is left untouched.
			if (!prefs.getBoolean("activate", false)) { // NON-NLS-1
				prefs.putBoolean("activate", false); // NON-NLS-1
				try {
					prefs.flush();
				} catch (BackingStoreException e) {
					e.printStackTrace();
				}
			}
		}
		TrayDialog.setDialogHelpAvailable(true);
	}

	/**
	 * This perspective, if existing, will automatically be switched to
	 */
	@Override
	public String getInitialWindowPerspectiveId() {
		// getBundle returns null when the modeler bundle is not installed; then no initial
		// perspective is named.
		Bundle bundle = Platform.getBundle("de.vw.exam.client.design.modeler"); // NON-NLS-1
		if (bundle != null)
			return "perspective.modeler.nonRestricted"; // NON-NLS-1

		return null;
	}

	@Override
	public boolean preShutdown() {
		for (IWorkbenchWindow window: PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for (IWorkbenchPage page: window.getPages()) {
				IEditorReference[] editorReferences = page.getEditorReferences();
				// With save set to true, the user is asked about unsaved editors before they
				// close; a cancel there stops the shutdown.
				if (!page.closeEditors(editorReferences, true)) {
					// One cancel aborts the whole shutdown, even if editors on earlier pages are
					// already closed.
					return false;
				}
				closeFastIntro(page);
			}
		}
		// Runs only after the editors on every page have closed.
		File tempDir = FileTools.getSystemTempEntry(Exam.TEMP_DIR);
		if (tempDir != null) {
			FileTools.deleteDirectory(tempDir);
		}
		return true;
	}

	private static void closeFastIntro(IWorkbenchPage page) {
		for (IViewReference ref: page.getViewReferences()) {
			// Closes the intro only when it is shown as a fast view, and stops at the first match.
			if ("org.eclipse.ui.internal.introview".equals(ref.getId()) && ref.isFastView()) {
				IIntroPart introPart = PlatformUI.getWorkbench().getIntroManager().getIntro();
				PlatformUI.getWorkbench().getIntroManager().closeIntro(introPart);
				break;
			}
		}
	}

}
