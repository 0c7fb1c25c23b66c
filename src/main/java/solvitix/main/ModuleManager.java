/*
 * Keeps the registry of application modules and opens, closes and locates them for the active
 * session. The static block creates one proxy per module. Each proxy constructor records itself in
 * proxies by id and fills the public tables the menu reads: modules_always for global modules,
 * modules_roles mapping roles to module ids, and modules_admin. A GlobalModule holds one module
 * shared by every session. An InstanceModule builds one module per session and disposes it when
 * that session leaves the workspace. Modules are created lazily by class name through
 * Dynamic.instantiate and given their icon name.
 */
package solvitix.main;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.gui.CommonFrame;
import palio.application.session.CommonsSession;
import palio.application.session.WorkspaceListener;
import palio.application.session.WorkspaceManager;

import torn.dynamic.Dynamic;
import torn.util.ResourceManager;

public class ModuleManager {
	/**
	 * Merely constructing a proxy makes it reachable through getProxy, because its constructor
	 * registers it.
	 */
	abstract static class ModuleProxy {
		protected final String id;
		protected final String shortName;
		protected final String longName;
		protected final String className;
		protected final String iconName;
		protected final KeyStroke keyStroke;

		ModuleProxy(String id,String shortName,String longName,String className,
				String iconName,KeyStroke keyStroke) {
			this.id = id;
			this.shortName = shortName;
			this.longName = longName;
			this.className = className;
			this.iconName = iconName;
			this.keyStroke = keyStroke;
			// A second proxy with the same id replaces the first in this map.
			proxies.put(id,this);
		}

		public String getId() { return id; }
		/**
		 * Returns null when no icon name was given; openModuleAction then leaves the icon unset.
		 */
		public Icon getIcon() { return iconName == null ? null : ResourceManager.getIcon(iconName); }
		public KeyStroke getKeyStroke() { return keyStroke; }
		public String getShortName() { return shortName; }
		public String getLongName() { return longName; }
		public abstract Module getModule(Session session);
		public abstract Module open(Session session);

		/**
		 * Closing goes through getModule, so closing a module that was never opened first
		 * instantiates it.
		 */
		public void close(Session session) {
			MainFrame.getInstance().getEnvironment().closeModule(getModule(session));
		}
	}

	static final class GlobalModule extends ModuleProxy {
		/**
		 * This is created on the first getModule call and then kept; the session argument is
		 * ignored.
		 */
		Module module = null;

		GlobalModule(String id,String shortName,String longName,String className,
				String iconName,KeyStroke keyStroke) {
			super(id,shortName,longName,className,iconName,keyStroke);
			ModuleManager.modules_always.add(id);
		}

		public Module getModule(Session session) {
			if (module == null) {
				module = (Module) Dynamic.instantiate(className, Module.class);
				module.setIconName(iconName);
			}
			return module;
		}

		public Module open(Session session) {
			Module module = getModule(session);
			MainFrame.getInstance().getEnvironment().openModule(module,true);
			module.requestFocus();
			return module;
		}
	}

	static final class InstanceModule extends ModuleProxy implements WorkspaceListener {
		/**
		 * Maps each session to its own module instance; sessionRemoved disposes the module and
		 * drops the entry.
		 */
		private final HashMap moduleCache = new HashMap(7);
		InstanceModule(String id,String shortName,String longName,String className,
				String iconName,KeyStroke keyStroke, boolean admin, String... roles) {
			super(id,shortName,longName,className,iconName,keyStroke);
			// Each instance module listens to the workspace so it can release its per-session
			// modules.
			WorkspaceManager.addWorkspaceListener(this);
			// Appends the id to each role's list, creating the list on first use. For example,
			// TASKS_MANAGER lands under both designer and task-manager. With no roles and admin
			// true, the module is reachable only through modules_admin.
			for (String role : roles) {
				List<String> modules = modules_roles.get(role);
				if (modules == null)
					modules_roles.put(role,modules = new ArrayList<String>(6));
				modules.add(id);
			}
			if (admin) modules_admin.add(id);
		}

		public Module getModule(Session session) {
			Module module = (Module)moduleCache.get(session);
			if (module == null) {
				// The session is passed as the single constructor argument, so the module class
				// must accept it.
				module = (Module) Dynamic.instantiate(className, Module.class, new Object[] { session });
				module.setIconName(iconName);
				moduleCache.put(session,module);
			}
			return module;
		}

		public void sessionAdded(CommonsSession ac) { /* ignore */ }
		public void activeSessionChanged(CommonsSession oldAc,CommonsSession newAc) { /* ignore */ }
		public void sessionRemoved(CommonsSession ac) {
			Module module = (Module)moduleCache.get(ac);
			if (module != null) {
				module.dispose();
				moduleCache.remove(ac);
			}
		}

		public Module open(Session session) {
			Module module = getModule(session);
			MainFrame.getInstance().getEnvironment().openModule(module,false);
			module.requestFocus();
			return module;
		}
	}

	/**
	 * These are declared above the static block and so are initialized before it runs, since the
	 * proxy constructors write into them.
	 */
	private static final HashMap<String,ModuleProxy> proxies = new HashMap<String,ModuleProxy>(7);
	public static final Map<String,List<String>> modules_roles = new TreeMap<String,List<String>>();
	public static final List<String> modules_admin = new ArrayList<String>(2);
	public static final List<String> modules_always = new ArrayList<String>(1);

