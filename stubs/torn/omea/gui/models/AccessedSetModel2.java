// Replacement for torn.omea.gui.models.AccessedSetModel2, written for this project.
package torn.omea.gui.models;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.gui.functions.Functions;

/** The objects that the objects of a set refer to through one reference. */
public class AccessedSetModel2 extends AccessedSetModel<OmeaObjectId> implements OmeaObjectSetModel
{
	private final OmeaObjectSetModel source;
	private final String reference;

	public AccessedSetModel2(OmeaObjectSetModel source, String reference) {
		super(source, Functions.converter(source, source.getContext()).reference(reference));
		this.source = source;
		this.reference = reference;
	}

	public Space getSpace() {
		return Spaces.omeaPool(getPool());
	}

	public OmeaPool getPool() {
		return source.getPool().getTarget(reference);
	}

	public OmeaContext getContext() {
		return source.getContext();
	}
}
