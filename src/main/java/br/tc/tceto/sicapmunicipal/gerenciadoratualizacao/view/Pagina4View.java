/*
 * The closing page: a fixed text telling the user the update is installed.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Pagina4View extends JPanel {

	private static final long serialVersionUID = 1L;

	public Pagina4View() {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		add(new JLabel("<html>A atualização foi instalada.<br><br>Clique em Concluir para fechar o programa.</html>"),
				BorderLayout.NORTH);
	}
}
