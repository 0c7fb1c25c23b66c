// Replacement for torn.omea.gui.models.AccessedSetModel, written for this project.
package torn.omea.gui.models;

import java.util.Collection;
import java.util.LinkedHashSet;

/** The values, other than null, that a function gives for the objects of a set. */
public class AccessedSetModel<T> extends AbstractSetModel<T>
{
	private final ObjectSetModel source;
	private final ObjectFunctionModel function;

	public AccessedSetModel(ObjectSetModel source, ObjectFunctionModel function) {
		this.source = source;
		this.function = function;
		listenTo(source);
		update();
	}

	public Space getSpace() {
		return object -> object != null;
	}

	protected Collection<T> load() throws TemporaryUnavailableException {
		Collection<T> result = new LinkedHashSet<T>();
		for (Object object : source.getObjects()) {
			T value = (T)function.getResult(object);
			if (value != null)
				result.add(value);
		}
		return result;
	}
}
