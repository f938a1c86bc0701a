/*
 * What Wizard calls on each page: the three button handlers, the page's title and the hook run
 * each time it is shown.
 */
package br.tc.tceto.sicapmunicipal.miniwizard.controller;

import br.tc.tceto.sicapmunicipal.miniwizard.util.Validation;

/**
 * A page of the wizard. The class that implements it is also the page's view (a JPanel).
 */
public interface WizardPage {

	Validation next();

	void back();

	void help();

	String getTitle();

	Validation onLoad();
}
