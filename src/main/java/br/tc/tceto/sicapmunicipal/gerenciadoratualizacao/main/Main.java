/*
 * Builds the four-page wizard on the event thread and keeps it for getWizard(). Both closing
 * methods end the JVM, one after asking whether to start the analyzer.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.main;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.Application;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina1Controller;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina2Controller;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina3Controller;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina4Controller;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.Wizard;

import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Main {

	private static Wizard wizard = null;

	public static void main(String[] args) {
		// Added in this order, the pages get indices 0 to 3; getWizard() gives null until this
		// task has run.
		SwingUtilities.invokeLater(() -> {
			wizard = new Wizard();
			wizard.addPage(new Pagina1Controller(wizard));
			wizard.addPage(new Pagina2Controller(wizard));
			wizard.addPage(new Pagina3Controller(wizard));
			wizard.addPage(new Pagina4Controller(wizard));
			wizard.start();
		});
	}

	public static Wizard getWizard() {
		return wizard;
	}

	public static void concluirAplicacao() {
		System.exit(0);
	}

	/**
	 * Asks the question; yes starts the analyzer as a separate process. Either answer closes the
	 * program.
	 */
	public static void finalizarAplicacao(String mensagem) {
		int opcao = JOptionPane.showConfirmDialog(wizard, mensagem, "Aplicação", JOptionPane.YES_NO_OPTION);
		if (opcao == JOptionPane.YES_OPTION) {
			try {
				// Runs analisador-2024.jar from the analisador folder with the java found on the
				// PATH. The child shares this console and is not waited for, so it outlives the
				// exit below.
				new ProcessBuilder("java", "-jar", Application.getPathAbsolutoJarAnalisador() + "analisador-2024.jar")
						.inheritIO().start();
			} catch (IOException e) {
				// A failed start is only printed, and the program still exits.
				e.printStackTrace();
			}
		}
		concluirAplicacao();
	}
}
