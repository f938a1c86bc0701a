/*
 * The wizard's opening page: a fixed text saying what the assistant does.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Pagina1View extends JPanel {

	private static final long serialVersionUID = 1L;

	public Pagina1View() {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		// The html wrapper lets the label wrap lines and obey the line break tags; NORTH keeps it
		// at the top of the page.
		add(new JLabel("<html>Este assistente verifica se existe uma nova versão do SICAP Analisador, "
				+ "baixa os arquivos novos e os instala.<br><br>Clique em Avançar para verificar.</html>"),
				BorderLayout.NORTH);
	}
}
