// Replacement for torn.omea.framework.models.DefaultContentModel, written for this project.
package torn.omea.framework.models;

import java.util.LinkedHashMap;
import java.util.Map;

import torn.omea.gui.models.AbstractTransferModel;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.Space;

public class DefaultContentModel<O> extends AbstractTransferModel implements ObjectContentModel<O>
{
	private final Space space;
	private final Map<String, ObjectFunctionModel> slots = new LinkedHashMap<String, ObjectFunctionModel>();

	public DefaultContentModel(Space space) {
		this.space = space;
	}

	public Space getSpace() {
		return space;
	}

	public void add(String slot, ObjectFunctionModel function) {
		slots.put(slot, function);
	}

	public boolean containsSlot(String slot) {
		return slots.containsKey(slot);
	}

	public ObjectFunctionModel<O, Object> extractSlot(String slot) {
		return slots.get(slot);
	}
}
