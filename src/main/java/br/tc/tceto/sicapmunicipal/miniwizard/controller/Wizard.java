/*
 * Pages are kept in a list and in a CardLayout under their index as card name, and atual tracks
 * the one shown. Every move goes through mostrar(), which runs the page's onLoad() and steps back
 * again if that does not approve.
 */
package br.tc.tceto.sicapmunicipal.miniwizard.controller;

import br.tc.tceto.sicapmunicipal.miniwizard.util.Validation;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The wizard window: it shows one page at a time, with the buttons Ajuda, Voltar and Avançar
 * (Concluir on the last page). Each page shown gets its title in the window and its onLoad().
 */
public class Wizard extends JFrame {

	private static final long serialVersionUID = 1L;
	private final List<WizardPage> paginas = new ArrayList<>();
	private final CardLayout cartoes = new CardLayout();
	private final JPanel painelPaginas = new JPanel(cartoes);
	private final JButton botaoAjuda = new JButton("Ajuda");
	private final JButton botaoVoltar = new JButton("< Voltar");
	private final JButton botaoAvancar = new JButton("Avançar >");
	private int atual = 0;

	public Wizard() {
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		botoes.add(botaoAjuda);
		botoes.add(botaoVoltar);
		botoes.add(botaoAvancar);
		add(painelPaginas, BorderLayout.CENTER);
		add(botoes, BorderLayout.SOUTH);

		botaoAjuda.addActionListener(e -> paginas.get(atual).help());
		botaoVoltar.addActionListener(e -> {
			// back() runs on the page being left, before the move, and has no say in whether the
			// move happens.
			paginas.get(atual).back();
			mostrar(atual - 1);
		});
		// On the last page, next() itself ends the program.
		botaoAvancar.addActionListener(e -> {
			// Only an APPROVED next() moves forward, and never past the last page.
			if (paginas.get(atual).next() == Validation.APPROVED && atual < paginas.size() - 1) {
				mostrar(atual + 1);
			}
		});
	}

	public void addPage(WizardPage pagina) {
		// The card name is the page's index, so pages must be added in order before start(). A
		// page that is not a Component throws ClassCastException here.
		painelPaginas.add((Component) pagina, String.valueOf(paginas.size()));
		paginas.add(pagina);
	}

	public void start() {
		setSize(600, 400);
		setLocationRelativeTo(null);
		setVisible(true);
		mostrar(0);
	}

	/**
	 * A page whose onLoad() does not approve gives way to the one before it.
	 */
	private void mostrar(int indice) {
		atual = indice;
		WizardPage pagina = paginas.get(indice);
		cartoes.show(painelPaginas, String.valueOf(indice));
		setTitle(pagina.getTitle());
		botaoVoltar.setEnabled(indice > 0);
		botaoAvancar.setText(indice == paginas.size() - 1 ? "Concluir" : "Avançar >");
		// A refusing page sends the wizard back one, which also runs that page's onLoad() again.
		// For example, a failing onLoad() on page 2 shows page 1 and calls its onLoad(). Page 0 is
		// kept even if it refuses.
		if (pagina.onLoad() != Validation.APPROVED && indice > 0) {
			mostrar(indice - 1);
		}
	}
}
