// Replacement for torn.gui.frame.WindowPopupProxy, written for this project.
package torn.gui.frame;

import java.awt.Window;

/** Shows a window, made when it is first needed. */
public interface WindowPopupProxy
{
	Window getWindow();

	void popupWindow();
}
