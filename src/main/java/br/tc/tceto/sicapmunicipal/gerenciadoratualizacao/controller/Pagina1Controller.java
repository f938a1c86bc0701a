/*
 * First wizard page: it only shows the inherited view and its title, does no work on load, next,
 * back or help, and approves every step so the wizard moves on to the next page.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view.Pagina1View;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.Wizard;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.miniwizard.util.Validation;

public class Pagina1Controller extends Pagina1View implements WizardPage {

	private static final long serialVersionUID = -6865055132643051168L;

	/**
	 * The wizard argument is not stored by this page.
	 */
	public Pagina1Controller(Wizard wizard) {
		
	}
	
	@Override
	public Validation next() {
		return Validation.APPROVED;
	}

	@Override
	public void back() {
		
	}


	@Override
	public void help() {
		
	}

	@Override
	public String getTitle() {
		return "SICAP - Atualização 2025";
	}

	@Override
	public Validation onLoad() {						
		return Validation.APPROVED;
	}

	
}
