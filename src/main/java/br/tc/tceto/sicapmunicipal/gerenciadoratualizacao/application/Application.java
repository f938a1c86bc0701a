/*
 * Static state the wizard pages share, plus the install paths. The queue is made on first read, so
 * readers never get null, and setting it to null makes the next read start a fresh empty list.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model.Arquivo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The state the wizard pages share: the files queued for download, and whether the update was
 * installed.
 */
public class Application {

	public static boolean downloadFinalizado = false;
	private static List<Arquivo> listaArquivosDownload = null;

	public static List<Arquivo> getListaArquivosDownload() {
		if (listaArquivosDownload == null) {
			listaArquivosDownload = new ArrayList<>();
		}
		return listaArquivosDownload;
	}

	public static void setListaArquivosDownload(List<Arquivo> lista) {
		listaArquivosDownload = lista;
	}

	/**
	 * The manager's folder, ending with the separator: the setting sicap.gerenciador, else the
	 * folder of the running jar.
	 */
	public static String getPathAbsolutoJarGerenciador() {
		String path = System.getProperty("sicap.gerenciador");
		if (path == null) {
			try {
				// Takes the code source's parent folder, which for a jar is the folder it sits in;
				// any failure, such as a missing code source, falls back to the working directory.
				path = new File(Application.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
			} catch (Exception e) {
				path = System.getProperty("user.dir");
			}
		}
		// For example, "/x/sicap" gives "/x/sicap/", and the analyzer path becomes
		// "/x/sicap/analisador/".
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	public static String getPathAbsolutoJarAnalisador() {
		return getPathAbsolutoJarGerenciador() + "analisador" + File.separator;
	}
}
