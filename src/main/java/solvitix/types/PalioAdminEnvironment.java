/*
 * Environment bound to the PalioAdminMetaData singleton for a given service and session. It lazily
 * creates one DesignerUserRoles helper.
 */
package solvitix.types;

import solvitix.project.Session;

import palio.application.session.OmeaEnvironment;
import palio.services.designer.PalioAdminMetaData;

public class PalioAdminEnvironment extends OmeaEnvironment {

	public PalioAdminEnvironment(String service, Session session) {
		super(PalioAdminMetaData.getInstance(), service, session);
	} // end PalioAdminEnvironment constructor


	private DesignerUserRoles roles = null;

	/**
	 * The first call creates the helper and later calls return it; not synchronized.
	 */
	public DesignerUserRoles roles() {
		if (roles == null)
			roles = new DesignerUserRoles(this);
		return roles;
	} // end roles function

} // end PalioAdminEnvironment class
