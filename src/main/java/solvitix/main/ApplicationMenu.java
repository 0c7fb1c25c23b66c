/*
 * Builds the application's top bar of module buttons. The right group holds the sessions button
 * and the always-available modules. The left group holds modules granted by the active session's
 * roles and admin flag. A local listener follows workspace and session events, recomputes the
 * module set from ModuleManager's tables on each change, and swaps the buttons. Each button is
 * built once per key and reused afterwards.
 */
package solvitix.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import solvitix.modules.start.SessionsPane;
import solvitix.project.Session;

import palio.application.gui.Borders;
import palio.application.session.CommonsSession;
import palio.application.session.SessionListener;
import palio.application.session.WorkspaceListener;
import palio.application.session.WorkspaceManager;

import torn.gui.GUIUtils;

class ApplicationMenu extends JPanel {
	/**
	 * Role and admin module buttons are appended here in the sorted order of their keys.
	 */
	private final JComponent leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
	private final JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));

	public ApplicationMenu() {
		super(new BorderLayout());
		add(leftPanel,BorderLayout.WEST);
		add(rightPanel,BorderLayout.EAST);
		setBorder(Borders.empty2Pixels);
		// This must run before installActiveContextHandler, which inserts always-available buttons
		// at index 1 of this panel; that insert throws on an empty panel and otherwise places them
		// right after the sessions button.
		rightPanel.add(createButton(SessionsPane.getSessionsAction(),true));
		installActiveContextHandler();
	}

	/**
	 * Field initializers run before the constructor body, so this is already 24 when the
	 * constructor calls createButton; only the height is forced, and the preferred width is kept.
	 */
	private int preferredButtonHeight = 24;
	private JButton createButton(Action action,boolean textEnabled) {
		JButton button = GUIUtils.createToolBarButton(action,textEnabled); 
		button.setRequestFocusEnabled(false);
		Dimension size = button.getPreferredSize();
		size.height = preferredButtonHeight;
		button.setPreferredSize(size);
		return button;
	}

	private final HashMap buttonCache = new HashMap();
	public void setModuleAccessEnabled(String moduleKey,boolean enable) {
		// Always-available modules can never be switched off.
		if (!enable && ModuleManager.modules_always.contains(moduleKey)) return;

		JButton button = (JButton)buttonCache.get(moduleKey);
		if (button == null) { 
			// Disabling a module that never had a button has nothing to remove.
			if (!enable) return;
			button = createButton(ModuleManager.openModuleAction(moduleKey,true),true);
			buttonCache.put(moduleKey,button);
		} 
		JComponent pane = ModuleManager.modules_always.contains(moduleKey) ? rightPanel : leftPanel;
		if (!enable) pane.remove(button);
		else if (pane == leftPanel) pane.add(button);
		else pane.add(button,1);
	}

	// Shows the module buttons matching the roles of the active session
	private void installActiveContextHandler() {
		class Updater implements WorkspaceListener,SessionListener {
			private Set<String> currentModules = Collections.EMPTY_SET;

			/**
			 * Unions the module lists of all roles, skipping roles with no entry, plus the admin
			 * modules; the TreeSet drops duplicates and sorts keys, so TASKS_MANAGER, listed under
			 * both designer and task-manager, appears once.
			 */
			private Set<String> selectedModules(Set<String> roles,boolean admin) {
				TreeSet<String> selected = new TreeSet<String>();
				for (String role : roles) {
					List<String> modules = ModuleManager.modules_roles.get(role);
					if (modules != null) selected.addAll(modules);
				}
				if (admin) selected.addAll(ModuleManager.modules_admin);
				return selected;
			}
			
			private void switchMode(Set<String> roles,boolean admin) {
				// Every old button is removed before the new set is added, so the left panel
				// always ends up in the new set's sorted order.
				for (String key : currentModules) setModuleAccessEnabled(key,false);
				currentModules = selectedModules(roles,admin);
				for (String key : currentModules) setModuleAccessEnabled(key,true);
				revalidate();
				repaint();
			}

			public void sessionAdded(CommonsSession ac) { }
			public void sessionRemoved(CommonsSession ac) { }
			public void activeSessionChanged(CommonsSession oldAc,CommonsSession newAc) {
				// Moves the session listener to the new active session, so only its start and
				// finish events trigger a refresh.
				if (oldAc != null) oldAc.removeSessionListener(this);
				if (newAc != null) newAc.addSessionListener(this);
				switchSession();
			}
			public void sessionStarted(CommonsSession project) {
				switchSession();
			}
			public void sessionFinished(CommonsSession project) {
				switchSession();
			}
			public void connectionEstablished(CommonsSession project) { /* ignore */ }
			public void connectionLost(CommonsSession project,Exception ex) { /* ignore */ }

			private void switchSession() {
				Session project = (Session)WorkspaceManager.getActiveSession();
				// A missing or unconnected session yields no roles, leaving only the
				// always-available buttons.
				if (project != null && project.isConnected()) switchMode(project.getRoles(),project.isAdminUser());
				else switchMode(Collections.EMPTY_SET,false);
			}
		}

		Updater updater = new Updater();

		for (String key : ModuleManager.modules_always) setModuleAccessEnabled(key,true);
		// Syncs with the session already active and subscribes to it before listening for later
		// changes.
		updater.activeSessionChanged(null,WorkspaceManager.getActiveSession());
		WorkspaceManager.addWorkspaceListener(updater);
	}

	@Override
	public Dimension getMaximumSize() {
		// Width may stretch while height stays at the preferred height.
		return new Dimension(Integer.MAX_VALUE,getPreferredSize().height);
	}
}
