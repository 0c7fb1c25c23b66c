/*
 * Fills a form with a choice among the objects of a pool type. The pool's set is sorted ascending
 * by its title slot, optionally headed by a null entry, and shown through the environment's
 * default content.
 */
package solvitix.util;

import palio.application.gui.FormUtils;

import torn.gui.form.StandardForm;
import torn.omea.framework.models.OmeaContentModel;
import torn.omea.framework.models.OmeaObjectSetModel;
import torn.omea.gui.Comparators;
import torn.omea.gui.models.ObjectContentModel;
import torn.omea.gui.models.lists.Lists;
import torn.omea.gui.models.lists.ObjectListModel;
import torn.omea.gui.swing.SwingBuilder;

import solvitix.project.PalioEnvironment;

public class Shared
{
	/**
	 * A choice among all the objects of a pool, shown as the environment's default content; unless
	 * notNull, "none" comes first.
	 */
	public static void addChoiceField(PalioEnvironment env, StandardForm form, String id, String label,
		String poolType, boolean notNull)
	{
		OmeaObjectSetModel items = env.all(poolType);
		OmeaContentModel content = env.createDefaultContent(items, false);
		ObjectListModel list = Lists.set(items, content.extractSlot("title"), Comparators.default_ascending);
		// For a field that may be empty, the compound list puts a singleton null ahead of the
		// sorted items, so the empty choice sits at index 0.
		if (!notNull)
			list = Lists.compound(new ObjectListModel[] {Lists.singleton(null), list});
		FormUtils.addChoiceField(form, id, label, notNull, SwingBuilder.createList(list, content), null);
		form.setRendererForField(id, SwingBuilder.createListRenderer(new ObjectContentModel[] {content}));
	}
}
