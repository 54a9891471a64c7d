package de.vw.exam.client.common.ui;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Holds the status line of each workbench window, so other code can look it up by window.
 */
public class StatusLineManagerRegistry {

	private static final Map<IWorkbenchWindow, IStatusLineManager>	MANAGERS	= new WeakHashMap<>();

	private StatusLineManagerRegistry() {}

	public static synchronized void registerStatusLineManager(IWorkbenchWindow window, IStatusLineManager manager) {
		MANAGERS.put(window, manager);
	}

	public static synchronized IStatusLineManager getStatusLineManager(IWorkbenchWindow window) {
		return MANAGERS.get(window);
	}
}
