package de.vw.exam.client.application.workbench;

import de.vw.exam.client.rpc.api.notifications.IConfigChangedListener;
import de.vw.exam.shared.ws1.base.ConfigurationTO;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.annotation.Checks;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;

/** Selects the title of the workbench window depending on the title string from the {@link ConfigurationTO} */
public class WorkbenchWindowTitleListener implements IConfigChangedListener {
	private static final String DEFAULT_TITLE = "EXAM"; // NON-NLS-1
	protected final IWorkbenchWindowConfigurer wwc;

	public WorkbenchWindowTitleListener(IWorkbenchWindowConfigurer configurer) {
		this.wwc = configurer;
	}

	@Override
	public void configChanged(final ConfigurationTO config) {
		StringBuilder titleBuilder = new StringBuilder();
		// A null config gives just the product name, for example "EXAM"; otherwise the title is
		// "<config name> - EXAM".
		if (config != null) {
			titleBuilder.append(config.getName());
			titleBuilder.append(" - "); // NON-NLS-1
		}

		// Falls back to DEFAULT_TITLE when there is no product or the product has no name.
		final String productName =
		        Checks.applyIfNonNullElse(
		                Platform.getProduct(),
		                iProd -> Checks.nonNullElse(iProd.getName(), DEFAULT_TITLE),
		                DEFAULT_TITLE);

		titleBuilder.append(productName);

		setTitle(titleBuilder.toString());
	}

	/** starts the setTitle-Command asynchron on the Display Thread */
	private void setTitle(String title) {
		try {
			// asyncExec queues the title change on the display thread and returns without waiting
			// for it.
			PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
				wwc.setTitle(title);
			});
		} catch (SWTException e) {
			// a disposed display is ignored, any other error is rethrown
			if (e.code != SWT.ERROR_DEVICE_DISPOSED) {
				throw e;
			}
		}
	}
}
