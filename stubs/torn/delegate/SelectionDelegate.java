// Replacement for torn.delegate.SelectionDelegate, written for this project.
package torn.delegate;

public interface SelectionDelegate
{
	void objectSelected(Object object);
}
