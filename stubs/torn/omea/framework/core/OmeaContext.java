// Replacement for torn.omea.framework.core.OmeaContext, written for this project.
package torn.omea.framework.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import torn.omea.framework.core.std.SimplePool;
import torn.omea.framework.errors.OmeaErrors;
import torn.omea.framework.errors.OmeaException;
import torn.omea.gui.models.AbstractTransferModel;
import torn.omea.net.CallCases;
import torn.omea.net.Client;
import torn.omea.net.NotificationConsumer;

/**
 * The rows of a service's pools, each pool loaded on first need. Connecting, disconnecting, every
 * change made through it and the server's word of a changed pool tell its listeners, so that their
 * models load again.
 */
public class OmeaContext extends AbstractTransferModel
{
	private final OmeaMetaData metaData;
	private final String service;
	private final Map<OmeaPool, Map<Long, HashMap<String, Object>>> rows = new HashMap<OmeaPool, Map<Long, HashMap<String, Object>>>();
	private Client client;

	public OmeaContext(OmeaMetaData metaData, String service) {
		this.metaData = metaData;
		this.service = service;
	}

	public OmeaMetaData getMetaData() {
		return metaData;
	}

	/** Connects, and reloads a pool whose name the server sends on the context's service. */
	public void connect(Client client) {
		this.client = client;
		client.setReaderForService(service, new NotificationConsumer() {
			public void subscriptionStarted() {
			}

			public void subscriptionStoped() {
			}

			public void consumeNotification(Object message) {
				SwingUtilities.invokeLater(() -> reload(metaData.getPool((String)message)));
			}
		});
		reload(null);
	}

	public void disconnect() {
		client = null;
		reload(null);
	}

	private Object call(Object... payload) throws OmeaException {
		if (client == null)
			throw OmeaErrors.contextNotConnected();
		Object answer = CallCases.query(client, service, payload).call();
		if (answer instanceof Throwable)
			throw new OmeaException((Throwable)answer);
		return answer;
	}

	private synchronized Map<Long, HashMap<String, Object>> rows(OmeaPool pool) throws OmeaException {
		Map<Long, HashMap<String, Object>> result = rows.get(pool);
		if (result == null)
			rows.put(pool, result = (Map<Long, HashMap<String, Object>>)call("load", pool.getId()));
		return result;
	}

	public Collection<OmeaObjectId> ids(OmeaPool pool) throws OmeaException {
		Collection<OmeaObjectId> result = new ArrayList<OmeaObjectId>();
		for (Long key : rows(pool).keySet())
			result.add(((SimplePool)pool).id(key));
		return result;
	}

	public OmeaObject get(OmeaObjectId id) throws OmeaException {
		Long key = (Long)((SimplePool.Id)id).getKey();
		HashMap<String, Object> values = rows(id.getPool()).get(key);
		if (values == null)
			throw new OmeaException("No object " + id.getPool().getId() + " " + key);
		return new OmeaObject(id.getPool(), key, new HashMap<String, Object>(values));
	}

	public OmeaObject create(OmeaPool pool) {
		return new OmeaObject(pool, null, new HashMap<String, Object>());
	}

	/** Inserts a new object or updates a loaded one. */
	public OmeaObjectId save(OmeaObject object) throws OmeaException {
		if (object.key == null)
			object.key = (Long)call("insert", object.pool.getId(), object.values);
		else
			call("update", object.pool.getId(), object.key, object.values);
		reload(object.pool);
		return object.getId();
	}

	public void delete(OmeaObjectId id) throws OmeaException {
		call("delete", id.getPool().getId(), ((SimplePool.Id)id).getKey());
		reload(id.getPool());
	}

	/** Forgets the rows of a pool, or of every pool when null, and tells the listeners. */
	public void reload(OmeaPool pool) {
		synchronized (this) {
			if (pool == null)
				rows.clear();
			else
				rows.remove(pool);
		}
		fireChanged();
	}
}
