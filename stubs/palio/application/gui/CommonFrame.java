// Replacement for palio.application.gui.CommonFrame, written for this project.
package palio.application.gui;

import java.awt.Component;

import javax.swing.JDialog;

/** A window of the application, made without owner. */
public class CommonFrame extends JDialog
{
	public CommonFrame(String title) {
		super((java.awt.Frame)null, title);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/** Places the window over the given component's window. */
	public void setParentFrameFromComponent(Component component) {
		setLocationRelativeTo(component);
	}
}
