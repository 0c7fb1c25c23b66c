// Replacement for palio.application.util.Messages, written for this project.
package palio.application.util;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.ObjectTransferState;

public class Messages
{
	public static void showErrorMessage(Throwable error) {
		showErrorMessage(null, error);
	}

	public static void showErrorMessage(Component parent, Throwable error) {
		JOptionPane.showMessageDialog(parent, error.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static void showWarningMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "Warning", JOptionPane.WARNING_MESSAGE);
	}

	public static boolean confirm(Component parent, String question) {
		return JOptionPane.showConfirmDialog(parent, question, "Question", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/** Shows the error of a failed load as the pane's tool tip. */
	public static void showTransferErrors(final JComponent pane, final ObjectTransferModel transfers) {
		transfers.addChangeListener(e -> pane.setToolTipText(transfers.getObjectTransferState() == ObjectTransferState.ERROR
			? transfers.getError().getMessage() : null));
	}
}
