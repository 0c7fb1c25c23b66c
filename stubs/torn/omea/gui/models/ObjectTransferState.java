// Replacement for torn.omea.gui.models.ObjectTransferState, written for this project.
package torn.omea.gui.models;

public enum ObjectTransferState
{
	WAITING, READY, ERROR
}
