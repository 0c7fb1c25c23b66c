// Replacement for torn.omea.gui.models.CompoundSetModel, written for this project.
package torn.omea.gui.models;

import java.util.Collection;
import java.util.LinkedHashSet;

/** The union of several sets. */
public class CompoundSetModel<T> extends AbstractSetModel<T>
{
	private final ObjectSetModel<T>[] parts;

	public CompoundSetModel(ObjectSetModel<T>[] parts) {
		this.parts = parts;
		for (ObjectSetModel<T> part : parts)
			listenTo(part);
		update();
	}

	public Space getSpace() {
		return object -> {
			for (ObjectSetModel<T> part : parts)
				if (part.getSpace().contains(object))
					return true;
			return false;
		};
	}

	protected Collection<T> load() {
		Collection<T> result = new LinkedHashSet<T>();
		for (ObjectSetModel<T> part : parts)
			result.addAll(part.getObjects());
		return result;
	}
}
