// Replacement for palio.services.modules.PalioFunctionEntry, written for this project.
package palio.services.modules;

import java.io.Serializable;

public class PalioFunctionEntry implements Serializable
{
	public final String name, signature;

	public PalioFunctionEntry(String name, String signature)
	{
		this.name = name;
		this.signature = signature;
	}

	public String toString()
	{
		return signature;
	}
}
