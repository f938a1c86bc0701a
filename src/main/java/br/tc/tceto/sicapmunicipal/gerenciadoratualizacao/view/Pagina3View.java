/*
 * The download page: two labels show the amount downloaded and the time taken. The setters only
 * store these values until atualizaInterface() copies them onto the labels.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Pagina3View extends JPanel {

	private static final long serialVersionUID = 1L;
	private final JLabel labelTamanho = new JLabel("Baixado: 0.0 mb");
	private final JLabel labelTempo = new JLabel("Tempo: 00:00:00");
	private String tamanhoArquivo = "0.0 mb";
	private String tempoDownload = "00:00:00";

	public Pagina3View() {
		// Four rows, one per component, in the order they are added below.
		super(new GridLayout(4, 1));
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		add(new JLabel("Download dos arquivos da atualização."));
		add(labelTamanho);
		add(labelTempo);
		add(new JLabel("Clique em Avançar para instalar."));
	}

	public void setTamanhoArquivo(String tamanhoArquivo) {
		this.tamanhoArquivo = tamanhoArquivo;
	}

	public void setTempoDownload(String tempoDownload) {
		this.tempoDownload = tempoDownload;
	}

	/**
	 * Call after the setters, on the event thread; values set later stay unseen until the next
	 * call.
	 */
	public void atualizaInterface() {
		labelTamanho.setText("Baixado: " + tamanhoArquivo);
		labelTempo.setText("Tempo: " + tempoDownload);
	}
}
