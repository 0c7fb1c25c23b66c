// Replacement for torn.util.ResourceManager, written for this project.
package torn.util;

import java.net.URL;

import javax.swing.ImageIcon;

public class ResourceManager
{
	/** The icon of a class-path resource; null when there is none. */
	public static ImageIcon getIcon(String path) {
		URL url = ResourceManager.class.getResource("/" + path);
		return url == null ? null : new ImageIcon(url);
	}
}
