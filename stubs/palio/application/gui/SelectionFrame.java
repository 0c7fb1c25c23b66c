// Replacement for palio.application.gui.SelectionFrame, written for this project.
package palio.application.gui;

import torn.delegate.SelectionDelegate;

/** A window that hands a chosen object to its delegate. */
public class SelectionFrame extends CommonFrame
{
	protected SelectionDelegate selectionDelegate;

	public SelectionFrame(String title) {
		super(title);
	}

	public void setSelectionDelegate(SelectionDelegate selectionDelegate) {
		this.selectionDelegate = selectionDelegate;
	}
}
