// Replacement for torn.omea.framework.models.OmeaModels, written for this project.
package torn.omea.framework.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import torn.omea.gui.models.AbstractTransferModel;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.ObjectTransferModel;
import torn.omea.gui.models.ObjectTransferState;
import torn.omea.gui.models.ObjectTreeModel;
import torn.omea.gui.models.SingletonPresentation;

public class OmeaModels
{
	/** The node and all the nodes under it. */
	public static Collection getAllDescendants(ObjectTreeModel tree, Object node) {
		List<Object> result = new ArrayList<Object>();
		result.add(node);
		for (int i = 0; i < result.size(); i++)
			result.addAll(tree.getChildren(result.get(i)));
		return result;
	}

	/** Runs the task now when the model is READY, else once it becomes READY. */
	public static void invokeWhenReady(final ObjectTransferModel model, final Runnable task, Runnable onError) {
		if (model.getObjectTransferState() == ObjectTransferState.READY) {
			task.run();
			return;
		}
		model.addChangeListener(new ChangeListener() {
			boolean done;

			public void stateChanged(ChangeEvent e) {
				if (!done && model.getObjectTransferState() == ObjectTransferState.READY) {
					done = true;
					task.run();
				}
			}
		});
	}

	public static ObjectContentModel createRootPresentation(String rootName) {
		SingletonPresentation<Object> content = new SingletonPresentation<Object>(ObjectTreeModel.ROOT);
		content.add("title", rootName);
		return content;
	}

	/** ERROR when one of the models failed, else WAITING while one waits, else READY. */
	public static ObjectTransferModel compoundTransferModels(final ObjectTransferModel... models) {
		return new AbstractTransferModel() {
			{
				for (ObjectTransferModel model : models)
					listenTo(model);
				update();
			}

			protected void update() {
				ObjectTransferState state = ObjectTransferState.READY;
				Exception error = null;
				for (ObjectTransferModel model : models)
					if (state != ObjectTransferState.ERROR && model.getObjectTransferState() != ObjectTransferState.READY) {
						state = model.getObjectTransferState();
						error = model.getError();
					}
				setState(state, error);
				fireChanged();
			}
		};
	}
}
