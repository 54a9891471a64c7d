package de.vw.exam.client.application.workbench;

import de.vw.exam.client.application.internal.ClientPlugin;
import de.vw.exam.client.application.preferences.PreferenceConstants;
import de.vw.exam.client.assistance.ui.intro.CheckShowIntroJob;
import de.vw.exam.client.common.core.links.ExamDDEServerManager;
import de.vw.exam.client.rpc.api.notifications.ConfigChangedNotifier;
import de.vw.exam.client.utilities.util.listener.CutPasteNotifyListener;
import de.vw.exam.client.utilities.util.listener.ExamTransfer;
import de.vw.exam.client.utilities.util.listener.WorkbenchWindowEventRegistry;
import de.vw.exam.client.utilities.util.rcp.RCPTools;

import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.menu.MToolControl;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jdt.annotation.Checks;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.internal.views.log.Activator;
import org.osgi.framework.Bundle;

/**
 * Configures the workbench window of the application
 */
@SuppressWarnings("restriction")
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	/** the DDE-ServerManager of this window */
	private final ExamDDEServerManager linkmanager = new ExamDDEServerManager();
	/**
	 * Kept so that the same listener instance can be removed in preWindowShellClose().
	 */
	private TraverseListener traverseListenerForEsc;
	/** Removed again when the window closes. */
	private final WorkbenchWindowTitleListener titleListener;

	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);

		// Every window advisor registers its own title listener at construction.
		titleListener = new WorkbenchWindowTitleListener(configurer);
		ConfigChangedNotifier.addConfigChangedListener(titleListener);
	}

	@Override
	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}

	@Override
	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();

		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		configurer.setShowProgressIndicator(true);
		configurer.setShowFastViewBars(true);
		configurer.setShowPerspectiveBar(true);

		// Fired after the window configuration flags above are set.
		WorkbenchWindowEventRegistry.getInstance().firePreWindowOpen();

		// deactivate "show traditional tabs"
		IPreferenceStore store = PlatformUI.getPreferenceStore();
		// Written to the workbench preference store, so the setting persists for later starts.
		store.setValue("SHOW_TRADITIONAL_STYLE_TABS", false);
	}

	@Override
	public void postWindowOpen() {
		// show intro

		try {
			final IPreferenceStore store = ClientPlugin.getDefault().getPreferenceStore();
			final Bundle bundle = Checks.requireNonNull(
			        ClientPlugin.getDefault().getBundle());

			final String version =
			        bundle.getHeaders().get("Bundle-Version").toString(); // NON-NLS-1

			// The intro is shown only when the stored "ShowIntro" value differs from the bundle
			// version, for example on first start or after an update. Storing the version
			// afterwards sends later starts of the same version to the else branch.
			if (!store.getString(PreferenceConstants.SHOW_INTRO).equals(version)) {
				// Show intro page after a new installation (based on the check, if the previous
				// installed version of exam corresponds to the current version of exam)
				PlatformUI.getWorkbench().getIntroManager().showIntro(
				        null,
				        false);
				// set default settings in log view
				initializeLogViewSettings();
				store.setValue(PreferenceConstants.SHOW_INTRO, version);
			} else { // if no new version is installed, start the job to check the intro.
				CheckShowIntroJob checkIfIntro = new CheckShowIntroJob();
				checkIfIntro.schedule();
			}

		} catch (Throwable e) {
			// Any failure here, including a missing Bundle-Version header, is swallowed so that
			// the window setup below still runs.
			e.getClass();
		}

		deactivateQuickAccess();
		deactivateExternalToolActionSet();

		// Init and start DDE-Server
		linkmanager.generateDDEServer();

		addTraverseListener();
		WorkbenchWindowEventRegistry.getInstance().firePostWindowOpen();
	}

	/**
	 * sets the options of the log view to the default initialization settings
	 */
	private static void initializeLogViewSettings() {
		// initialize the log settings
		IDialogSettings settings = Activator.getDefault().getDialogSettings().getSection(
		        "org.eclipse.ui.internal.views.log.LogView"); // NON-NLS-1

		// The section is created on first use.
		if (settings == null) {
			settings = Activator.getDefault().getDialogSettings().addNewSection(
			        "org.eclipse.ui.internal.views.log.LogView"); // NON-NLS-1
		}

		// the options for the limitation (limit the showed log entries
		settings.put("useLimit", false); // NON-NLS-1
		// The limit of 50 is stored but has no effect while useLimit is false.
		settings.put("limit", 50); // NON-NLS-1

		// the log entries which are shown in the log view
		settings.put("info", true); // NON-NLS-1
		settings.put("ok", false); // NON-NLS-1
		settings.put("warning", true); // NON-NLS-1
		settings.put("error", true); // NON-NLS-1

		settings.put("allSessions", true); // NON-NLS-1
	}

	/**
	 * Hides the external tools action set in the active page and in every activated or reset perspective
	 *
	 */
	private static void deactivateExternalToolActionSet() {
		// Without an active page nothing is hidden and no listener is added.
		final IWorkbenchPage page = RCPTools.getActivePage();
		if (page != null) {
			String actionSetId = "org.eclipse.ui.externaltools.ExternalToolsSet"; // NON-NLS-1
			page.hideActionSet(actionSetId);
			// Hiding affects only the current perspective, so the listener repeats it on every
			// activation or reset.
			page.getWorkbenchWindow().addPerspectiveListener(new ErasePerspectiveContributions(actionSetId));
		}
	}

	/**
	 * Hides the quick access search field of the active window, looked up via reflection
	 */
	private static void deactivateQuickAccess() {
		try {
			final IWorkbenchWindow window = RCPTools.getActiveWindow();
			// Runs only for a window class named "WorkbenchWindow". Any reflection failure, or a
			// missing SearchField, is swallowed and leaves quick access visible.
			if (window != null && window.getClass().getSimpleName().equals("WorkbenchWindow")) { // NON-NLS-1

				final Object mWindow =
				    window.getClass().getMethod("getModel").invoke(window); // NON-NLS-1
				final Object context =
				    mWindow.getClass().getMethod("getContext").invoke(mWindow); // NON-NLS-1
				final EModelService modelService =
				    (EModelService) context.getClass().getMethod("get", //$NON-NLS-1$
				            Class.class).invoke(
				                    context, EModelService.class);

				final MToolControl searchField =
				    (MToolControl) modelService.find("SearchField", // NON-NLS-1
				            (MUIElement) mWindow);
				searchField.setToBeRendered(false);
			}
		} catch (final Exception e) {
			e.getClass();
		}
	}

	/**
	 * Adds the {@link TraverseListener} to this window's shell for recognizing the
	 * esc-key.
	 */
	private void addTraverseListener() {
		this.traverseListenerForEsc = e -> {
			// Esc cancels a pending cut: EXAM clipboard content is cleared and listeners are
			// notified.
			if (e.keyCode == SWT.ESC) {
				resetClipboardContentAfterCutPaste();
				CutPasteNotifyListener.fireCutPropertyChangeEventCancelCut();
			}
		};

		getWindowConfigurer().getWindow().getShell().addTraverseListener(this.traverseListenerForEsc);
	}

	/**
	 * Removes the {@link TraverseListener} from this window's shell.
	 */
	private void removeTraverseListener() {
		getWindowConfigurer().getWindow().getShell().removeTraverseListener(this.traverseListenerForEsc);
	}

	/**
	 * Clear Clipboard if contains EXAM content
	 */
	static void resetClipboardContentAfterCutPaste() {
		// The Clipboard holds OS resources and is always disposed at the end.
		Clipboard c = new Clipboard(PlatformUI.getWorkbench().getDisplay());
		Object content = c.getContents(ExamTransfer.getTransfer());
		if (content != null) {
			// clearContents() clears only data this application owns, so the content is set again
			// first to take ownership.
			c.setContents(new Object[] {content}, new Transfer[] {ExamTransfer.getTransfer()});
			c.clearContents();
		}
		c.dispose();
	}

	/**
	 * Removes the esc-key listener before the window shell closes
	 */
	@Override
	public boolean preWindowShellClose() {
		removeTraverseListener();
		return super.preWindowShellClose();
	}

	@Override
	public void postWindowClose() {
		// Stops the DDE servers started in postWindowOpen().
		linkmanager.shutdownAllDDEServer();
		ConfigChangedNotifier.removeConfigChangedListener(titleListener);
		WorkbenchWindowEventRegistry.getInstance().firePostWindowClose();
	}
}
