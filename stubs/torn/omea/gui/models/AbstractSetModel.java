// Replacement for torn.omea.gui.models.AbstractSetModel, written for this project.
package torn.omea.gui.models;

import java.util.Collection;
import java.util.Collections;

/** A set that loads its objects on every update: READY after a load, ERROR when it failed. */
public abstract class AbstractSetModel<T> extends AbstractTransferModel implements ObjectSetModel<T>
{
	private Collection<T> objects = Collections.emptySet();

	public Collection<T> getObjects() {
		return objects;
	}

	protected abstract Collection<T> load() throws Exception;

	protected void update() {
		try {
			objects = load();
			setState(ObjectTransferState.READY, null);
		} catch (Exception e) {
			objects = Collections.emptySet();
			setState(ObjectTransferState.ERROR, e);
		}
		fireChanged();
	}
}
