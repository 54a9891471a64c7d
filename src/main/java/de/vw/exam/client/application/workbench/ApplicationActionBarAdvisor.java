/*
 * Builds the window's menu bar, cool bar and status line. The framework calls makeActions first.
 * It creates the save, save-all, print and history actions and registers them with the advisor. It
 * also creates the dynamic contribution items for views, perspectives, new wizards and recently
 * opened editors. fillCoolBar and fillMenuBar only place these fields, so they depend on
 * makeActions having run before them. fillStatusLine passes the window's status line manager to a
 * registry keyed by that window.
 */
package de.vw.exam.client.application.workbench;

import de.vw.exam.client.common.ui.StatusLineManagerRegistry;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * ActionBarAdvisor for the application. Registers the actions for the various menu contributions and builds the menu contributions itself.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {
	/**
	 * Ids of invisible group markers in the File menu; other contributions can place items
	 * relative to them by these ids.
	 */
	private static final String		NEW_GROUP = "NewGroup"; // NON-NLS-1
	private static final String		SAVE_GROUP = "SaveGroup"; // NON-NLS-1
	private static final String		CLOSE_GROUP = "CloseGroup"; // NON-NLS-1
	private static final String		HISTORY_GROUP = "HistoryGroup"; // NON-NLS-1
	private static final String		IMPEXP_GROUP = "ImpExpGroup"; // NON-NLS-1

	/**
	 * The fields below stay null until makeActions assigns them.
	 */
	private IWorkbenchAction				saveAction;
	private IWorkbenchAction				printAction;
	private IWorkbenchAction				saveAllAction;
	private IWorkbenchAction				backwardHistoryAction;
	private IWorkbenchAction				forwardHistoryAction;
	private IContributionItem				viewsShortlist;
	private IContributionItem				perspectivesShortlist;
	private IContributionItem				newWizardShortlist;
	private IContributionItem				fileHistory;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	@Override
	protected void makeActions(final IWorkbenchWindow window) {
		// register() hands the action to the ActionBarAdvisor, which manages its key binding and
		// disposes it with the window.
		saveAction = doRegister(ActionFactory.SAVE.create(window));
		saveAllAction = doRegister(ActionFactory.SAVE_ALL.create(window));
		printAction = doRegister(ActionFactory.PRINT.create(window));

		backwardHistoryAction = doRegister(ActionFactory.BACKWARD_HISTORY.create(window));
		forwardHistoryAction = doRegister(ActionFactory.FORWARD_HISTORY.create(window));

		// The contribution items are not actions, so they bypass register(); they fill their menus
		// with entries at run time.
		viewsShortlist = ContributionItemFactory.VIEWS_SHORTLIST.create(window);
		perspectivesShortlist = ContributionItemFactory.PERSPECTIVES_SHORTLIST.create(window);
		newWizardShortlist = ContributionItemFactory.NEW_WIZARD_SHORTLIST.create(window);
		fileHistory = ContributionItemFactory.REOPEN_EDITORS.create(window);
	}

	private IWorkbenchAction doRegister(IWorkbenchAction action) {
		register(action);
		return action;
	}

	@Override
	protected void fillCoolBar(final ICoolBarManager coolBar) {
		// Make toolbar
		IToolBarManager toolBarManager = new ToolBarManager();
		// The named separators split the toolbar into a file group and a navigation group; other
		// toolbar contributions can target these ids.
		toolBarManager.add(new Separator("file"));
		toolBarManager.add(saveAction);
		toolBarManager.add(saveAllAction);
		toolBarManager.add(printAction);
		toolBarManager.add(new Separator("nonRestricted.navigate")); // NON-NLS-1
		toolBarManager.add(backwardHistoryAction);
		toolBarManager.add(forwardHistoryAction);

		// Add toolbar to coolbar.
		ToolBarContributionItem toolBarItem = new ToolBarContributionItem(toolBarManager);
		// This id lets other contributions find this toolbar in the cool bar.
		toolBarItem.setId("toolbar.application.main.global.nonRestricted"); // NON-NLS-1
		coolBar.add(toolBarItem);
	}

	@Override
	protected void fillMenuBar(final IMenuManager menuBar) {

		// The '&' marks the mnemonic letter, and the second argument is the menu id that
		// contributions use to locate the menu.
		MenuManager fileMenu = new MenuManager("&File", "menu.application.file.nonRestricted"); // NON-NLS-1-2
		menuBar.add(fileMenu);
		// The submenu takes the id of the standard New action, and it holds only the new-wizard
		// shortlist.
		MenuManager newWizardShortlistSubmenu = new MenuManager("New", ActionFactory.NEW.getId()); // NON-NLS-1
		newWizardShortlistSubmenu.add(newWizardShortlist);
		fileMenu.add(newWizardShortlistSubmenu);
		// The order of the adds sets the on-screen order: New, the new group, Recent Files, then
		// the close, save, history and import/export groups. Separators draw the lines between
		// them.
		fileMenu.add(new GroupMarker(NEW_GROUP));

		MenuManager recent = new MenuManager("Recent Files");
		recent.add(fileHistory);
		// "mru" is an anchor placed after the reopen-editor entries.
		recent.add(new GroupMarker("mru")); // NON-NLS-1
		fileMenu.add(recent);
		fileMenu.add(new Separator());
		fileMenu.add(new GroupMarker(CLOSE_GROUP));
		fileMenu.add(new GroupMarker(SAVE_GROUP));
		fileMenu.add(new Separator());
		fileMenu.add(new GroupMarker(HISTORY_GROUP));
		fileMenu.add(new Separator());
		fileMenu.add(new GroupMarker(IMPEXP_GROUP));
		fileMenu.add(new Separator());

		// Edit, Navigate, Search and Run are added empty here; any entries they show must be
		// contributed against their ids.
		MenuManager editMenu = new MenuManager("&Edit", "menu.application.edit.nonRestricted"); // NON-NLS-1
		menuBar.add(editMenu);

		MenuManager navigateMenu = new MenuManager("&Navigate", "menu.application.navigate.nonRestricted"); // NON-NLS-1-2
		menuBar.add(navigateMenu);

		// Search and Run reuse the ids of the standard platform menus, so contributions aimed at
		// those ids land in these menus.
		MenuManager searchMenu = new MenuManager("Se&arch", "org.eclipse.search.menu"); // NON-NLS-1-2
		menuBar.add(searchMenu);

		MenuManager runMenu = new MenuManager("&Run", "org.eclipse.ui.run"); // NON-NLS-1-2
		menuBar.add(runMenu);

		MenuManager windowMenu = new MenuManager("&Window", "menu.application.window.nonRestricted"); // NON-NLS-1-2
		menuBar.add(windowMenu);

		MenuManager openPerspectiveSubmenu = new MenuManager("Open Perspective", "openPerspective"); // NON-NLS-1-2
		windowMenu.add(openPerspectiveSubmenu);
		openPerspectiveSubmenu.add(perspectivesShortlist);

		MenuManager viewsShortlistSubmenu = new MenuManager("Show View", "showView"); // NON-NLS-1-2
		windowMenu.add(viewsShortlistSubmenu);
		viewsShortlistSubmenu.add(viewsShortlist);

		// Leaves a separator after the two Window submenus.
		windowMenu.add(new Separator());

		MenuManager helpMenu = new MenuManager("&Help", "menu.application.help.nonRestricted"); // NON-NLS-1-2
		menuBar.add(helpMenu);

		// The "edit" marker sits after Help, as the last entry of the menu bar.
		menuBar.add(new GroupMarker("edit"));
		// Rebuilds the menu bar from the managers added above.
		menuBar.update();
	}

	@Override
	protected void fillStatusLine(final IStatusLineManager statusLine) {
		var window = getActionBarConfigurer().getWindowConfigurer().getWindow();
		// The registry stores the status line against the window, so lookups must use the same
		// window object.
		StatusLineManagerRegistry.registerStatusLineManager(window, statusLine);
	}

}
