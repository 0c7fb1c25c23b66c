// Replacement for torn.omea.framework.core.OmeaObjectId, written for this project.
package torn.omea.framework.core;

public interface OmeaObjectId
{
	OmeaPool getPool();
}
