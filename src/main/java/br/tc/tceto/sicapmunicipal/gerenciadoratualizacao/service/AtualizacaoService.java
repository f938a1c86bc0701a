/*
 * Fetches the update's file list and each file's bytes by HTTP GET through get(), which reads the
 * whole body into memory and turns any reply but 200 into an IOException.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.service;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model.Arquivo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the update web service, at the setting sicap.servidor (http://localhost:8080 when
 * unset).
 */
public class AtualizacaoService {

	private static final AtualizacaoService instance = new AtualizacaoService();

	public static AtualizacaoService getInstance() {
		return instance;
	}

	/**
	 * The files of the year's update; the server answers one line a file: hash, size and name.
	 */
	public List<Arquivo> getArquivosAtualizacao(int ano) throws IOException {
		List<Arquivo> arquivos = new ArrayList<>();
		// \R splits on \n or \r\n alike, and blank lines, such as one after a final line break,
		// are skipped.
		for (String linha : new String(get("/arquivos/" + ano), StandardCharsets.UTF_8).split("\\R")) {
			if (!linha.isBlank()) {
				// The limit of 3 keeps spaces in the name: the line "h 8 grande arquivo.bin" gives
				// the name "grande arquivo.bin". A line with fewer fields throws
				// ArrayIndexOutOfBoundsException, and a size that is not a number throws
				// NumberFormatException.
				String[] campos = linha.split(" ", 3);
				arquivos.add(new Arquivo(campos[2], campos[0], Long.valueOf(campos[1])));
			}
		}
		return arquivos;
	}

	public byte[] download(Arquivo arquivo) throws IOException {
		// URLEncoder writes spaces as "+", which a path would keep as a plus, so they become %20;
		// "grande arquivo.bin" is requested as "/download/grande%20arquivo.bin".
		return get("/download/" + URLEncoder.encode(arquivo.getNome(), StandardCharsets.UTF_8).replace("+", "%20"));
	}

	private byte[] get(String caminho) throws IOException {
		HttpURLConnection conexao = (HttpURLConnection) new URL(
				System.getProperty("sicap.servidor", "http://localhost:8080") + caminho).openConnection();
		try {
			if (conexao.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("Resposta " + conexao.getResponseCode() + " do servidor para " + caminho);
			}
			try (InputStream entrada = conexao.getInputStream()) {
				return entrada.readAllBytes();
			}
		} finally {
			conexao.disconnect();
		}
	}
}
