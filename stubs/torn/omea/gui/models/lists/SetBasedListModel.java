// Replacement for torn.omea.gui.models.lists.SetBasedListModel, written for this project.
package torn.omea.gui.models.lists;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import torn.omea.gui.models.AbstractTransferModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectSetModel;

/** The objects of a set sorted by a function's values. */
public class SetBasedListModel<T> extends AbstractTransferModel implements ObjectListModel<T>
{
	private final ObjectSetModel<T> set;
	private final ObjectFunctionModel function;
	private final Comparator comparator;
	private List<T> list = new ArrayList<T>();

	public SetBasedListModel(ObjectSetModel<T> set, ObjectFunctionModel function, Comparator comparator) {
		this.set = set;
		this.function = function;
		this.comparator = comparator;
		listenTo(set);
		update();
	}

	public List<T> getList() {
		return list;
	}

	protected void update() {
		list = Lists.sort(new ArrayList<T>(set.getObjects()), function, comparator);
		setState(set.getObjectTransferState(), set.getError());
		fireChanged();
	}
}
