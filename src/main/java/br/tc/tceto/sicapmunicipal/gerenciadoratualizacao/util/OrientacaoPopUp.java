/*
 * Shows a modal warning, centred on the screen because it has no parent, saying the update server
 * was not reached; the call returns once the warning is closed.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util;

import javax.swing.JOptionPane;

/**
 * What to do when the update server cannot be reached.
 */
public class OrientacaoPopUp {

	public static void exibirOrientacao() {
		JOptionPane.showMessageDialog(null,
				"Não foi possível conectar ao servidor de atualização.\n"
						+ "Verifique a sua conexão com a internet e tente novamente.\n"
						+ "Se o problema continuar, entre em contato com o SICAP-TCETO.",
				"Servidor indisponível", JOptionPane.WARNING_MESSAGE);
	}
}
