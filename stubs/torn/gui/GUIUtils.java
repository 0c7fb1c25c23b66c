// Replacement for torn.gui.GUIUtils, written for this project.
package torn.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class GUIUtils
{
	/** A flat button; without text enabled it shows only the icon, when there is one. */
	public static JButton createToolBarButton(Action action, boolean textEnabled) {
		JButton button = new JButton(action);
		button.setFocusable(false);
		if (!textEnabled && button.getIcon() != null)
			button.setHideActionText(true);
		return button;
	}

	public static JPopupMenu createPopupMenu(Object[] actions) {
		JPopupMenu menu = new JPopupMenu();
		for (Object action : actions)
			menu.add((Action)action);
		return menu;
	}

	public static JComponent borderComponent(Component component, int top, int left, int bottom, int right) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(component);
		panel.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
		return panel;
	}

	public static void centerOnScreen(Window window) {
		window.setLocationRelativeTo(null);
	}

	public static void centerOn(Window window, Component component) {
		window.setLocationRelativeTo(component);
	}
}
