// Replacement for torn.omea.gui.models.AbstractTransferModel, written for this project.
package torn.omea.gui.models;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * State and listeners of a model. Listeners are told in the order they were added; while any
 * model tells its listeners, isDispatching() is true.
 */
public abstract class AbstractTransferModel implements ObjectTransferModel
{
	private static int dispatching = 0;

	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
	private ObjectTransferState state = ObjectTransferState.READY;
	private Exception error;

	public ObjectTransferState getObjectTransferState() {
		return state;
	}

	public Exception getError() {
		return error;
	}

	protected void setState(ObjectTransferState state, Exception error) {
		this.state = state;
		this.error = error;
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public static boolean isDispatching() {
		return dispatching > 0;
	}

	protected void fireChanged() {
		dispatching++;
		try {
			for (ChangeListener listener : new ArrayList<ChangeListener>(listeners))
				listener.stateChanged(new ChangeEvent(this));
		} finally {
			dispatching--;
		}
	}

	/** Recomputes this model when the source changes. */
	protected void listenTo(ObjectTransferModel source) {
		source.addChangeListener(e -> update());
	}

	protected void update() {
		fireChanged();
	}
}
