// Replacement for torn.dynamic.Factory, written for this project.
package torn.dynamic;

public interface Factory
{
	Object createObject();
}
