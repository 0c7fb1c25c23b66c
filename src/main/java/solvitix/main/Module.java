package solvitix.main;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import torn.util.Disposables;

/**
 * The pane of a designer module, shown in a window of its own.
 */
public class Module extends JPanel
{
	private final String title;
	private String iconName;
	/**
	 * Filled by subclasses and released in dispose, after the window is closed.
	 */
	protected final Disposables disposables = new Disposables();

	public Module(String title) {
		super(new BorderLayout());
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	/** Closes the module's window and disposes what the module registered. */
	public void dispose() {
		// The window is closed before the module's resources are released.
		MainFrame.getInstance().getEnvironment().closeModule(this);
		disposables.dispose();
	}
}
