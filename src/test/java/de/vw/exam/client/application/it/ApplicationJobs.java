/*
 * Integration tests that run inside the live application. They check its startup, windows, menus,
 * intro, title, cut handling, link servers, splash pictures, support zip, about page and shutdown.
 * JUnit runs the methods in name order, so each t test sees the state left by the ones before it.
 * u03 then stops the application, and u11 reads what u03's pre-shutdown listener stored in static
 * fields. Display work goes through ui, platform internals are reached by reflection through call
 * and field, and native dialogs are driven with xdotool.
 */
package de.vw.exam.client.application.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.vw.exam.client.application.internal.ClientPlugin;
import de.vw.exam.client.application.internal.splash.Feiertage;
import de.vw.exam.client.application.internal.splash.MySplashHandler;
import de.vw.exam.client.application.workbench.ApplicationWorkbenchAdvisor;
import de.vw.exam.client.application.workbench.ApplicationWorkbenchWindowAdvisor;
import de.vw.exam.client.assistance.ui.intro.CheckShowIntroJob;
import de.vw.exam.client.common.core.links.ExamDDEServer;
import de.vw.exam.client.common.core.links.ExamDDEServerManager;
import de.vw.exam.client.common.ui.StatusLineManagerRegistry;
import de.vw.exam.client.rpc.api.notifications.ConfigChangedNotifier;
import de.vw.exam.client.utilities.util.constants.Exam;
import de.vw.exam.client.utilities.util.file.FileTools;
import de.vw.exam.client.utilities.util.listener.CutPasteNotifyListener;
import de.vw.exam.client.utilities.util.listener.ExamTransfer;
import de.vw.exam.client.utilities.util.listener.WorkbenchWindowEventRegistry;
import de.vw.exam.client.utilities.util.listener.WorkbenchWindowEventRegistry.IWorkbenchWindowEventListener;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.plugin.AbstractBasicUIPlugin;
import de.vw.exam.client.utilities.util.util.OsgiPluginUtil;
import de.vw.exam.shared.ws1.base.ConfigurationTO;

import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.SideValue;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MToolControl;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPreferenceConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.Perspective;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.internal.WorkbenchWindowConfigurer;
import org.eclipse.ui.internal.about.InstallationDialog;
import org.eclipse.ui.internal.part.NullEditorInput;
import org.eclipse.ui.part.EditorPart;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.service.application.ApplicationHandle;

/**
 * One test a job of the running application, in job order; the stop from outside ends the run.
 */
