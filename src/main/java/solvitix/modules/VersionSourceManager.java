package solvitix.modules;

import solvitix.project.Session;

/**
 * The versions and files of the source, which can only be executed.
 */
public class VersionSourceManager extends VersionManager
{
	public VersionSourceManager(Session session) {
		// The same panes as VersionManager, on the source versioner with its own title.
		super(session.versionerSource(), "versions.source.module-title");
	}
}
