// Replacement for torn.omea.gui.functions.UIFunction, written for this project.
package torn.omea.gui.functions;

import torn.omea.gui.models.ObjectFunctionModel;
import torn.omea.gui.models.Space;

/** A function written in code, from one space to another. */
public abstract class UIFunction<O, V> implements ObjectFunctionModel<O, V>
{
	public UIFunction(Space argumentSpace, Space resultSpace) {
	}
}
