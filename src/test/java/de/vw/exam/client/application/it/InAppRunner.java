/*
 * Runs the ApplicationJobs tests when the workbench starts, prints each failure and a pass/fail
 * count, then releases DONE. Unless ApplicationJobs.CLOSED already reached zero, it also has the
 * UI thread close the workbench.
 */
package de.vw.exam.client.application.it;

import java.util.concurrent.CountDownLatch;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Runs the in-application tests once the workbench is up, prints the summary and lets the application end. */
public class InAppRunner implements IStartup {

	/**
	 * One count, released only after the summary is printed.
	 */
	static final CountDownLatch DONE = new CountDownLatch(1);

	@Override
	public void earlyStartup() {
		Result result = JUnitCore.runClasses(ApplicationJobs.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("FAILED " + failure.getTestHeader() + ": " + failure.getTrace());
		}
		// With 5 tests run and 1 failure, this prints "4 passed, 1 failed".
		System.out.println((result.getRunCount() - result.getFailureCount()) + " passed, " + result.getFailureCount() + " failed");
		DONE.countDown();
		if (ApplicationJobs.CLOSED.getCount() > 0) {
			// earlyStartup runs off the UI thread, so the close is queued on the display.
			Display.getDefault().asyncExec(() -> PlatformUI.getWorkbench().close());
		}
	}
}
