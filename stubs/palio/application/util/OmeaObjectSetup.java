// Replacement for palio.application.util.OmeaObjectSetup, written for this project.
package palio.application.util;

import torn.omea.framework.core.OmeaObject;
import torn.omea.framework.errors.OmeaException;

/** Completes a new object before it is saved. */
public interface OmeaObjectSetup
{
	void performAction(OmeaObject object) throws OmeaException;
}
