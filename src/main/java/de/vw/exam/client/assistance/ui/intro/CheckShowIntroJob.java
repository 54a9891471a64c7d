/*
 * A UI job that, run on the display thread, opens the workbench intro when the workbench
 * preference for showing it is true; otherwise it does nothing, and either way it reports OK.
 */
package de.vw.exam.client.assistance.ui.intro;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IWorkbenchPreferenceConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

/**
 * Shows the intro when the workbench preference "show intro on startup" is set.
 */
public class CheckShowIntroJob extends UIJob {

	public CheckShowIntroJob() {
		super("Check show intro"); // NON-NLS-1
	}

	@Override
	public IStatus runInUIThread(IProgressMonitor monitor) {
		if (PlatformUI.getPreferenceStore().getBoolean(IWorkbenchPreferenceConstants.SHOW_INTRO)) {
			// With no preferred window given, the intro manager picks the window; false asks for
			// the full intro rather than standby mode.
			PlatformUI.getWorkbench().getIntroManager().showIntro(null, false);
		}
		return Status.OK_STATUS;
	}
}
