/*
 * The dialog owns the process it was built with. start() runs that process on a new thread, which
 * draws into the dialog's bar and label, and the dialog closes itself when execute() returns or
 * throws.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util;

import br.tc.tceto.sicapmunicipal.miniwizard.util.MyProcess;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A modal dialog that runs a MyProcess on its own thread and shows its progress. The button
 * Cancelar asks the process to stop.
 */
public class JDialogProgressBar extends JDialog {

	private static final long serialVersionUID = 1L;
	private final MyProcess processo;
	private final JProgressBar progressBar = new JProgressBar();
	private final JLabel status = new JLabel(" ");

	public JDialogProgressBar(MyProcess processo) {
		this.processo = processo;
		setModal(true);
		// The window's close button does nothing, so only the end of the process disposes the
		// dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JButton cancelar = new JButton("Cancelar");
		// Only raises the process's flag; the dialog stays up until execute() notices the flag and
		// returns.
		cancelar.addActionListener(e -> processo.cancel());
		JPanel painel = new JPanel(new BorderLayout(5, 5));
		painel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		painel.add(status, BorderLayout.NORTH);
		painel.add(progressBar, BorderLayout.CENTER);
		painel.add(cancelar, BorderLayout.SOUTH);
		add(painel);
		setSize(400, 130);
	}

	/**
	 * Runs the process and returns only once it has ended. It is called on the event thread, so
	 * the dialog is shown before the process's thread can close it.
	 */
	public void start(JDialogProgressBar dialogo, JFrame janela) {
		dialogo.setLocationRelativeTo(janela);
		new Thread(() -> {
			try {
				processo.execute(progressBar, status);
			} finally {
				// Sits in finally so that an exception from execute() still closes the dialog; the
				// dispose is posted to the event thread, where Swing windows are handled.
				SwingUtilities.invokeLater(dialogo::dispose);
			}
		}).start();
		dialogo.setVisible(true);
	}
}
