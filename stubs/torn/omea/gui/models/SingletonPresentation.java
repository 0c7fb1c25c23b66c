// Replacement for torn.omea.gui.models.SingletonPresentation, written for this project.
package torn.omea.gui.models;

import torn.omea.framework.models.DefaultContentModel;

/** Fixed slot values that present one object. */
public class SingletonPresentation<O> extends DefaultContentModel<O>
{
	public SingletonPresentation(O object) {
		super(other -> other == object || other != null && other.equals(object));
	}

	public void add(String slot, Object value) {
		add(slot, new FixedFunction(value));
	}
}