@SuppressWarnings({"restriction", "unchecked"})
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ApplicationJobs {

	// The application bundle's symbolic name. It also serves as the contributor name and as the
	// prefix of the command, page and application ids used below.
	static final String HOST = "de.vw.exam.client.application";
	static final String EXTERNAL_TOOLS = "org.eclipse.ui.externaltools.ExternalToolsSet";
	// Released by u03's post-shutdown listener once the workbench is down; u03 waits on it for up
	// to a minute.
	static final CountDownLatch CLOSED = new CountDownLatch(1);
	// Written by u03's pre-shutdown listener and checked by u11. The starting values make u11 fail
	// if that listener never ran.
	static int editorsAtPreShutdown = -1;
	static boolean tempEntryAtPreShutdown = true;

	// A perspective factory that adds nothing to the layout.
	public static class TestPerspective implements IPerspectiveFactory {
		@Override
		public void createInitialLayout(IPageLayout layout) {}
	}

	// An editor with no controls whose dirty state the tests switch through a static flag, so that
	// a save prompt can be forced.
	public static class TestEditor extends EditorPart {
		/**
		 * Static, so it applies to every open instance. t11 sets it before preShutdown and clears
		 * it once the prompt is answered.
		 */
		static boolean dirty;
		@Override
		public void init(IEditorSite site, IEditorInput input) {
			setSite(site);
			setInput(input);
		}
		@Override
		public void createPartControl(Composite parent) {}
		@Override
		public void setFocus() {}
		@Override
		public void doSave(IProgressMonitor monitor) {}
		@Override
		public void doSaveAs() {}
		@Override
		public boolean isDirty() {
			return dirty;
		}
		@Override
		public boolean isSaveAsAllowed() {
			return false;
		}
	}

	interface Ui<T> {
		T run() throws Exception;
	}

	/** Runs on the display thread; what it throws fails the test. */
	static <T> T ui(Ui<T> body) throws Exception {
		// Slot 0 takes the body's result and slot 1 whatever it threw. syncExec blocks until the
		// body has run, so both slots are final when it returns.
		Object[] result = new Object[2];
		Display.getDefault().syncExec(() -> {
			try {
				result[0] = body.run();
			} catch (Throwable t) {
				result[1] = t;
			}
		});
		// Errors, failed assertions among them, are rethrown as they are; any other Throwable is
		// cast to Exception.
		if (result[1] instanceof Error) {
			throw (Error) result[1];
		} else if (result[1] != null) {
			throw (Exception) result[1];
		}
		// Unchecked cast: a wrong T fails only where the caller uses the value.
		return (T) result[0];
	}

	// Invokes a no-argument method declared on type, private ones included, on target.
	static Object call(Object target, Class<?> type, String method) throws Exception {
		Method m = type.getDeclaredMethod(method);
		m.setAccessible(true);
		return m.invoke(target);
	}

	// Reads a field declared on type, private or not; a null target reads a static field.
	static Object field(Object target, Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	static IWorkbench workbench() {
		return PlatformUI.getWorkbench();
	}

	// The first workbench window is taken as the main window.
	static WorkbenchWindow main() {
		return (WorkbenchWindow) workbench().getWorkbenchWindows()[0];
	}

	// The workspace folder, taken from the path part of the instance location URL.
	static Path workspace() {
		return Path.of(Platform.getInstanceLocation().getURL().getFile());
	}

	// Joins the items' ids with commas. An item without an id shows its menu text if it is a
	// MenuManager, otherwise a dash.
	static String ids(IContributionItem[] items) {
		return Arrays.stream(items).map(i -> i.getId() != null ? i.getId() : i instanceof MenuManager ? ((MenuManager) i).getMenuText() : "-")
				.collect(Collectors.joining(","));
	}

	// Runs xdotool under a 120-second timeout and fails unless it exits with 0. It reads all
	// output before waiting and returns the first line, such as the window id from a search.
	static String xdotool(String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of("timeout", "120", "xdotool"));
		command.addAll(List.of(args));
		Process p = new ProcessBuilder(command).start();
		String out = new String(p.getInputStream().readAllBytes()).trim();
		assertEquals(0, p.waitFor());
		return out.split("\n")[0];
	}

	@Test
	public void t01StartRunsTheWorkbenchWithTheAdvisors() throws Exception {
		// The running instance must hold the workspace lock, which the second start in t02 runs
		// into.
		assertTrue(Platform.getInstanceLocation().isLocked());
		assertTrue(call(workbench(), Workbench.class, "getAdvisor") instanceof ApplicationWorkbenchAdvisor);
		assertTrue(call(main(), WorkbenchWindow.class, "getWindowAdvisor") instanceof ApplicationWorkbenchWindowAdvisor);
		// Startup must have disabled the DSL support through its instance preference and turned
		// off jar URL caching, as fixURLClassPath does.
		assertTrue(InstanceScope.INSTANCE.getNode("org.codehaus.groovy.eclipse.dsl").getBoolean("org.codehaus.groovy.eclipse.dsl.disabled", false));
		assertFalse(URLConnection.getDefaultUseCaches("jar"));
	}

	// Ids of the decorator elements this bundle contributes, sorted so the result does not depend
	// on registry order.
	static List<String> decorators() {
		return Arrays.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.decorators"))
				.filter(e -> HOST.equals(e.getContributor().getName())).map(e -> e.getAttribute("id")).sorted().collect(Collectors.toList());
	}

	@Test
	public void t01RemoveExtensionTakesOnlyTheMatchingExtension() {
		// A wrong contributor, an extension point holding no such id and an unknown extension
		// point must each leave both test decorators in place.
		OsgiPluginUtil.removeExtension("org.eclipse.ui", "decorators", "org.eclipse.jdt.ui", "id", "test.decorator.remove");
		OsgiPluginUtil.removeExtension("org.eclipse.ui", "perspectives", HOST, "id", "test.decorator.remove");
		OsgiPluginUtil.removeExtension("org.eclipse.ui", "nosuchpoint", HOST, "id", "test.decorator.remove");
		assertEquals(List.of("test.decorator.keep", "test.decorator.remove"), decorators());
		// Only the exact match goes; test.decorator.keep from the same bundle stays.
		OsgiPluginUtil.removeExtension("org.eclipse.ui", "decorators", HOST, "id", "test.decorator.remove");
		assertEquals(List.of("test.decorator.keep"), decorators());
	}

	@Test
	public void t02SecondInstanceIsRefused() throws Exception {
		// Starts a second copy on the same workspace, with EXAM_TEST removed from its environment.
		ProcessBuilder builder = new ProcessBuilder(System.getProperty("exam.start"), "-data", workspace().toString()).inheritIO();
		builder.environment().remove("EXAM_TEST");
		Process second = builder.start();
		// The locked workspace makes the second copy show the Workspace in use dialog. Return
		// confirms it, and that copy must then exit with 0 within a minute.
		String dialog = xdotool("search", "--sync", "--onlyvisible", "--name", "Workspace in use");
		xdotool("windowfocus", "--sync", dialog, "key", "Return");
		assertTrue(second.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, second.exitValue());
	}

	@Test
	public void t04WorkbenchSetup() throws Exception {
		WorkbenchAdvisor advisor = (WorkbenchAdvisor) call(workbench(), Workbench.class, "getAdvisor");
		// Save and restore must be on, no initial perspective id may be given, and help must be
		// available in dialogs.
		assertTrue(((IWorkbenchConfigurer) call(advisor, WorkbenchAdvisor.class, "getWorkbenchConfigurer")).getSaveAndRestore());
		assertNull(advisor.getInitialWindowPerspectiveId());
		assertTrue(TrayDialog.isDialogHelpAvailable());
		// Log view activation must be switched off in the workspace preferences.
		assertTrue(Files.readString(workspace().resolve(".metadata/.plugins/org.eclipse.core.runtime/.settings/org.eclipse.ui.views.log.prefs"))
				.contains("activate=false"));
	}

	@Test
	public void t05MenusToolBarAndStatusLine() throws Exception {
		ui(() -> {
			WorkbenchWindow window = main();
			MenuManager bar = window.getMenuManager();
			// Top-level menus and file menu groups are compared in exact order, so adding or
			// moving a contribution changes these strings.
			assertEquals("menu.application.file.nonRestricted,menu.application.edit.nonRestricted,menu.application.navigate.nonRestricted,"
					+ "org.eclipse.search.menu,org.eclipse.ui.run,menu.application.window.nonRestricted,menu.application.help.nonRestricted,edit",
					ids(bar.getItems()));
			assertEquals("new,NewGroup,Recent Files,-,CloseGroup,SaveGroup,-,HistoryGroup,-,ImpExpGroup,-",
					ids(bar.findMenuUsingPath("menu.application.file.nonRestricted").getItems()));
			assertEquals("openPerspective,showView,-", ids(bar.findMenuUsingPath("menu.application.window.nonRestricted").getItems()));
			// The main toolbar holds the file, save, save all, print, navigate, back and forward
			// items, in that order.
			IContributionItem toolBar = window.getCoolBarManager2().find("toolbar.application.main.global.nonRestricted");
			assertEquals(String.join(",", "file", ActionFactory.SAVE.getId(), ActionFactory.SAVE_ALL.getId(), ActionFactory.PRINT.getId(),
					"nonRestricted.navigate", ActionFactory.BACKWARD_HISTORY.getId(), ActionFactory.FORWARD_HISTORY.getId()),
					ids(((ToolBarContributionItem) toolBar).getToolBarManager().getItems()));
			// The window must have registered its own status line under itself.
			assertSame(window.getStatusLineManager(), StatusLineManagerRegistry.getStatusLineManager(window));
			return null;
		});
	}

	// True when the external tools action set is in the active perspective's always-off list, read
	// through the internal WorkbenchPage and Perspective.
	static boolean hidden(IWorkbenchPage page) throws Exception {
		return ((Perspective) call(page, WorkbenchPage.class, "getActivePerspective")).getAlwaysOffActionSets().stream()
				.anyMatch(set -> set.getId().equals(EXTERNAL_TOOLS));
	}

	@Test
	public void t06WindowSetUpAndCleanUp() throws Exception {
		List<String> events = new CopyOnWriteArrayList<>();
		// Records the three events in order. preWindowOpen also adds a SearchField tool control to
		// the top trim of the newest window, so the test can see whether the window setup hides
		// it.
		IWorkbenchWindowEventListener listener = new IWorkbenchWindowEventListener() {
			@Override
			public void preWindowOpen() {
				events.add("preWindowOpen");
				// the quick access field, contributed by the IDE elsewhere
				MApplication application = workbench().getService(MApplication.class);
				// The window being opened is taken to be the last child of the application model.
				MTrimmedWindow window = (MTrimmedWindow) application.getChildren().get(application.getChildren().size() - 1);
				EModelService models = workbench().getService(EModelService.class);
				MToolControl searchField = models.createModelElement(MToolControl.class);
				searchField.setElementId("SearchField");
				models.getTrim(window, SideValue.TOP).getChildren().add(searchField);
			}
			@Override
			public void postWindowOpen() {
				events.add("postWindowOpen");
			}
			@Override
			public void postWindowClose() {
				events.add("postWindowClose");
			}
		};
		WorkbenchWindowEventRegistry.getInstance().addListener(listener);
		// Set to true so that the false asserted below shows the window setup turned it off.
		PlatformUI.getPreferenceStore().setValue("SHOW_TRADITIONAL_STYLE_TABS", true);
		ui(() -> {
			// Opens a second window, which runs the window advisor and fires the registry's
			// events.
			WorkbenchWindow window = (WorkbenchWindow) workbench().openWorkbenchWindow("test.perspective", null);
			WorkbenchWindowConfigurer configurer = (WorkbenchWindowConfigurer) call(window, WorkbenchWindow.class, "getWindowConfigurer");
			assertTrue(configurer.getShowCoolBar() && configurer.getShowStatusLine() && configurer.getShowProgressIndicator()
					&& configurer.getShowPerspectiveBar());
			assertFalse(PlatformUI.getPreferenceStore().getBoolean("SHOW_TRADITIONAL_STYLE_TABS"));
			assertFalse(window.getService(EModelService.class).find("SearchField", window.getModel()).isToBeRendered());
			IWorkbenchPage page = window.getActivePage();
			// The external tools set must be hidden right away, and again after a perspective
			// reset.
			assertTrue(hidden(page));
			page.resetPerspective();
			assertTrue(hidden(page));
			window.close();
			return null;
		});
		// The listener is removed before the check, so windows opened later add no events.
		WorkbenchWindowEventRegistry.getInstance().removeListener(listener);
		assertEquals(List.of("preWindowOpen", "postWindowOpen", "postWindowClose"), events);
	}

	@Test
	public void t07IntroOnANewVersionElseTheCheckJob() throws Exception {
		IPreferenceStore store = ClientPlugin.getDefault().getPreferenceStore();
		String version = ClientPlugin.getDefault().getBundle().getHeaders().get("Bundle-Version");
		// Startup must have stored this bundle's version under ShowIntro.
		assertEquals(version, store.getString("ShowIntro"));
		List<Job> checks = new CopyOnWriteArrayList<>();
		// Collects each CheckShowIntroJob scheduled while the listener is attached.
		JobChangeAdapter jobs = new JobChangeAdapter() {
			@Override
			public void scheduled(IJobChangeEvent event) {
				if (event.getJob() instanceof CheckShowIntroJob) {
					checks.add(event.getJob());
				}
			}
		};
		Job.getJobManager().addJobChangeListener(jobs);
		// shown on the first start, on this new workspace
		ui(() -> workbench().getIntroManager().closeIntro(Objects.requireNonNull(workbench().getIntroManager().getIntro())));
		// With SHOW_INTRO true, opening a window must schedule exactly one check job, and once
		// that job is joined the intro must be open.
		PlatformUI.getPreferenceStore().setValue(IWorkbenchPreferenceConstants.SHOW_INTRO, true);
		ui(() -> workbench().openWorkbenchWindow(null).close());
		assertEquals(1, checks.size());
		checks.get(0).join();
		assertTrue(ui(() -> workbench().getIntroManager().getIntro() != null));
		PlatformUI.getPreferenceStore().setValue(IWorkbenchPreferenceConstants.SHOW_INTRO, false);

		IDialogSettings logView = org.eclipse.ui.internal.views.log.Activator.getDefault().getDialogSettings()
				.getSection("org.eclipse.ui.internal.views.log.LogView");
		// An old ShowIntro version and a log view limit of 7 are set first. The next window must
		// store the current version again and reset the limit to 50, without scheduling another
		// check job.
		logView.put("limit", 7);
		store.setValue("ShowIntro", "4.6.2");
		ui(() -> workbench().openWorkbenchWindow(null).close());
		Job.getJobManager().removeJobChangeListener(jobs);
		assertEquals(version, store.getString("ShowIntro"));
		assertEquals(50, logView.getInt("limit"));
		assertEquals(1, checks.size());
	}

	/** The main window's title once it is the expected one, or after ten seconds. */
	static String title(String expected) throws Exception {
		// Polls every 100 ms, at most 100 times, reading the shell text on the display thread.
		String title = null;
		for (int i = 0; i < 100 && !expected.equals(title); i++) {
			Thread.sleep(100);
			title = ui(() -> main().getShell().getText());
		}
		return title;
	}

	@Test
	public void t08TitleFromTheConfiguration() throws Exception {
		String product = Platform.getProduct().getName();
		ConfigurationTO config = new ConfigurationTO();
		config.setName("Bench 7");
		// The title is polled because it may change after the fire returns. A named configuration
		// gives name, dash, product, and null gives the product name alone.
		ConfigChangedNotifier.fireConfigChanged(config);
		assertEquals("Bench 7 - " + product, title("Bench 7 - " + product));
		ConfigChangedNotifier.fireConfigChanged(null);
		assertEquals(product, title(product));
	}

	@Test
	public void t09EscCancelsAPendingCut() throws Exception {
		List<String> told = new CopyOnWriteArrayList<>();
		PropertyChangeListener listener = event -> told.add(event.getPropertyName());
		CutPasteNotifyListener.addPropertyChangeListener(listener);
		ui(() -> {
			Clipboard clipboard = new Clipboard(Display.getCurrent());
			// Puts a pending cut on the clipboard under the application's own transfer and reads
			// it back once.
			clipboard.setContents(new Object[] {"cut"}, new Transfer[] {ExamTransfer.getTransfer()});
			assertEquals("cut", clipboard.getContents(ExamTransfer.getTransfer()));
			Event esc = new Event();
			esc.keyCode = SWT.ESC;
			esc.detail = SWT.TRAVERSE_ESCAPE;
			// An ESC traverse on the main shell must clear that transfer's content and fire
			// CANCEL_CUT.
			main().getShell().notifyListeners(SWT.Traverse, esc);
			assertNull(clipboard.getContents(ExamTransfer.getTransfer()));
			clipboard.dispose();
			return null;
		});
		CutPasteNotifyListener.removePropertyChangeListener(listener);
		assertTrue(told.contains(CutPasteNotifyListener.CANCEL_CUT));
	}

	@Test
	public void t10LinkServersFollowTheWindow() throws Exception {
		ui(() -> {
			IWorkbenchWindow window = workbench().openWorkbenchWindow(null);
			// The advisor's private linkmanager and its server list are read by reflection. The
			// list is copied so the server can still be checked after close clears the list.
			ExamDDEServerManager links = (ExamDDEServerManager) field(call(window, WorkbenchWindow.class, "getWindowAdvisor"),
					ApplicationWorkbenchWindowAdvisor.class, "linkmanager");
			List<ExamDDEServer> servers = List.copyOf((List<ExamDDEServer>) field(links, ExamDDEServerManager.class, "servers"));
			// Opening a window starts one link server; closing the window must stop it and empty
			// the list.
			assertEquals(1, servers.size());
			assertTrue(servers.get(0).isRunning());
			window.close();
			assertFalse(servers.get(0).isRunning());
			assertTrue(((List<?>) field(links, ExamDDEServerManager.class, "servers")).isEmpty());
			return null;
		});
	}

	/** The pictures a splash handler picks for the SPLASH_DATE given; the handler's image goes with them. */
	static List<String> splashPictures(String date) throws Exception {
		// The handler takes the SPLASH_DATE property as the day to pick for; the static
		// picturesToShow is read after a handler has been constructed.
		System.setProperty("SPLASH_DATE", date);
		return ui(() -> {
			Image image = (Image) field(new MySplashHandler(), MySplashHandler.class, "image");
			List<String> pictures = List.copyOf((List<String>) field(null, MySplashHandler.class, "picturesToShow"));
			// An image must exist exactly when some picture was picked; it is disposed here
			// because nothing shows it.
			assertEquals(pictures.isEmpty(), image == null);
			if (image != null) {
				image.dispose();
			}
			return pictures;
		});
	}

	@Test
	public void t11CancelInTheSavePromptStopsTheShutdown() throws Exception {
		// A file in the system temp folder, which must survive because the shutdown is cancelled.
		new File(FileTools.createSystemTempEntry(Exam.TEMP_DIR), "z").createNewFile();
		IWorkbenchPage page = ui(() -> main().getActivePage());
		ui(() -> {
			page.setPerspective(workbench().getPerspectiveRegistry().findPerspectiveWithId("test.perspective"));
			return page.openEditor(new NullEditorInput(), "test.editor");
		});
		// The dirty editor makes preShutdown ask about saving.
		TestEditor.dirty = true;
		WorkbenchAdvisor advisor = (WorkbenchAdvisor) call(workbench(), Workbench.class, "getAdvisor");
		boolean[] shutdown = {true};
		CountDownLatch asked = new CountDownLatch(1);
		// preShutdown is queued with asyncExec because it blocks in the Save Resource prompt,
		// which xdotool then cancels with Escape.
		Display.getDefault().asyncExec(() -> {
			shutdown[0] = advisor.preShutdown();
			asked.countDown();
		});
		xdotool("windowfocus", "--sync", xdotool("search", "--sync", "--onlyvisible", "--name", "Save Resource"), "key", "Escape");
		assertTrue(asked.await(60, TimeUnit.SECONDS));
		// Cleared so later shutdowns are not prompted.
		TestEditor.dirty = false;
		// A cancelled prompt must keep the workbench running, the editor open and the temp folder
		// in place.
		assertFalse(shutdown[0]);
		assertEquals(1, page.getEditorReferences().length);
		assertTrue(FileTools.getSystemTempEntry(Exam.TEMP_DIR) != null);
	}

	@Test
	public void t12SplashPictureOfTheDay() throws Exception {
		// src/test/in-app starts with SPLASH_DATE=24.12.<this year>
		assertEquals(List.of("images/weihnachten.bmp"), field(null, MySplashHandler.class, "picturesToShow"));
		Calendar easter = Feiertage.OSTERSONNTAG.getDate();
		int year = easter.get(Calendar.YEAR);
		// Easter's day and month come from Feiertage. Calendar months count from 0, hence the plus
		// one.
		assertEquals(List.of("images/ostern.bmp"), splashPictures(easter.get(Calendar.DAY_OF_MONTH) + "." + (easter.get(Calendar.MONTH) + 1) + "." + year));
		// The first Advent is given in the d.M.yyyy form the handler reads.
		assertEquals(List.of("images/advent.bmp"), splashPictures(new SimpleDateFormat("d.M.yyyy").format(Feiertage.ADVENT_1.getDate().getTime())));
		// A day without a configured picture gives two random pictures, while an empty SPLASH_DATE
		// gives no random ones.
		List<String> random = splashPictures("1.7." + year);
		assertEquals(2, random.size());
		assertTrue(random.stream().allMatch(picture -> picture.startsWith("/images/random/")));
		assertTrue(splashPictures("").stream().noneMatch(picture -> picture.contains("random")));
	}

	@Test
	public void t13SupportZipOfTheLogs() throws Exception {
		// The zip goes next to the workspace folder and is deleted first, so a file left from an
		// earlier run cannot pass.
		Path zip = workspace().resolveSibling("support.zip");
		Files.deleteIfExists(zip);
		// Writes a line to the workspace .log, which the zip is expected to contain.
		Log.logger(getClass()).warn("a line for the workspace log", null);
		// Focuses the main window and waits until SWT reports an active shell before the command
		// runs.
		xdotool("windowfocus", "--sync", xdotool("search", "--onlyvisible", "--name", "^" + Platform.getProduct().getName()));
		while (!ui(() -> Display.getCurrent().getActiveShell() != null)) {
			Thread.sleep(100);
		}
		ui(() -> workbench().getService(IHandlerService.class).executeCommand(HOST + ".createSupportZipFile", null));
		// Replaces the path in the Select location dialog with the zip path and confirms with
		// Return.
		xdotool("windowfocus", "--sync", xdotool("search", "--sync", "--onlyvisible", "--name", "Select location"), "key", "ctrl+a", "type", zip.toString());
		xdotool("key", "Return");
		// Waits up to ten seconds for the file to appear.
		for (int i = 0; i < 100 && !Files.exists(zip); i++) {
			Thread.sleep(100);
		}
		ui(() -> null); // the zip is written on the display thread
		try (ZipFile file = new ZipFile(zip.toFile())) {
			// The zip must hold exactly the two stream logs, the workspace log and a summary. In
			// the summary, the product version follows its label on the next line.
			assertEquals(Set.of("stderr.log", "stdout.log", ".log", "summary.txt"), file.stream().map(ZipEntry::getName).collect(Collectors.toSet()));
			assertTrue(new String(file.getInputStream(file.getEntry("summary.txt")).readAllBytes())
					.contains("Product Version:" + System.lineSeparator() + AbstractBasicUIPlugin.getProductVersion()));
		}
	}

	@Test
	public void t14AboutPage() throws Exception {
		// Presetting the dialog's static last-tab field makes it open on this bundle's about page.
		Field tab = InstallationDialog.class.getDeclaredField("lastSelectedTabId");
		tab.setAccessible(true);
		tab.set(null, HOST + ".aboutPage");
		ui(() -> {
			InstallationDialog dialog = new InstallationDialog(main().getShell(), main());
			dialog.setBlockOnOpen(false);
			dialog.open();
			CTabFolder folder = (CTabFolder) field(dialog, InstallationDialog.class, "folder");
			// The page's first child is a StyledText that starts with the product version line and
			// has four style ranges.
			StyledText text = (StyledText) ((Composite) folder.getSelection().getControl()).getChildren()[0];
			assertTrue(text.getText().startsWith(AbstractBasicUIPlugin.getProductVersion() + "\n"));
			assertEquals(4, text.getStyleRanges().length);
			// close returns a boolean, which ui passes back and nobody uses.
			return dialog.close();
		});
	}

	@Test
	public void u03StopFromOutside() throws Exception {
		// Project p gets a temp folder holding file x, and the system temp folder gets file y, so
		// the shutdown's clean-up can be checked.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("p");
		project.create(null);
		project.open(null);
		IFolder temp = project.getFolder(Exam.TEMP_DIR);
		temp.create(true, true, null);
		temp.getFile("x").create(new ByteArrayInputStream(new byte[0]), true, null);
		new File(FileTools.createSystemTempEntry(Exam.TEMP_DIR), "y").createNewFile();
		IWorkbenchPage page = ui(() -> main().getActivePage());
		ui(() -> {
			page.setPerspective(workbench().getPerspectiveRegistry().findPerspectiveWithId("test.perspective"));
			return page.openEditor(new NullEditorInput(), "test.editor");
		});
		// Slot 0 records whether no windows were left at post-shutdown, slot 1 whether the
		// workspace was still locked then.
		boolean[] atPostShutdown = new boolean[2];
		workbench().addWorkbenchListener(new IWorkbenchListener() {
			@Override
			public boolean preShutdown(IWorkbench workbench, boolean forced) {
				// Records, for u11, how many editors were open and whether the system temp folder
				// existed when the workbench asked its listeners.
				editorsAtPreShutdown = page.getEditorReferences().length;
				tempEntryAtPreShutdown = FileTools.getSystemTempEntry(Exam.TEMP_DIR) != null;
				return true;
			}
			@Override
			public void postShutdown(IWorkbench workbench) {
				atPostShutdown[0] = workbench.getWorkbenchWindows().length == 0;
				try {
					atPostShutdown[1] = Platform.getInstanceLocation().isLocked();
					CLOSED.countDown();
					// Holds the shutdown thread for up to a minute until InAppRunner.DONE is
					// released.
					InAppRunner.DONE.await(60, TimeUnit.SECONDS);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		BundleContext context = FrameworkUtil.getBundle(getClass()).getBundleContext();
		// Finds this application's handle through its descriptor filter and destroys it on a new
		// thread, as a stop from outside.
		ApplicationHandle application = context.getService(context.getServiceReferences(ApplicationHandle.class,
				"(application.descriptor=" + HOST + ".application)").iterator().next());
		new Thread(application::destroy).start();
		assertTrue(CLOSED.await(60, TimeUnit.SECONDS));
		assertTrue(atPostShutdown[0]);
		// The workspace lock must already be released by post-shutdown.
		assertFalse(atPostShutdown[1]);
		Path projectTemp = workspace().resolve("p").resolve(Exam.TEMP_DIR);
		// The project's temp folder stays but loses its content, and a saved workspace tree must
		// exist.
		assertTrue(Files.isDirectory(projectTemp) && !Files.exists(projectTemp.resolve("x")));
		try (var saved = Files.list(workspace().resolve(".metadata/.plugins/org.eclipse.core.resources/.root"))) {
			assertTrue(saved.anyMatch(f -> f.toString().endsWith(".tree")));
		}
	}

	@Test
	public void u11ShutdownClosesEditorsAndDeletesTheTempFolder() {
		// By the time u03's listener saw preShutdown, the editors must have been closed and the
		// system temp folder deleted.
		assertEquals(0, editorsAtPreShutdown);
		assertFalse(tempEntryAtPreShutdown);
	}
}
