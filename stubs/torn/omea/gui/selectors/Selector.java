// Replacement for torn.omea.gui.selectors.Selector, written for this project.
package torn.omea.gui.selectors;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import torn.omea.gui.models.AbstractTransferModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.util.VetoException;

/**
 * A control that selects among the items of a model, shown in a pane. Listeners are told when the
 * selection changes; the item is the first selected one. After the model loads again the same
 * items stay selected, and with auto-selection the first row is picked when nothing is.
 */
public abstract class Selector
{
	private final JComponent control;
	private JComponent pane;
	private final List<SelectedObjectListener> listeners = new ArrayList<SelectedObjectListener>();
	private List<Object> selection = new ArrayList<Object>();
	private boolean autoSelection = true, adjusting;

	protected Selector(JComponent control, JComponent pane, ObjectTransferModel items) {
		this.control = control;
		this.pane = pane;
		if (items != null)
			items.addChangeListener(e -> itemsChanged());
	}

	public JComponent getControl() {
		return control;
	}

	public JComponent getPane() {
		return pane;
	}

	public void setPane(JComponent pane) {
		this.pane = pane;
	}

	public Object getSelectedItem() {
		return selection.isEmpty() ? null : selection.get(0);
	}

	public List<Object> getSelectedItems() {
		return selection;
	}

	/** Selects the item, or nothing for null; an item that is not listed is refused. */
	public void setSelectedItem(Object item) throws VetoException {
		if (item != null && !items().contains(item))
			throw new VetoException("Not listed: " + item);
		adjusting = true;
		try {
			clearSelection();
			if (item != null)
				addSelection(item);
		} finally {
			adjusting = false;
		}
		controlChanged();
	}

	public void addObjectSelectionListener(SelectedObjectListener listener) {
		listeners.add(listener);
	}

	public void setAutoSelectionEnabled(boolean enabled) {
		autoSelection = enabled;
	}

	public abstract void setMultipleSelectionEnabled(boolean enabled);

	/** The items in the order shown. */
	protected abstract List<?> items();

	protected abstract List<Object> controlSelection();

	protected abstract void clearSelection();

	protected abstract void addSelection(Object item);

	/** Called by the control's selection listener; a change made while models load is not the user's. */
	protected void controlSelectionChanged() {
		if (!adjusting && !AbstractTransferModel.isDispatching())
			controlChanged();
	}

	private void controlChanged() {
		List<Object> now = controlSelection();
		if (now.equals(selection))
			return;
		Object old = getSelectedItem();
		selection = now;
		for (SelectedObjectListener listener : new ArrayList<SelectedObjectListener>(listeners))
			listener.selectedObjectChanged(old, getSelectedItem());
	}

	private void itemsChanged() {
		List<?> items = items();
		adjusting = true;
		try {
			List<Object> kept = new ArrayList<Object>(selection);
			kept.retainAll(items);
			if (kept.isEmpty() && autoSelection && !items.isEmpty())
				kept.add(items.get(0));
			clearSelection();
			for (Object item : kept)
				addSelection(item);
		} finally {
			adjusting = false;
		}
		controlChanged();
	}
}
