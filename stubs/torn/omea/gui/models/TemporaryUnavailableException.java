// Replacement for torn.omea.gui.models.TemporaryUnavailableException, written for this project.
package torn.omea.gui.models;

public class TemporaryUnavailableException extends Exception
{
	public TemporaryUnavailableException(Throwable cause) {
		super(cause);
	}
}
