/*
 * Shows the object ids put into a static set as a sorted list in a frame, and passes the id the
 * user double-clicks to a selection delegate. setContent fills a set model for the "objects" pool.
 * The list model is built over that set and sorted by the pool's key function. A double left click
 * reads the list selection, keeps it only if it is an OmeaObjectId, and passes it to the delegate
 * if one has been set.
 */
package solvitix.tools.relgraph;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import solvitix.project.Session;
import solvitix.util.Language;

import palio.application.gui.CommonFrame;
import palio.application.gui.CommonList;

import torn.delegate.SelectionDelegate;
import torn.gui.GUIUtils;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.models.OmeaToFunctionBridge;
import torn.omea.gui.Comparators;
import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.ObjectSetModel;
import torn.omea.gui.models.StaticOmeaSetModel;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.models.lists.SetBasedListModel;
import torn.omea.gui.swing.SwingBuilder;

public class ObjectsListFrame extends CommonFrame {

	private final StaticOmeaSetModel objects;

	private final JList objectsList;
	
	private SelectionDelegate selectionDelegate;

	
	/**
	 * Uses the title constructor with the localized default title, then makes the frame a child of
	 * the given parent.
	 */
	public ObjectsListFrame(Session context, Frame parent) {
		this(context, Language.getText("objects.list-frame-title"));
		setParentFrameFromComponent(parent);
	} // end ObjectsListFrame constructor
	
	public ObjectsListFrame(Session context, String title) {
		super(title);
		objects = new StaticOmeaSetModel(context.palio().context(), "objects");
		// The same key bridge is the sort key of the list model and is also passed to
		// SwingBuilder.createList along with it.
		OmeaToFunctionBridge keyFunction = new OmeaToFunctionBridge
				((ObjectSetModel) objects, context.palio().context(), OmeaFunctions.key(
						context.palio().context().getMetaData().getPool("objects")));
		objectsList = new CommonList(SwingBuilder.createList(
				(ObjectListModel) new SetBasedListModel((ObjectSetModel) objects, (ObjectFunctionModel) keyFunction, Comparators.comparable), keyFunction));
		// Must run after objectsList is assigned, because createListPane attaches its mouse
		// listener to that list.
		setupFrame();
	} // end ObjectsListFrame constructor


	/**
	 * Replaces the content of the set model the list is built on.
	 */
	public void setContent(Collection items) {
		objects.setContent(items);
	} // end setContent function
	
	private void setupFrame() {
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(createListPane(), BorderLayout.CENTER);
		setContentPane(pane);
	} // end setupFrame function
	
	private Component createListPane() {
		objectsList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a double left click selects; single clicks just move the list selection.
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
					Object selected = objectsList.getSelectedValue();
					// The instanceof check drops an empty selection (null) and any value that is
					// not an object id.
					if (selected instanceof OmeaObjectId)
						select(selected);
				} // end if
			} // end mouseClicked function
		}); // end mouse listener
		JScrollPane scroll = new JScrollPane(objectsList);
		return GUIUtils.borderComponent(scroll, 2, 0, 2, 0);
	} // end createListPane function
	
	/**
	 * If no delegate has been set, the double-clicked id is dropped.
	 */
	private void select(Object obj) {
		if (selectionDelegate != null) 
			selectionDelegate.objectSelected(obj);
	} // end select function

	
	public void setSelectionDelegate(SelectionDelegate selectionDelegate) {
		this.selectionDelegate = selectionDelegate;
	} // end setSelectionDelegate
	
} // end ObjectsListFrame class
