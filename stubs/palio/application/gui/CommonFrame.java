// Replacement for palio.application.gui.CommonFrame, written for this project.
package palio.application.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JDialog;

/** A window of the application, made without owner. */
public class CommonFrame extends JDialog
{
	/** The least width of the packed window, in characters. */
	protected int columns;

	public CommonFrame(String title) {
		super((java.awt.Frame)null, title);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/** Places the window over the given component's window. */
	public void setParentFrameFromComponent(Component component) {
		setLocationRelativeTo(component);
	}

	/** Packs the window, at least as wide as its columns and its title beside the window's buttons. */
	public void pack() {
		FontMetrics metrics = getContentPane().getFontMetrics(getContentPane().getFont());
		setMinimumSize(new Dimension(Math.max(columns * metrics.charWidth('n'), metrics.stringWidth(getTitle()) + 120), 0));
		super.pack();
	}
}
