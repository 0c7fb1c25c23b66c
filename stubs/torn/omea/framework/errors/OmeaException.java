// Replacement for torn.omea.framework.errors.OmeaException, written for this project.
package torn.omea.framework.errors;

public class OmeaException extends Exception
{
	public OmeaException(String message) {
		super(message);
	}

	public OmeaException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
