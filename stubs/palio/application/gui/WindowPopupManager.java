// Replacement for palio.application.gui.WindowPopupManager, written for this project.
package palio.application.gui;

import java.awt.Window;

import torn.dynamic.Factory;
import torn.gui.frame.WindowPopupHandler;
import torn.gui.frame.WindowPopupProxy;

public class WindowPopupManager
{
	/** Makes the window on the first popup and shows the same one after. */
	public static WindowPopupProxy reuseOneWindow(final Factory factory) {
		return new WindowPopupProxy() {
			private Window window;

			public Window getWindow() {
				if (window == null)
					window = (Window)factory.createObject();
				return window;
			}

			public void popupWindow() {
				getWindow().setVisible(true);
				window.toFront();
			}
		};
	}

	/** The same window, prepared by the handler before each popup. */
	public static WindowPopupProxy decorateProxy(final WindowPopupProxy proxy, final WindowPopupHandler handler) {
		return new WindowPopupProxy() {
			public Window getWindow() {
				return proxy.getWindow();
			}

			public void popupWindow() {
				handler.prepareWindow(getWindow());
				proxy.popupWindow();
			}
		};
	}
}
