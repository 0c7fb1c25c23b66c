// Replacement for torn.stdframe.LoginDialog, written for this project.
package torn.stdframe;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/** Asks a login and a password; OK tells the listener, Cancel closes it. */
public class LoginDialog extends JDialog
{
	private final JTextField login = new JTextField(16);
	private final JPasswordField password = new JPasswordField(16);
	private final JButton ok = new JButton("OK");

	public LoginDialog(Frame owner) {
		super(owner);
		JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
		fields.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		fields.add(new JLabel("Login"));
		fields.add(login);
		fields.add(new JLabel("Password"));
		fields.add(password);
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		add(fields);
		add(buttons, "South");
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public void addOkListener(ActionListener listener) {
		ok.addActionListener(listener);
	}

	public String getLogin() {
		return login.getText();
	}

	public void setLogin(String value) {
		login.setText(value);
	}

	public String getPassword() {
		return new String(password.getPassword());
	}

	public void setPassword(String value) {
		password.setText(value);
	}
}
