/*
 * Base for work run off the event thread, with a cancel flag that goes only from false to true.
 */
package br.tc.tceto.sicapmunicipal.miniwizard.util;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * A long task run inside the progress dialog. The dialog's cancel button sets the flag, and the
 * task reads it with isCancel() and stops by itself.
 */
public abstract class MyProcess {

	/**
	 * volatile, so the worker thread sees a flag set on the event thread.
	 */
	private volatile boolean cancel = false;

	public abstract void execute(JProgressBar progressBar, JLabel status);

	public void cancel() {
		cancel = true;
	}

	public boolean isCancel() {
		return cancel;
	}
}