	private static ModuleProxy getProxy(String key) {
		ModuleProxy module = proxies.get(key);
		// An unknown key fails at once rather than returning null.
		if (module == null) throw new NoSuchElementException("No module exists with id : "+key);
		return module;
	}
	
	public static void closeModule(String key) {
		// Each lookup here uses the workspace's current active session, cast to Session.
		getProxy(key).close((Session)WorkspaceManager.getActiveSession());
	}

	static CommonFrame getFrameForModule(String key) {
		Module module = getProxy(key).getModule((Session)WorkspaceManager.getActiveSession());
		return MainFrame.getInstance().getEnvironment().getFrameForModule(module);
	}

	public static Module openModule(String key) {
		return getProxy(key).open((Session)WorkspaceManager.getActiveSession());
	}

	/**
	 * The proxy is looked up when the action is built, so an unknown key fails here. A click opens
	 * the module for whichever session is active at that moment. With includeName true the label
	 * is the short name, otherwise the long name; the tooltip is always the long name.
	 */
	static Action openModuleAction(final String key,boolean includeName) {
		final ModuleProxy moduleProxy = getProxy(key);
		Icon icon = moduleProxy.getIcon();
		KeyStroke stroke = moduleProxy.getKeyStroke();

		AbstractAction action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) { openModule(key); }
		};
		action.putValue(Action.NAME,includeName ? moduleProxy.getShortName() : moduleProxy.getLongName());
		action.putValue(Action.SHORT_DESCRIPTION,moduleProxy.getLongName());
		if (icon != null) action.putValue(Action.SMALL_ICON,icon);
		if (stroke != null) action.putValue(Action.ACCELERATOR_KEY,stroke);
		return action;					
	}

	static {
		// This is the only global module and has no shortcut, so its action gets no accelerator.
		new GlobalModule("PREFERENCES_EDITOR",
				Language.getText("prefs.module-title"),
				Language.getText("prefs.module-description"),
				"solvitix.modules.PreferencesEditor",
				"cool/config.gif",
				null
		);

		// After the key stroke come the admin flag and then the roles that grant the module.
		new InstanceModule("OBJECT_MANAGER",
				Language.getText("objects.module-title"),
				Language.getText("objects.module-description"),
				"solvitix.modules.ObjectManager",
				"cool/objects.gif",
				KeyStroke.getKeyStroke(KeyEvent.VK_1,KeyEvent.ALT_DOWN_MASK),
				false,
				"designer"
		);

		new InstanceModule("PAGE_MANAGER",
				Language.getText("pages.module-title"),
				Language.getText("pages.module-description"),
				"solvitix.modules.PageManager",
				"cool/page.gif",
				KeyStroke.getKeyStroke(KeyEvent.VK_2,KeyEvent.ALT_DOWN_MASK),
				false,
				"designer"
		);

		new InstanceModule("PRIVILEDGES_MANAGER",
				Language.getText("privs.module-title"),
				Language.getText("privs.module-description"),
				"solvitix.modules.PriviledgesManager",
				"cool/key.gif",
				KeyStroke.getKeyStroke(KeyEvent.VK_3,KeyEvent.ALT_DOWN_MASK),
				false,
				"designer"
		);

		new InstanceModule("ROLES_MANAGER",
				Language.getText("roles.module-title"),
				Language.getText("roles.module-description"),
				"solvitix.modules.RolesManager",
				"cool/roles.gif",
				KeyStroke.getKeyStroke(KeyEvent.VK_4,KeyEvent.ALT_DOWN_MASK),
				false,
				"designer"
		);

		new InstanceModule("TASKS_MANAGER",
				Language.getText("tasks.module-title"),
				Language.getText("tasks.module-description"),
				"solvitix.modules.TasksManager",
				"cool/tasks.gif",
				KeyStroke.getKeyStroke(KeyEvent.VK_5,KeyEvent.ALT_DOWN_MASK),
				false,
				"designer","task-manager"
		);

		new InstanceModule("VERSION_MANAGER",
				Language.getText("versions.local.module-title"),
				Language.getText("versions.local.module-description"),
				"solvitix.modules.VersionManager",
				"cool/pages.gif",
				KeyStroke.getKeyStroke(KeyEvent.VK_6,KeyEvent.ALT_DOWN_MASK),
				false,
				"versioner","versioner-readonly"
		);

		new InstanceModule("VERSION_SOURCE_MANAGER",
				Language.getText("versions.source.module-title"),
				Language.getText("versions.source.module-description"),
				"solvitix.modules.VersionSourceManager",
				"cool/pages.gif",
				KeyStroke.getKeyStroke(KeyEvent.VK_7,KeyEvent.ALT_DOWN_MASK),
				false,
				"versioner"
		);

		// Registered for no role, so it is offered only to admin users.
		new InstanceModule("DS_USERS_MANAGER",
				Language.getText("users.module-title"),
				Language.getText("users.module-description"),
				"solvitix.modules.DesignerUsersManager",
				"cool/roles.gif",
				KeyStroke.getKeyStroke(KeyEvent.VK_1,KeyEvent.ALT_DOWN_MASK),
				true
		);
	}
}
