// Replacement for torn.omea.gui.swing.ColumnsConfiguration, written for this project.
package torn.omea.gui.swing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The columns of a table: the content slot each shows, its title and its widths (-1: not set). */
public class ColumnsConfiguration
{
	public static class Column
	{
		final String slot, title;
		final int minWidth, preferredWidth, maxWidth;

		public Column(String slot, String title) {
			this(slot, title, -1, -1, -1);
		}

		public Column(String slot, String title, int minWidth, int preferredWidth, int maxWidth) {
			this.slot = slot;
			this.title = title;
			this.minWidth = minWidth;
			this.preferredWidth = preferredWidth;
			this.maxWidth = maxWidth;
		}
	}

	final List<Column> columns;

	public ColumnsConfiguration(Column[] columns) {
		this.columns = new ArrayList<Column>(Arrays.asList(columns));
	}

	public void insertColumn(int index, Column column) {
		columns.add(index, column);
	}
}
