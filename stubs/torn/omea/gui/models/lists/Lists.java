// Replacement for torn.omea.gui.models.lists.Lists, written for this project.
package torn.omea.gui.models.lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torn.omea.gui.models.AbstractTransferModel;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectSetModel;
import torn.omea.gui.models.TemporaryUnavailableException;

public class Lists
{
	public static <T> ObjectListModel<T> set(ObjectSetModel<T> set, ObjectFunctionModel function, Comparator comparator) {
		return new SetBasedListModel<T>(set, function, comparator);
	}

	public static <T> ObjectListModel<T> singleton(T object) {
		return new CompoundList<T>(new ObjectListModel[0], Collections.singletonList(object));
	}

	/** The lists one after another. */
	public static <T> ObjectListModel<T> compound(ObjectListModel<T>[] parts) {
		return new CompoundList<T>(parts, Collections.emptyList());
	}

	private static class CompoundList<T> extends AbstractTransferModel implements ObjectListModel<T>
	{
		private final ObjectListModel<T>[] parts;
		private final List<T> fixed;

		CompoundList(ObjectListModel<T>[] parts, List<T> fixed) {
			this.parts = parts;
			this.fixed = fixed;
			for (ObjectListModel<T> part : parts)
				listenTo(part);
		}

		public List<T> getList() {
			List<T> result = new ArrayList<T>(fixed);
			for (ObjectListModel<T> part : parts)
				result.addAll(part.getList());
			return result;
		}
	}

	/** Sorts the list by the function's values; a value not available sorts as null. */
	public static <T> List<T> sort(List<T> list, ObjectFunctionModel function, Comparator comparator) {
		Map<T, Object> keys = new HashMap<T, Object>();
		for (T object : list)
			try {
				keys.put(object, function.getResult(object));
			} catch (TemporaryUnavailableException e) {
				keys.put(object, null);
			}
		list.sort((a, b) -> comparator.compare(keys.get(a), keys.get(b)));
		return list;
	}
}
