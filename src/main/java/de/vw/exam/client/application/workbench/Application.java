/*
 * Runs the application's workbench and shuts it down. start() first takes the lock on the instance
 * location; if another process already holds it, it shows an error, records that in a static flag
 * and exits with EXIT_OK, and stop() then does nothing. Otherwise it removes a set of unwanted
 * extensions, disables the Groovy DSL plugin by preference and runs the workbench on the shared
 * display. stop() later runs on the display thread: it cleans the temp folders of open projects,
 * releases the lock, saves the workspace and closes the workbench.
 */
package de.vw.exam.client.application.workbench;

import de.vw.exam.client.utilities.util.project.ProjectHelper;
import de.vw.exam.client.utilities.util.util.OsgiPluginUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication {
	/**
	 * Set only when the lock fails; it is static so that stop(), a separate call, can see it and
	 * skip the shutdown work.
	 */
	private static boolean	shutdownBecauseOfLockedWorkspace = false;
	private static final String WORKSPACE_IN_USE = "Workspace in use";
	/**
	 * Created once when the class is initialized and shared by start() and stop(); start()
	 * disposes it on every exit path.
	 */
	static final Display DISPLAY = PlatformUI.createDisplay();

	@Override
	public Object start(IApplicationContext context) throws Exception {
		try {
			Platform.getInstanceLocation().getURL();

			// lock() returns false when another instance already holds this workspace.
			if (!Platform.getInstanceLocation().lock()) {
				// The parent shell is null because no workbench window exists yet; the same string
				// serves as title and message.
				MessageDialog.openError(null, WORKSPACE_IN_USE, WORKSPACE_IN_USE);
				shutdownBecauseOfLockedWorkspace = true;
				return IApplication.EXIT_OK;
			}
			// Runs before the workbench is created.
			deactivateForeignExtensions();

			// Do all the work here
			int returnCode = PlatformUI.createAndRunWorkbench(DISPLAY, new ApplicationWorkbenchAdvisor());

			// Extract and return code that actually indicates success / failure
			if (returnCode == PlatformUI.RETURN_RESTART) {
				// Only RETURN_RESTART becomes EXIT_RESTART; every other return code becomes
				// EXIT_OK.
				return IApplication.EXIT_RESTART;
			} else {
				return IApplication.EXIT_OK;
			}
		} finally {
			DISPLAY.dispose();
		}
	}

	@Override
	public void stop() {
		// Cleans the temp folders of open projects, releases and saves the workspace,
		// then closes the workbench on the display thread.
		if (shutdownBecauseOfLockedWorkspace) return;

		final IWorkbench workbench = PlatformUI.getWorkbench();
		// syncExec blocks stop() until the runnable has finished on the UI thread.
		DISPLAY.syncExec(() -> {
			if (DISPLAY.isDisposed()) return;

			IWorkspace ws = ResourcesPlugin.getWorkspace();
			try {
				IProject[] projects = ws.getRoot().getProjects();
				for (IProject p: projects)
					if (ProjectHelper.isOpen(p)) ProjectHelper.cleanTempFolder(p);

				// Cleanup, lock release and save run in this order within one try block.
				Platform.getInstanceLocation().release();
				ws.save(true, null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
			workbench.close();
		});
	}
	/** Disables extensions especially eclipse /groovy/ extensions that shouldn't be used in EXAM */
	private static void deactivateForeignExtensions() {
		// Each call names an extension point by namespace and name, a contributing bundle, and an
		// attribute name and value that pick one extension. The first five calls all target
		// decorators.
		OsgiPluginUtil.removeExtension(
			        "org.eclipse.ui", "decorators", // NON-NLS-2
			        "org.eclipse.jdt.ui", "id", // NON-NLS-3-4
			        "org.eclipse.jdt.ui.override.decorator"); // NON-NLS-5
		OsgiPluginUtil.removeExtension(
			        "org.eclipse.ui", "decorators", // NON-NLS-2
			        "org.eclipse.jdt.ui", "id", // NON-NLS-3-4
			        "org.eclipse.jdt.ui.interface.decorator"); // NON-NLS-5
		OsgiPluginUtil.removeExtension(
			        "org.eclipse.ui", "decorators", // NON-NLS-2
			        "org.eclipse.jdt.ui", "id", // NON-NLS-3-4
			        "org.eclipse.jdt.ui.buildpath.decorator"); // NON-NLS-5
		OsgiPluginUtil.removeExtension(
			        "org.eclipse.ui", "decorators", // NON-NLS-2
			        "org.eclipse.jdt.ui", "id", // NON-NLS-3-4
			        "org.eclipse.jdt.internal.ui.without.test.code.decorator"); // NON-NLS-5
		OsgiPluginUtil.removeExtension(
			        "org.eclipse.ui", "decorators", // NON-NLS-2
			        "org.codehaus.groovy.eclipse.dsl", "id", // NON-NLS-3-4
			        "org.codehaus.groovy.eclipse.dsl.dsldClasspathContainerDecorator"); // NON-NLS-5

		// Groovy gradle editor
		OsgiPluginUtil.removeExtension(
			        "org.eclipse.core.filebuffers", "documentSetup", // NON-NLS-2
			        "org.codehaus.groovy.eclipse.editor", "contentTypeId", // NON-NLS-3-4
			        "org.eclipse.buildship.core.files.gradlebuildscript"); // NON-NLS-5
		OsgiPluginUtil.removeExtension(
			        "org.eclipse.core.filebuffers", "documentSetup", // NON-NLS-2
			        "org.codehaus.groovy.eclipse.ui", "id", // NON-NLS-3-4
			        "org.codehaus.groovy.eclipse.editor.GradleDocumentSetupParticipant"); // NON-NLS-5

		// Groovy DSL plugin
		ScopedPreferenceStore groovyDslPrefStore = new ScopedPreferenceStore(InstanceScope.INSTANCE,
				"org.codehaus.groovy.eclipse.dsl");
		groovyDslPrefStore.setValue("org.codehaus.groovy.eclipse.dsl.disabled", true); // NON-NLS-1-2

		OsgiPluginUtil.fixURLClassPath();
	}
}
