// Replacement for torn.util.NumberRange, written for this project.
package torn.util;

/** A range of numbers; a null bound is open. */
public class NumberRange
{
	private final Comparable min, max;

	public NumberRange(Comparable min, Comparable max) {
		this.min = min;
		this.max = max;
	}

	public boolean contains(Comparable value) {
		return (min == null || min.compareTo(value) <= 0) && (max == null || max.compareTo(value) >= 0);
	}
}
