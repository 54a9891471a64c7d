/*
 * A singleton that fans out window life-cycle events. The code driving a window calls the fire
 * methods, and each listener given to addListener gets the matching callback on the firing thread,
 * in the order the listeners were added.
 */
package de.vw.exam.client.utilities.util.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when a workbench window is about to open, has opened and has closed.
 */
public class WorkbenchWindowEventRegistry {

	/** Listener of the window events. */
	public interface IWorkbenchWindowEventListener {
		void preWindowOpen();

		void postWindowOpen();

		void postWindowClose();
	}

	private static final WorkbenchWindowEventRegistry	INSTANCE	= new WorkbenchWindowEventRegistry();

	/**
	 * Copy-on-write, so a listener may remove itself while an event is being fired; the fire loops
	 * over the list as it was when the fire began.
	 */
	private final List<IWorkbenchWindowEventListener>	listeners	= new CopyOnWriteArrayList<>();

	private WorkbenchWindowEventRegistry() {}

	public static WorkbenchWindowEventRegistry getInstance() {
		return INSTANCE;
	}

	public void addListener(IWorkbenchWindowEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IWorkbenchWindowEventListener listener) {
		listeners.remove(listener);
	}

	public void firePreWindowOpen() {
		// An exception from one listener ends the loop, so later listeners miss that event.
		listeners.forEach(IWorkbenchWindowEventListener::preWindowOpen);
	}

	public void firePostWindowOpen() {
		listeners.forEach(IWorkbenchWindowEventListener::postWindowOpen);
	}

	public void firePostWindowClose() {
		listeners.forEach(IWorkbenchWindowEventListener::postWindowClose);
	}
}
