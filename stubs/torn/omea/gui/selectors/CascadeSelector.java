// Replacement for torn.omea.gui.selectors.CascadeSelector, written for this project.
package torn.omea.gui.selectors;

import java.util.List;

import javax.swing.JComponent;

import torn.util.VetoException;

/**
 * A master selector that decides what a detail selector lists. Its item is the detail's; a master
 * change adjusts the detail and a detail selection adjusts the master, through the handler.
 */
public abstract class CascadeSelector extends Selector
{
	public interface CascadeHandler
	{
		boolean willDetailSelectionChange(CascadeSelector selector, Object oldMasterItem, Object newMasterItem);

		void adjustMasterSelector(CascadeSelector selector, Object newDetailItem);

		void adjustDetailSelector(CascadeSelector selector, Object newMasterItem);
	}

	private final Selector masterSelector, detailSelector;
	private final CascadeHandler handler;
	private boolean adjustingDetail, adjustingMaster;

	public CascadeSelector(Selector masterSelector, Selector detailSelector, CascadeHandler handler) {
		super(detailSelector.getControl(), null, null);
		this.masterSelector = masterSelector;
		this.detailSelector = detailSelector;
		this.handler = handler;
		setPane(createPane(masterSelector, detailSelector));
		masterSelector.addObjectSelectionListener((oldItem, newItem) -> {
			adjustingDetail = true;
			try {
				if (handler.willDetailSelectionChange(this, oldItem, newItem) && !adjustingMaster)
					detailSelector.setSelectedItem(null);
				handler.adjustDetailSelector(this, newItem);
			} catch (VetoException e) {
				/* nothing was selected */
			} finally {
				adjustingDetail = false;
			}
		});
		detailSelector.addObjectSelectionListener((oldItem, newItem) -> {
			if (!adjustingDetail)
				adjustMaster(newItem);
		});
		handler.adjustDetailSelector(this, masterSelector.getSelectedItem());
	}

	protected abstract JComponent createPane(Selector masterSelector, Selector detailSelector);

	private void adjustMaster(Object detailItem) {
		adjustingMaster = true;
		try {
			handler.adjustMasterSelector(this, detailItem);
		} finally {
			adjustingMaster = false;
		}
	}

	public Selector getMasterSelector() {
		return masterSelector;
	}

	public Object getSelectedItem() {
		return detailSelector.getSelectedItem();
	}

	public List<Object> getSelectedItems() {
		return detailSelector.getSelectedItems();
	}

	/** Selects the item's master first, so that the detail lists it. */
	public void setSelectedItem(Object item) throws VetoException {
		adjustMaster(item);
		detailSelector.setSelectedItem(item);
	}

	public void addObjectSelectionListener(SelectedObjectListener listener) {
		detailSelector.addObjectSelectionListener(listener);
	}

	public void setAutoSelectionEnabled(boolean enabled) {
		detailSelector.setAutoSelectionEnabled(enabled);
	}

	public void setMultipleSelectionEnabled(boolean enabled) {
		detailSelector.setMultipleSelectionEnabled(enabled);
	}

	protected List<?> items() {
		return detailSelector.items();
	}

	protected List<Object> controlSelection() {
		return detailSelector.controlSelection();
	}

	protected void clearSelection() {
		detailSelector.clearSelection();
	}

	protected void addSelection(Object item) {
		detailSelector.addSelection(item);
	}
}
