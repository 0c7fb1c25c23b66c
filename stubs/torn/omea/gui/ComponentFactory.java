// Replacement for torn.omea.gui.ComponentFactory, written for this project.
package torn.omea.gui;

import javax.swing.JComponent;

import torn.omea.gui.selectors.Selector;

public class ComponentFactory
{
	/** The selector, shown in the given pane from now on. */
	public static Selector replaceSelectorPane(Selector selector, JComponent pane) {
		selector.setPane(pane);
		return selector;
	}
}
