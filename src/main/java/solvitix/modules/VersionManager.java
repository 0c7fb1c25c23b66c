package solvitix.modules;

import solvitix.main.Module;
import solvitix.project.Session;
import solvitix.types.VersionerEnvironment;
import solvitix.util.Language;
import solvitix.util.Utils;

import torn.omea.gui.selectors.Selector;

/**
 * The versions beside the files of the selected version; VersionSourceManager is the same on the
 * read-only source.
 */
public class VersionManager extends Module
{
	public VersionManager(Session session) {
		// The local versioner; VersionSourceManager passes the source one.
		this(session.versioner(), "versions.local.module-title");
	}

	protected VersionManager(VersionerEnvironment environment, String title) {
		super(Language.getText(title));
		Selector versions = environment.versions().createSelectionPane();
		// The files pane is built on the versions selector, so it follows the selected version.
		add(Utils.createHorizontalSplit(versions.getPane(), environment.files().createSelectionPane(versions).getPane(), 0.4f));
	}
}
