/*
 * A checked exception whose message is meant for the user; it carries the JOptionPane icon type to
 * show it with, which is error unless one is given.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application;

import java.awt.Component;

import javax.swing.JOptionPane;

public class ApplicationException extends Exception {

	private static final long serialVersionUID = 1L;
	private final ApplicationMessageType tipo;

	public ApplicationException(String mensagem) {
		this(mensagem, ApplicationMessageType.ERROR_MESSAGE);
	}

	public ApplicationException(String mensagem, ApplicationMessageType tipo) {
		super(mensagem);
		this.tipo = tipo;
	}

	public void showVisualException(Component componente) {
		// A null component, as showException passes, centres the modal dialog on the screen, and
		// the call returns only once the user closes it.
		JOptionPane.showMessageDialog(componente, getMessage(), "Aplicação", tipo.getTipo());
	}

	public void showException() {
		showVisualException(null);
	}
}
