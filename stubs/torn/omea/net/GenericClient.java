// Replacement for torn.omea.net.GenericClient, written for this project.
package torn.omea.net;

import torn.omea.framework.errors.OmeaException;

public interface GenericClient extends Client
{
	interface Delegate
	{
		void subscriptionStarted();
		void subscriptionFailed(OmeaException ex);
		void authorization(Call call) throws OmeaException;
	}
}
