// Replacement for torn.omea.gui.models.ObjectTransferModel, written for this project.
package torn.omea.gui.models;

import javax.swing.event.ChangeListener;

/** A model whose data is transferred: its state, the error of a failed load, and change listeners. */
public interface ObjectTransferModel
{
	ObjectTransferState getObjectTransferState();

	Exception getError();

	void addChangeListener(ChangeListener listener);
}
