// Replacement for torn.omea.net.CallParts, written for this project.
package torn.omea.net;

import torn.omea.framework.errors.OmeaException;

public class CallParts
{
	public static final String CONFIRMATION = "CONFIRMATION";

	public static void listenForConfirmationOrError(Call call) throws OmeaException
	{
		Object answer = call.listen();
		if (answer instanceof Throwable)
			throw new OmeaException((Throwable)answer);
		if (!CONFIRMATION.equals(answer))
			throw new OmeaException("Unexpected answer: " + answer);
	}
}
