// Replacement for torn.gui.GenericAction, written for this project.
package torn.gui;

import java.awt.event.ActionEvent;

import torn.util.Function;

/** An action that invokes the Function among its arguments; the others are Properties. */
public class GenericAction extends ExtendedAction
{
	private Function function;

	public GenericAction(String name, Object... parts) {
		super(name, parts);
		for (Object part : parts)
			if (part instanceof Function)
				function = (Function)part;
	}

	public void actionPerformed(ActionEvent e) {
		function.invoke();
	}
}
