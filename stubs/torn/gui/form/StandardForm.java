// Replacement for torn.gui.form.StandardForm, written for this project.
package torn.gui.form;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.AbstractListModel;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataListener;
import javax.swing.text.JTextComponent;

import torn.util.NumberRange;
import torn.util.VetoException;

/**
 * Fields by id, one a line, or with a FlowFormLayout several a line until nextLine(). Setting a
 * field tells the listeners with isUserAction() false; a user's edit with true.
 */
public class StandardForm implements Form
{
	private class Field
	{
		final String label;
		final JComponent component;
		final Supplier<Object> read;
		final Consumer<Object> show;
		final List<FieldValidator> validators = new ArrayList<FieldValidator>();

		Field(String label, JComponent component, Supplier<Object> read, Consumer<Object> show) {
			this.label = label;
			this.component = component;
			this.read = read;
			this.show = show;
		}
	}

	private final JPanel pane = new JPanel(new BorderLayout()), lines = new JPanel();
	private final boolean flow;
	private JPanel line;
	private final Map<Object, Field> fields = new LinkedHashMap<Object, Field>();
	private final List<FormListener> listeners = new ArrayList<FormListener>();
	private boolean loading;
	private final List<JLabel> titles = new ArrayList<JLabel>();
	private int titleWidth = 90;

	public StandardForm() {
		this(null);
	}

	public StandardForm(FlowFormLayout layout) {
		flow = layout != null;
		lines.setLayout(new BoxLayout(lines, BoxLayout.Y_AXIS));
		pane.add(lines, BorderLayout.NORTH);
		nextLine();
	}

	public JComponent getPane() {
		return pane;
	}

	public void nextLine() {
		lines.add(line = new JPanel(new FlowFormLayout()));
	}

	public void addBevelSeparator() {
		lines.add(new JSeparator());
		nextLine();
	}

	/** Adds a component after the last field, on its line. */
	public void addComponent(JComponent component) {
		line.add(component);
	}

	private Field add(Object id, String label, JComponent component, Supplier<Object> read, Consumer<Object> show) {
		Field field = new Field(label, component, read, show);
		fields.put(id, field);
		if (component != null) {
			if (!flow && line.getComponentCount() > 0)
				nextLine();
			JLabel title = new JLabel(label);
			if (!flow) {
				// The labels form a column as wide as the longest.
				Dimension size = title.getPreferredSize();
				titleWidth = Math.max(titleWidth, size.width);
				titles.add(title);
				for (JLabel each : titles)
					each.setPreferredSize(new Dimension(titleWidth, size.height));
			}
			line.add(title);
			line.add(component instanceof JTextArea ? new JScrollPane(component) : component);
		}
		for (FormListener listener : new ArrayList<FormListener>(listeners))
			listener.fieldAdded(new FormEvent(id, false));
		return field;
	}

	private Field addText(Object id, String label, JTextComponent text, Function<String, Object> parse, Function<Object, String> format) {
		text.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				edited(id);
			}

			public void removeUpdate(DocumentEvent e) {
				edited(id);
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		return add(id, label, text, () -> text.getText().isEmpty() ? null : parse.apply(text.getText()),
			value -> text.setText(value == null ? "" : format.apply(value)));
	}

	public void addStringField(Object id, String label, int span) {
		addText(id, label, new JTextField(20), text -> text, String::valueOf);
	}

	/** A text that may also be chosen from the list. */
	public void addStringField(Object id, String label, ListModel choices, Object renderer, int span) {
		JComboBox combo = new JComboBox(comboModel(choices));
		combo.setEditable(true);
		combo.addActionListener(e -> edited(id));
		add(id, label, combo, () -> {
			Object item = combo.getEditor().getItem();
			return item == null || "".equals(item) ? null : item;
		}, combo::setSelectedItem);
	}

	public void addTextAreaField(Object id, String label, int rows, int columns) {
		JTextArea area = new JTextArea(rows, 30);
		area.setLineWrap(true);
		addText(id, label, area, text -> text, String::valueOf);
	}

	public void addPasswordField(Object id, String label) {
		addText(id, label, new JPasswordField(20), text -> text, String::valueOf);
	}

