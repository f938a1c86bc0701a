/*
 * The page that shows the result of the update check. Its label first says the check is running,
 * and atualizaInterface() replaces that with the names in the shared download queue.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.Application;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model.Arquivo;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Pagina2View extends JPanel {

	private static final long serialVersionUID = 1L;
	private final JLabel texto = new JLabel("Verificando se existe atualização...");

	public Pagina2View() {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		add(texto, BorderLayout.NORTH);
	}

	/**
	 * Lists the files queued for download.
	 */
	public void atualizaInterface() {
		// Reads the queue as it is at the time of the call, so the queue must already be filled;
		// an empty queue still shows the heading and an empty list.
		StringBuilder html = new StringBuilder("<html>Arquivos a atualizar:<ul>");
		for (Arquivo arquivo : Application.getListaArquivosDownload()) {
			html.append("<li>").append(arquivo.getNome()).append("</li>");
		}
		texto.setText(html.append("</ul>Clique em Avançar para baixá-los.</html>").toString());
	}
}
