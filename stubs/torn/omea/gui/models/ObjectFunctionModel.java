// Replacement for torn.omea.gui.models.ObjectFunctionModel, written for this project.
package torn.omea.gui.models;

public interface ObjectFunctionModel<O, V>
{
	V getResult(O object) throws TemporaryUnavailableException;
}
