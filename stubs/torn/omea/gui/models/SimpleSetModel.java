// Replacement for torn.omea.gui.models.SimpleSetModel, written for this project.
package torn.omea.gui.models;

import java.util.Collection;
import java.util.LinkedHashSet;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.queries.Queries;
import torn.omea.framework.queries.Query;

/** The objects of a pool that match a query; it loads again whenever its context changes. */
public class SimpleSetModel extends AbstractSetModel<OmeaObjectId> implements OmeaObjectSetModel
{
	private final OmeaContext context;
	private Query query;

	public SimpleSetModel(OmeaContext context, Query query) {
		this.context = context;
		this.query = query;
		listenTo(context);
		update();
	}

	public OmeaPool getPool() {
		return query.getPool();
	}

	public OmeaContext getContext() {
		return context;
	}

	public Space getSpace() {
		return Spaces.omeaPool(getPool());
	}

	protected Collection<OmeaObjectId> load() throws OmeaException {
		Collection<OmeaObjectId> result = new LinkedHashSet<OmeaObjectId>();
		for (OmeaObjectId id : context.ids(getPool()))
			if (query.matches(context, id))
				result.add(id);
		return result;
	}

	public void setFilter(Query query) {
		this.query = query;
		update();
	}

	public void setEmptyFilter() {
		setFilter(Queries.none(getPool()));
	}

	public void refresh() {
		context.reload(getPool());
	}
}
