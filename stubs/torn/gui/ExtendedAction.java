// Replacement for torn.gui.ExtendedAction, written for this project.
package torn.gui;

import javax.swing.AbstractAction;

import torn.util.Property;

/** An action whose Property arguments are its values ("ShortDescription", "SmallIcon", ...). */
public abstract class ExtendedAction extends AbstractAction
{
	public ExtendedAction(String name, Object... properties) {
		super(name);
		for (Object property : properties)
			if (property instanceof Property)
				putValue(((Property)property).getName(), ((Property)property).getValue());
	}
}
