/*
 * Stand-in for the update web service, which can't be had here: a small working replacement that
 * serves the files of one folder, for trying the program and for the tests. JDK only.
 *
 *   java stubs/ServidorAtualizacao.java <porta> <pasta>
 *
 * GET /arquivos/<ano>    one line a regular file of the folder: <sha256> <tamanho> <nome>
 * GET /download/<nome>   the file's bytes; 404 for a name it does not have
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.stream.Stream;

public class ServidorAtualizacao {

	public static void main(String[] args) throws IOException {
		HttpServer servidor = iniciar(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Servidor de atualização em http://localhost:" + servidor.getAddress().getPort());
	}

	/**
	 * Starts the server on the loopback address; port 0 takes any free one.
	 */
	public static HttpServer iniciar(int porta, Path pasta) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		servidor.createContext("/arquivos/", troca -> {
			StringBuilder linhas = new StringBuilder();
			try (Stream<Path> arquivos = Files.list(pasta)) {
				for (Path arquivo : (Iterable<Path>) arquivos.filter(Files::isRegularFile).sorted()::iterator) {
					byte[] bytes = Files.readAllBytes(arquivo);
					String hash = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes)));
					linhas.append(hash).append(' ').append(bytes.length).append(' ').append(arquivo.getFileName()).append('\n');
				}
			} catch (Exception e) {
				responder(troca, 500, e.toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			responder(troca, 200, linhas.toString().getBytes(StandardCharsets.UTF_8));
		});
		servidor.createContext("/download/", troca -> {
			String nome = troca.getRequestURI().getPath().substring("/download/".length());
			Path arquivo = pasta.resolve(nome);
			if (nome.contains("/") || !Files.isRegularFile(arquivo)) {
				responder(troca, 404, new byte[0]);
			} else {
				responder(troca, 200, Files.readAllBytes(arquivo));
			}
		});
		servidor.start();
		return servidor;
	}

	private static void responder(HttpExchange troca, int codigo, byte[] corpo) throws IOException {
		troca.sendResponseHeaders(codigo, corpo.length == 0 ? -1 : corpo.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(corpo);
		}
	}
}
