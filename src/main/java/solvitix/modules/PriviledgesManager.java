package solvitix.modules;

import solvitix.project.Session;

/**
 * The list of the privileges beside the privilege's editor.
 */
public class PriviledgesManager extends RolesManager
{
	public PriviledgesManager(Session session) {
		// The type "privs" picks both the listed objects and the "privs." text keys.
		super(session, "privs");
	}
}
