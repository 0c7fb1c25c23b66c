// Replacement for torn.omea.gui.models.ObjectSetModel, written for this project.
package torn.omea.gui.models;

import java.util.Collection;

public interface ObjectSetModel<T> extends ObjectTransferModel
{
	Space getSpace();

	Collection<T> getObjects();

	default boolean contains(Object object) {
		return getObjects().contains(object);
	}

	/** Loads the set again from its source. */
	default void refresh() {
	}
}
