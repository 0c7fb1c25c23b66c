package solvitix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import palio.application.gui.ComponentBuilder;

import torn.omea.gui.ComponentFactory;
import torn.omea.gui.selectors.Selector;

public class MenuFactory
{
	/**
	 * Puts a bar over the selector's pane: the title in the middle, the left actions and the right
	 * actions in toolbars beside it.
	 */
	public static Selector appendSmallTopMenu(Selector selector, String title, Object[] leftActions, Object[] rightActions)
	{
		JLabel label = new JLabel(title);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		JPanel top = ComponentBuilder.layoutCenterEast(label, ComponentBuilder.staticToolbar(rightActions));
		// Goes into the WEST slot of the same BorderLayout panel, beside the title and right
		// toolbar.
		top.add(ComponentBuilder.staticToolbar(leftActions), BorderLayout.WEST);
		// Only a 26 pixel height is asked for, so the bar stays one small toolbar high.
		top.setPreferredSize(new Dimension(26, 26));
		return ComponentFactory.replaceSelectorPane(selector, ComponentBuilder.layoutTopCenter(top, selector.getPane()));
	}
}
