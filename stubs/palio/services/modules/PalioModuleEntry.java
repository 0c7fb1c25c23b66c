// Replacement for palio.services.modules.PalioModuleEntry, written for this project.
package palio.services.modules;

import java.io.Serializable;

public class PalioModuleEntry implements Serializable
{
	public final String name, description;

	public PalioModuleEntry(String name, String description)
	{
		this.name = name;
		this.description = description;
	}

	public String toString()
	{
		return name + " - " + description;
	}
}
