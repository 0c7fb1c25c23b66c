// Replacement for palio.application.session.OmeaEnvironment, written for this project.
package palio.application.session;

import java.util.HashMap;
import java.util.Map;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.core.OmeaMetaData;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.framework.queries.Queries;
import torn.omea.gui.models.SimpleSetModel;

/** The objects of one service of a session, read through one context. */
public class OmeaEnvironment
{
	private final OmeaContext context;
	private final CommonsSession session;
	private final Map<String, OmeaObjectSetModel> all = new HashMap<String, OmeaObjectSetModel>();

	public OmeaEnvironment(OmeaMetaData metaData, String service, CommonsSession session) {
		this.context = new OmeaContext(metaData, service);
		this.session = session;
	}

	public void connect(torn.omea.net.Client client) {
		context.connect(client);
	}

	public void disconnect() {
		context.disconnect();
	}

	public OmeaContext context() {
		return context;
	}

	public OmeaContext sharedLocalContext() {
		return context;
	}

	public CommonsSession getSession() {
		return session;
	}

	public OmeaPool pool(String type) {
		return context.getMetaData().getPool(type);
	}

	/** One set of all the objects of a pool. */
	public OmeaObjectSetModel all(String type) {
		return all.computeIfAbsent(type, t -> new SimpleSetModel(context, Queries.all(pool(t))));
	}
}
