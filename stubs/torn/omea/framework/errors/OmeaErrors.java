// Replacement for torn.omea.framework.errors.OmeaErrors, written for this project.
package torn.omea.framework.errors;

public class OmeaErrors
{
	public static OmeaException contextNotConnected() {
		return new OmeaException("Not connected");
	}
}
