// Replacement for torn.omea.gui.models.AffinityFeature, written for this project.
package torn.omea.gui.models;

/** Whether an object belongs to a set. */
public class AffinityFeature<O> implements ObjectFunctionModel<O, Boolean>
{
	private final ObjectSetModel<O> set;

	public AffinityFeature(ObjectSetModel<O> set) {
		this.set = set;
	}

	public Boolean getResult(O object) {
		return set.contains(object);
	}
}
