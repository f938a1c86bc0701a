/*
 * Maps each kind of user message to the JOptionPane message-type constant that picks its dialog
 * icon.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application;

import javax.swing.JOptionPane;

public enum ApplicationMessageType {
	ERROR_MESSAGE(JOptionPane.ERROR_MESSAGE);

	private final int tipo;

	ApplicationMessageType(int tipo) {
		this.tipo = tipo;
	}

	public int getTipo() {
		return tipo;
	}
}
