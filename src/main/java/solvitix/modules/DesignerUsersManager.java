/*
 * Builds the designer users module from the admin environment's "designer-users" set: a table of
 * login, first name and last name, beside a roles pane that follows the table's selection. The
 * table's create action fills a form and asks the session to make the user through
 * SessionsPane.showForm. A successful create refreshes the set so that the new row appears, while
 * a server error keeps the form open.
 */
package solvitix.modules;

import solvitix.gui.GenericComponents;
import solvitix.main.Module;
import solvitix.modules.start.SessionsPane;
import solvitix.project.Session;
import solvitix.util.Language;
import solvitix.util.Utils;

import palio.application.gui.FormUtils;
import palio.application.util.CommonsLanguage;
import palio.application.util.Messages;

import torn.gui.form.StandardForm;
import torn.omea.framework.core.OmeaPool;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.functions.OmeaFunctions;
import torn.omea.framework.models.OmeaContentModel;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.gui.selectors.Selector;
import torn.omea.gui.swing.ColumnsConfiguration;
import torn.util.Function;

/**
 * The designer users beside the roles of the selected user; users are made by the server.
 */
public class DesignerUsersManager extends Module
{
	/**
	 * Each name serves as a content slot, a column id, a form field id and the suffix of the
	 * Language key "users.<name>", so adding a name here adds both a column and a required create
	 * field.
	 */
	private static final String[] COLUMNS = {"login", "firstName", "lastName"};

	public DesignerUsersManager(final Session session) {
		super(Language.getText("users.module-title"));
		final OmeaObjectSetModel users = session.admin().all("designer-users");
		OmeaPool pool = users.getPool();
		OmeaContentModel content = new OmeaContentModel(users, session.admin().context());
		ColumnsConfiguration.Column[] columns = new ColumnsConfiguration.Column[COLUMNS.length];
		for (int i = 0; i < COLUMNS.length; i++) {
			// Each slot reads the attribute of the same name from the pool's objects, so a column
			// id must match an attribute name.
			content.add(COLUMNS[i], OmeaFunctions.attribute(pool, COLUMNS[i]));
			columns[i] = new ColumnsConfiguration.Column(COLUMNS[i], Language.getText("users." + COLUMNS[i]));
		}
		Selector selector = GenericComponents.createGenericTableSelectionPane(session.admin(), Language.getText("users.module-title"),
			users, content, new ColumnsConfiguration(columns), OmeaFunctions.attribute(pool, "login"), new Function(0) {
				// The outcome of the create is handled inside the form's predicate, so invoke
				// itself returns null.
				public Object invoke() {
					StandardForm form = new StandardForm();
					for (String id : COLUMNS)
						FormUtils.addStringField(form, id, Language.getText("users." + id), true, 100);
					form.addPasswordField("password", Language.getText("users.password"));
					FormUtils.addTextAreaField(form, "description", CommonsLanguage.getText("generics.description"), false, 1000);
					// The predicate's result decides whether the form closes: true after a
					// successful create, and false on an OmeaException, which is shown over the
					// form so the fields can be corrected.
					SessionsPane.showForm(DesignerUsersManager.this, Language.getText("designer-users.create"), form, f -> {
						try {
							session.createDesignerUser((String)f.getField("login"), (String)f.getField("firstName"),
								(String)f.getField("lastName"), (String)f.getField("password"), (String)f.getField("description"));
							// Re-reads the set so that the new user is listed in the table.
							users.refresh();
							return true;
						} catch (OmeaException e) {
							Messages.showErrorMessage(f.getPane(), e);
							return false;
						}
					});
					return null;
				}
			});
		// The roles pane is built over the users selector, so it shows the roles of the selected
		// user; the split ratio is 0.6.
		add(Utils.createHorizontalSplit(selector.getPane(), session.admin().roles().createSelectionPane(selector).getPane(), 0.6f));
	}
}
