// Replacement for torn.omea.gui.models.SetBasedTreeModel, written for this project.
package torn.omea.gui.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torn.omea.gui.models.lists.Lists;

/** The objects of a set arranged by a parent function, siblings sorted by a label function. */
public class SetBasedTreeModel extends AbstractTransferModel implements ObjectTreeModel
{
	private final ObjectSetModel set;
	private final ObjectFunctionModel parent, label;
	private final Comparator comparator;
	private Map<Object, List<Object>> children = new HashMap<Object, List<Object>>();

	public SetBasedTreeModel(ObjectSetModel set, ObjectFunctionModel parent, ObjectFunctionModel label, Comparator comparator) {
		this.set = set;
		this.parent = parent;
		this.label = label;
		this.comparator = comparator;
		listenTo(set);
		update();
	}

	public List<Object> getChildren(Object node) {
		return children.getOrDefault(node, Collections.emptyList());
	}

	protected void update() {
		Map<Object, List<Object>> result = new HashMap<Object, List<Object>>();
		try {
			for (Object object : set.getObjects()) {
				Object up = parent.getResult(object);
				result.computeIfAbsent(up == null ? ROOT : up, k -> new ArrayList<Object>()).add(object);
			}
			for (List<Object> list : result.values())
				Lists.sort(list, label, comparator);
			setState(set.getObjectTransferState(), set.getError());
		} catch (TemporaryUnavailableException e) {
			setState(ObjectTransferState.ERROR, e);
		}
		children = result;
		fireChanged();
	}
}
