/*
 * Shows a yes/no field for each key of the "/gui/facilities" preferences node, set to true when
 * the key is unset. Changes are written only when Apply is pressed, with one putBoolean call per
 * key.
 */
package solvitix.modules;

import java.awt.BorderLayout;

import javax.swing.JButton;

import solvitix.gui.GenericComponents;
import solvitix.main.Module;
import solvitix.util.Language;

import palio.application.util.CommonsLanguage;

import torn.gui.form.StandardForm;
import torn.prefs.Preferences;

/**
 * The preferences of the designer's views, saved on Apply.
 */
public class PreferencesEditor extends Module
{
	/**
	 * Each key is also a form field id and the suffix of the Language key "prefs.<key>".
	 */
	private static final String[] KEYS = {GenericComponents.SELECTING_TYPE_SELECTS_SUBTYPES, "auto-expand-category-trees-enabled"};

	public PreferencesEditor() {
		super(Language.getText("prefs.module-title"));
		final Preferences preferences = Preferences.getGlobalInstance().node("/gui/facilities");
		final StandardForm form = new StandardForm();
		for (String key : KEYS) {
			form.addYesNoField(key, Language.getText("prefs." + key));
			form.setField(key, preferences.getBoolean(key, true));
		}
		JButton apply = new JButton(CommonsLanguage.getText("generics.apply"));
		// Edits made without pressing Apply are never written to the preferences.
		apply.addActionListener(e -> {
			for (String key : KEYS)
				preferences.putBoolean(key, (Boolean)form.getField(key));
		});
		add(form.getPane());
		add(apply, BorderLayout.SOUTH);
	}
}
