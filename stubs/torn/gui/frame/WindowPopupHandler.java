// Replacement for torn.gui.frame.WindowPopupHandler, written for this project.
package torn.gui.frame;

import java.awt.Window;

public interface WindowPopupHandler
{
	void prepareWindow(Window window);
}
