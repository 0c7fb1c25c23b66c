// Replacement for torn.util.process.ProcessMonitor, written for this project.
package torn.util.process;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** Runs a process off the event thread while a wait dialog shows. */
public class ProcessMonitor
{
	private final Runnable process;
	private Frame waitDialogParent;

	public ProcessMonitor(Runnable process) {
		this.process = process;
	}

	public void setWaitDialogParent(Frame parent) {
		waitDialogParent = parent;
	}

	public void start() {
		final JDialog dialog = new JDialog(waitDialogParent, "Please wait");
		JLabel label = new JLabel("Please wait...");
		label.setBorder(BorderFactory.createEmptyBorder(12, 24, 12, 24));
		dialog.add(label);
		dialog.pack();
		dialog.setLocationRelativeTo(waitDialogParent);
		dialog.setVisible(true);
		new Thread(() -> {
			try {
				process.run();
			} finally {
				SwingUtilities.invokeLater(dialog::dispose);
			}
		}, "Process").start();
	}
}