	public void addYesNoField(Object id, String label) {
		JCheckBox box = new JCheckBox();
		box.addActionListener(e -> edited(id));
		add(id, label, box, box::isSelected, value -> box.setSelected(Boolean.TRUE.equals(value)));
	}

	public void addTimestampField(Object id, String label, DateFormat format) {
		JTextField text = new JTextField(14);
		Field field = addText(id, label, text, t -> parse(format, t), format::format);
		field.validators.add(value -> value == null && !text.getText().isEmpty() ? "is not a date" : null);
	}

	private static Object parse(DateFormat format, String text) {
		try {
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** A number of the given class, made from its text, within the range. */
	public void addNumericField(Object id, String label, Class type, NumberRange range, int scale) {
		JTextField text = new JTextField(8);
		Field field = addText(id, label, text, t -> {
			try {
				return type.getConstructor(String.class).newInstance(t.trim());
			} catch (ReflectiveOperationException e) {
				return null;
			}
		}, String::valueOf);
		field.validators.add(value -> value == null ? (text.getText().isEmpty() ? null : "is not a number")
			: range.contains((Comparable)value) ? null : "is out of range");
	}

	public void addChoiceField(Object id, String label, ListModel choices) {
		JComboBox combo = new JComboBox(comboModel(choices));
		combo.addActionListener(e -> edited(id));
		add(id, label, combo, combo::getSelectedItem, combo::setSelectedItem);
	}

	/** A field without a component: its value is only kept. */
	public void addInvisibleField(Object id) {
		Object[] value = new Object[1];
		add(id, null, null, () -> value[0], v -> value[0] = v);
	}

	private static ComboBoxModel comboModel(final ListModel list) {
		if (list instanceof ComboBoxModel)
			return (ComboBoxModel)list;
		/** Tells its listeners of a new selection, as Swing's combo box models do. */
		class Model extends AbstractListModel implements ComboBoxModel
		{
			private Object selected;

			public void setSelectedItem(Object item) {
				selected = item;
				fireContentsChanged(this, -1, -1);
			}

			public Object getSelectedItem() {
				return selected;
			}

			public int getSize() {
				return list.getSize();
			}

			public Object getElementAt(int index) {
				return list.getElementAt(index);
			}

			public void addListDataListener(ListDataListener listener) {
				super.addListDataListener(listener);
				list.addListDataListener(listener);
			}

			public void removeListDataListener(ListDataListener listener) {
				super.removeListDataListener(listener);
				list.removeListDataListener(listener);
			}
		}
		return new Model();
	}

	public void setRendererForField(Object id, ListCellRenderer renderer) {
		((JComboBox)fields.get(id).component).setRenderer(renderer);
	}

	public void setFieldToolTipText(Object id, String text) {
		fields.get(id).component.setToolTipText(text);
	}

	public void setFieldEditable(Object id, boolean editable) {
		fields.get(id).component.setEnabled(editable);
	}

	public void addFieldValidator(Object id, FieldValidator validator) {
		fields.get(id).validators.add(validator);
	}

	public void validateFields() throws VetoException {
		for (Field field : fields.values())
			for (FieldValidator validator : field.validators) {
				String problem = validator.check(field.read.get());
				if (problem != null)
					throw new VetoException(field.label + ": " + problem);
			}
	}

	public void addFormListener(FormListener listener) {
		listeners.add(listener);
	}

	public Collection<Object> getFields() {
		return fields.keySet();
	}

	public Object getField(Object id) {
		return fields.get(id).read.get();
	}

	public void setField(Object id, Object value) {
		show(id, value);
		fire(new FormEvent(id, false));
	}

	public void setFields(Map<Object, Object> values) {
		for (Map.Entry<Object, Object> entry : values.entrySet())
			show(entry.getKey(), entry.getValue());
		fire(new FormEvent(FormEvent.ALL_FIELDS, false));
	}

	private void show(Object id, Object value) {
		loading = true;
		try {
			fields.get(id).show.accept(value);
		} finally {
			loading = false;
		}
	}

	private void edited(Object id) {
		if (!loading)
			fire(new FormEvent(id, true));
	}

	private void fire(FormEvent event) {
		for (FormListener listener : new ArrayList<FormListener>(listeners))
			listener.dataChanged(event);
	}
}
