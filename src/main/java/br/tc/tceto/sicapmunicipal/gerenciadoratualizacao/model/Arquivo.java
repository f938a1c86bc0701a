/*
 * Immutable value for one file of the update list. The constructor takes name, hash and size, not
 * the server line's order of hash, size and name.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model;

/**
 * A file of the update as the server lists it: its name, its SHA-256 in lowercase hex and its
 * size in bytes.
 */
public class Arquivo {

	private final String nome;
	private final String hash;
	private final Long tamanho;

	public Arquivo(String nome, String hash, Long tamanho) {
		this.nome = nome;
		this.hash = hash;
		this.tamanho = tamanho;
	}

	public String getNome() {
		return nome;
	}

	public String getHash() {
		return hash;
	}

	public Long getTamanho() {
		return tamanho;
	}
}
