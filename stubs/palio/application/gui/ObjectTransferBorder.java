// Replacement for palio.application.gui.ObjectTransferBorder, written for this project.
package palio.application.gui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.ObjectTransferState;

/** A component with a line under it that tells while its models wait or have failed. */
public class ObjectTransferBorder extends JPanel
{
	public ObjectTransferBorder(JComponent component, final ObjectTransferModel transfers) {
		super(new BorderLayout());
		final JLabel status = new JLabel();
		add(component);
		add(status, BorderLayout.SOUTH);
		Runnable update = () -> {
			ObjectTransferState state = transfers.getObjectTransferState();
			status.setText(state == ObjectTransferState.ERROR ? "Error: " + transfers.getError().getMessage()
				: state == ObjectTransferState.WAITING ? "Loading..." : null);
			status.setVisible(state != ObjectTransferState.READY);
		};
		transfers.addChangeListener(e -> update.run());
		update.run();
	}
}
