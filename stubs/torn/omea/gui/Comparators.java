// Replacement for torn.omea.gui.Comparators, written for this project.
package torn.omea.gui;

import java.util.Comparator;

public class Comparators
{
	/** Natural order, null first. */
	public static final Comparator comparable = Comparator.nullsFirst(Comparator.naturalOrder());

	/** Texts ignoring case, other values in natural order; null first. */
	public static final Comparator default_ascending = Comparator.nullsFirst((a, b) ->
		a instanceof String && b instanceof String ? ((String)a).compareToIgnoreCase((String)b) : ((Comparable)a).compareTo(b));
}
