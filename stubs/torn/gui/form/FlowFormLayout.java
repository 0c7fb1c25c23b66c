// Replacement for torn.gui.form.FlowFormLayout, written for this project.
package torn.gui.form;

import java.awt.FlowLayout;

/** Fields follow each other on a line until nextLine(). */
public class FlowFormLayout extends FlowLayout
{
	public FlowFormLayout() {
		super(LEFT, 4, 2);
	}
}
