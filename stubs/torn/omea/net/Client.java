// Replacement for torn.omea.net.Client, written for this project.
package torn.omea.net;

import torn.omea.framework.errors.OmeaException;

public interface Client
{
	Call newCall(String service) throws OmeaException;
	void finishCall(Call call);
	void shutdown();
	boolean isOperating();
	void setReaderForService(String service, NotificationConsumer consumer);
}
