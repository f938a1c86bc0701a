/*
 * Reads a whole file into memory and returns its SHA-256 as 64 lowercase hex digits.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashFile {

	/**
	 * The SHA-256 of the file's bytes in lowercase hex. A missing or unreadable file throws.
	 */
	public static String getHashSHA256(String path) throws IOException, NoSuchAlgorithmException {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(Paths.get(path)));
		// Signum 1 keeps the value positive, and %064x pads it to 64 digits, so leading zero bytes
		// still print as zeros.
		return String.format("%064x", new BigInteger(1, hash));
	}
}
