/*
 * Keeps one action set hidden. The action set is hidden each time a perspective is activated and
 * each time a perspective reset completes, so neither step brings it back.
 */
package de.vw.exam.client.application.workbench;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Hides the given action set whenever a perspective is activated or its reset
 * is complete.
 */
public class ErasePerspectiveContributions implements IPerspectiveListener {
	private String	actionSetId;

	public ErasePerspectiveContributions(String actionSetId) {
		this.actionSetId = actionSetId;
	}

	@Override
	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspectiveDesc) {
		page.hideActionSet(actionSetId);
	}

	@Override
	public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
		// Other change ids are ignored.
		if (IWorkbenchPage.CHANGE_RESET_COMPLETE.equals(changeId)) {
			page.hideActionSet(actionSetId);
		}
	}
}
