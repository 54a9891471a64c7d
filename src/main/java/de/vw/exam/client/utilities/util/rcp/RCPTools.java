package de.vw.exam.client.utilities.util.rcp;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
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

	/**
	 * Returns the display's active shell, else the shell of the active (or, with no window
	 * manager, the first) workbench window.
	 */
	public static Shell getActiveShellNotNull() {
		Shell shell = Display.getDefault().getActiveShell();
		if (shell != null) {
			return shell;
		}
		IWorkbenchWindow window = getActiveWindow();
		if (window == null) {
			window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		}
		return window.getShell();
	}
}
