package solvitix.main;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import solvitix.util.Language;

import palio.application.gui.CommonFrame;
import palio.application.session.CommonsSession;
import palio.application.session.WorkspaceManager;

import torn.util.ResourceManager;

/**
 * The designer's main window: the module toolbar. Closing it closes the sessions and exits.
 */
public class MainFrame extends JFrame
{
	/**
	 * Set by the constructor: null until the first frame is built, and the last frame built wins.
	 */
	private static MainFrame instance;

	private final Environment environment = new Environment();

	public MainFrame() {
		super(Language.getText("main.title"));
		instance = this;
		setIconImage(ResourceManager.getIcon("icon/designer16x16.gif").getImage());
		add(new ApplicationMenu(), BorderLayout.NORTH);
		// The listener below closes the sessions before the VM exits, so the default close must
		// not act first.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				for (CommonsSession session : WorkspaceManager.getSessions())
					WorkspaceManager.removeSession(session);
				System.exit(0);
			}
		});
		// Pack sets the height from the menu; only the width is widened after.
		pack();
		// As wide as the screen: the toolbar shows every module button of the active session.
		setSize(getToolkit().getScreenSize().width, getHeight());
	}

	public static MainFrame getInstance() {
		return instance;
	}

	public Environment getEnvironment() {
		return environment;
	}

	/**
	 * The windows of the open modules.
	 */
	public class Environment
	{
		/**
		 * One window per module, kept until closeModule; a module opened again reuses its window.
		 */
		private final Map<Module, CommonFrame> frames = new HashMap<Module, CommonFrame>();

		/** Shows the module's window, made on its first opening; a session module's title names its session. */
		public void openModule(Module module, boolean global) {
			CommonFrame frame = frames.get(module);
			if (frame == null) {
				// The session name is read only when the window is made; later openings keep that
				// title.
				frames.put(module, frame = new CommonFrame(global ? module.getTitle()
					: module.getTitle() + " : " + WorkspaceManager.getActiveSession().getName()));
				// A module without an icon name keeps the frame's default icon.
				ImageIcon icon = module.getIconName() == null ? null : ResourceManager.getIcon(module.getIconName());
				if (icon != null)
					frame.setIconImage(icon.getImage());
				frame.add(module);
				frame.pack();
				frame.setParentFrameFromComponent(MainFrame.this);
			}
			frame.setVisible(true);
			frame.toFront();
		}

		public CommonFrame getFrameForModule(Module module) {
			return frames.get(module);
		}

		public void closeModule(Module module) {
			// Removing lets the next openModule build a new window; closing a module never opened
			// does nothing.
			CommonFrame frame = frames.remove(module);
			if (frame != null)
				frame.dispose();
		}
	}

	public static void main(String[] args) {
		// Built on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeLater(() -> new MainFrame().setVisible(true));
	}
}
