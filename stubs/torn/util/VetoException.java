// Replacement for torn.util.VetoException, written for this project.
package torn.util;

public class VetoException extends Exception
{
	public VetoException(String message) {
		super(message);
	}
}
