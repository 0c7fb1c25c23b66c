package solvitix.modules;

import solvitix.main.Module;
import solvitix.project.Session;
import solvitix.util.Language;
import solvitix.util.Utils;

import torn.omea.gui.selectors.Selector;

/**
 * The task groups beside the tasks of the selected group, over the task's editor.
 */
public class TasksManager extends Module
{
	public TasksManager(Session session) {
		super(Language.getText("tasks.module-title"));
		Selector groups = session.palio().taskGroups().createSelectionPane(false);
		// The tasks pane follows the selected group, and the editor follows the selected task.
		Selector tasks = session.palio().tasks().createSelectionPane(groups);
		add(Utils.createHorizontalSplit(groups.getPane(),
			Utils.createVerticalSplit(tasks.getPane(), session.palio().tasks().createEditor(tasks).getPane(), 0.5f), 0.3f));
	}
}
