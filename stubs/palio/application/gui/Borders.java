// Replacement for palio.application.gui.Borders, written for this project.
package palio.application.gui;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class Borders
{
	public static final Border empty = new EmptyBorder(0, 0, 0, 0);
	public static final Border empty2Pixels = new EmptyBorder(2, 2, 2, 2);
	public static final Border empty4Pixels = new EmptyBorder(4, 4, 4, 4);
}
