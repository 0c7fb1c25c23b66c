// Replacement for palio.application.gui.ComponentBuilder, written for this project.
package palio.application.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import torn.gui.GUIUtils;

public class ComponentBuilder
{
	public static JPanel layoutCenterEast(Component center, Component east) {
		JPanel panel = new JPanel(new BorderLayout());
		if (center != null)
			panel.add(center);
		panel.add(east, BorderLayout.EAST);
		return panel;
	}

	public static JPanel layoutTopCenter(Component top, Component center) {
		JPanel panel = new JPanel(new BorderLayout()) {
			/** Never narrower than the top bar's buttons and title. */
			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize();
				size.width = Math.max(size.width, getMinimumSize().width);
				return size;
			}
		};
		panel.add(top, BorderLayout.NORTH);
		panel.add(center);
		return panel;
	}

	/** A toolbar of the given actions or components. */
	public static JToolBar staticToolbar(Object[] items) {
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		for (Object item : items)
			toolbar.add(item instanceof Action ? GUIUtils.createToolBarButton((Action)item, true) : (Component)item);
		return toolbar;
	}
}
