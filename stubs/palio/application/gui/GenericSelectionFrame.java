// Replacement for palio.application.gui.GenericSelectionFrame, written for this project.
package palio.application.gui;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

import torn.omea.gui.selectors.Selector;

/** Shows a selector; OK or a double-click hands the selected item to the delegate. */
public class GenericSelectionFrame extends SelectionFrame
{
	public GenericSelectionFrame(final Selector selector, String title) {
		super(title);
		JButton ok = new JButton("OK"), cancel = new JButton("Cancel");
		ok.addActionListener(e -> choose(selector.getSelectedItem()));
		cancel.addActionListener(e -> setVisible(false));
		selector.getControl().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					choose(selector.getSelectedItem());
			}
		});
		add(selector.getPane());
		add(ComponentBuilder.layoutCenterEast(null, ComponentBuilder.staticToolbar(new Object[] {ok, cancel})), BorderLayout.SOUTH);
		pack();
	}

	private void choose(Object item) {
		setVisible(false);
		if (selectionDelegate != null)
			selectionDelegate.objectSelected(item);
	}
}
