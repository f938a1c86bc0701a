/*
 * Only APPROVED lets the wizard move forward or stay on a newly shown page.
 */
package br.tc.tceto.sicapmunicipal.miniwizard.util;

public enum Validation {
	APPROVED, UNAPPROVED
}
