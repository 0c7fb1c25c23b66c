// Replacement for torn.util.Disposables, written for this project.
package torn.util;

import java.util.ArrayList;
import java.util.List;

/** What an owner registered to be undone when it is disposed. */
public class Disposables
{
	private final List<Runnable> disposals = new ArrayList<Runnable>();

	public void add(Runnable disposal) {
		disposals.add(disposal);
	}

	public void dispose() {
		for (Runnable disposal : disposals)
			disposal.run();
		disposals.clear();
	}
}
