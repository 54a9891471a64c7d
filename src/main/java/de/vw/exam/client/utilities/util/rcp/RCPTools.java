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
	 * Returns the shell of the active workbench window, else the display's active shell, else the
	 * shell of the first workbench window. On GTK a window becomes the active shell only after it
	 * opened, and until then the splash may be the display's active shell.
	 */
	public static Shell getActiveShellNotNull() {
		IWorkbenchWindow window = getActiveWindow();
		if (window != null) {
			return window.getShell();
		}
		Shell shell = Display.getDefault().getActiveShell();
		return shell != null ? shell : PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
	}
}
