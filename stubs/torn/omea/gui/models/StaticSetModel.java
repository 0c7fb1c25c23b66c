// Replacement for torn.omea.gui.models.StaticSetModel, written for this project.
package torn.omea.gui.models;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** A set whose objects are given by its owner. */
public class StaticSetModel<T> extends AbstractSetModel<T>
{
	private final Space space;
	private final Set<T> content = new LinkedHashSet<T>();

	public StaticSetModel(Space space) {
		this.space = space;
	}

	public Space getSpace() {
		return space;
	}

	protected Collection<T> load() {
		return new LinkedHashSet<T>(content);
	}

	public void addObject(T object) {
		content.add(object);
		update();
	}

	public void setContent(Collection<? extends T> objects) {
		content.clear();
		content.addAll(objects);
		update();
	}
}
