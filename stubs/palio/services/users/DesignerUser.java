// Replacement for palio.services.users.DesignerUser, written for this project.
package palio.services.users;

import java.util.Collections;
import java.util.Set;

public class DesignerUser extends PalioUser
{
	private final Set<String> roles;
	private final String fullName;

	public DesignerUser(String login, String instance, Set<String> roles, String fullName)
	{
		super(login, instance);
		this.roles = roles;
		this.fullName = fullName;
	}

	public Set<String> getRoles()
	{
		return roles == null ? Collections.emptySet() : roles;
	}

	public String getName()
	{
		return getLogin();
	}
}
