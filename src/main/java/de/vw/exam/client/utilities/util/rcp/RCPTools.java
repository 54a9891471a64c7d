package de.vw.exam.client.utilities.util.rcp;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Helpers for the running workbench.
 */
public class RCPTools {

	private RCPTools() {}

	/** Returns the active workbench window, or null. */
	public static IWorkbenchWindow getActiveWindow() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}

	/** Returns the active page of the active workbench window, or null. */
	public static IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = getActiveWindow();
		return window == null ? null : window.getActivePage();
	}
}
