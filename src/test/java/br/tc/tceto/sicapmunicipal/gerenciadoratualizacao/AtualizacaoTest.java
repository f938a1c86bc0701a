/*
 * Drives the update steps end to end. Each test starts ServidorAtualizacao on a free loopback
 * port, serving the temporary folder servidor, and points the sicap.servidor and sicap.gerenciador
 * settings at that server and at the temporary install folder instal. The page controllers are
 * then run directly, and the assertions read the files on disk, the shared download queue and the
 * label texts.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.Application;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina2Controller;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina3Controller;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller.Pagina4Controller;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.main.Main;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model.Arquivo;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.service.AtualizacaoService;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.Wizard;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.ServidorAtualizacao;

/**
 * The three steps and the wizard, run against the stand-in server on this machine and an install
 * folder of the test's own.
 */
class AtualizacaoTest {

	@TempDir
	Path instal;
	@TempDir
	Path servidor;
	private HttpServer http;

	@BeforeEach
	void iniciar() throws Exception {
		http = ServidorAtualizacao.iniciar(0, servidor);
		System.setProperty("sicap.servidor", "http://localhost:" + http.getAddress().getPort());
		System.setProperty("sicap.gerenciador", instal.toString());
		Files.createDirectory(instal.resolve("analisador"));
		// Application's fields are static and outlive a test, so they are reset here; otherwise a
		// queue or finished flag left by one test would change the next.
		Application.downloadFinalizado = false;
		Application.setListaArquivosDownload(null);
	}

	@AfterEach
	void parar() {
		http.stop(0);
	}

	@Test
	void verificacaoEnfileiraSoOsArquivosQueDiferem() throws Exception {
		escrever(servidor, "leia.txt", "novo");
		escrever(servidor, "igual.txt", "igual");
		escrever(servidor, "analisador-2024.jar", "jar novo");
		escrever(instal, "leia.txt", "velho");
		escrever(instal, "igual.txt", "igual");
		escrever(instal, "analisador/analisador-2024.jar", "jar velho");
		// Beside the manager it would match: the analyzer's jar must be looked up in analisador/.
		escrever(instal, "analisador-2024.jar", "jar novo");

		// Only leia.txt and the analyzer jar differ from the server, while igual.txt matches. The
		// expected list follows the server's sorted listing, so the order is checked too.
		naEdt(() -> new Pagina2Controller(new Wizard()).onLoad());

		assertEquals(List.of("analisador-2024.jar", "leia.txt"), nomes());
	}

	@Test
	void servidorForaDoArMostraAOrientacaoAntesDeSair() throws Exception {
		// A server started and stopped at once leaves a port that nothing listens on, so the
		// check's connection fails.
		HttpServer fora = ServidorAtualizacao.iniciar(0, servidor);
		fora.stop(0);
		System.setProperty("sicap.servidor", "http://localhost:" + fora.getAddress().getPort());
		// Closing the guidance ends the process, so it is left on screen.
		SwingUtilities.invokeLater(() -> new Pagina2Controller(new Wizard()).onLoad());
		boolean visivel = false;
		// Polls up to 100 times, 100 ms apart (about 10 seconds), for a showing dialog with the
		// title that OrientacaoPopUp uses.
		for (int i = 0; i < 100 && !visivel; i++) {
			Thread.sleep(100);
			visivel = Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog
					&& "Servidor indisponível".equals(((JDialog) w).getTitle()));
		}
		assertTrue(visivel);
	}

	@Test
	void downloadGravaCopiasDOWNLOADEMostraOsMegabytes() throws Exception {
		// Fixes the decimal point in locale-sensitive number formatting, since the expected "5.1
		// mb" has a dot.
		Locale.setDefault(Locale.US);
		byte[] grande = new byte[5_242_880];
		Arrays.fill(grande, (byte) 7);
		Files.write(servidor.resolve("grande arquivo.bin"), grande);
		escrever(servidor, "analisador-2024.jar", "jar novo");
		escrever(servidor, "pronto.txt", "pronto");
		Path pronto = escrever(instal, "pronto.txtDOWNLOAD", "pronto");
		// The matching copy gets an old modification time; a new download would overwrite it and
		// change that time, which is checked below.
		pronto.toFile().setLastModified(1_000_000L);
		// The queue is filled straight from the service, so page 3 works on all three files the
		// server lists, the matching one included.
		Application.setListaArquivosDownload(AtualizacaoService.getInstance().getArquivosAtualizacao(2024));

		Pagina3Controller pagina = new Pagina3Controller(new Wizard());
		naEdt(pagina::onLoad);

		assertArrayEquals(grande, Files.readAllBytes(instal.resolve("grande arquivo.binDOWNLOAD")));
		assertEquals("jar novo", Files.readString(instal.resolve("analisador/analisador-2024.jarDOWNLOAD")));
		assertEquals(1_000_000L, pronto.toFile().lastModified(), "a complete, matching copy is not fetched again");
		assertTrue(textos(pagina).contains("Baixado: 5.1 mb"), textos(pagina));
	}

	@Test
	void respostaDiferenteDe200Falha() {
		// The server has no nada.txt and answers 404, which get() turns into an IOException;
		// download() does not use the hash or the size.
		assertThrows(IOException.class, () -> AtualizacaoService.getInstance().download(new Arquivo("nada.txt", "", 0L)));
	}

	@Test
	void instalacaoTrocaOsArquivosEDepoisAsPaginasNaoRefazemNada() throws Exception {
		// Served too, so that a page that did not skip its work would change what is checked below.
		escrever(servidor, "leia.txt", "novo");
		escrever(servidor, "analisador-2024.jar", "jar novo");
		escrever(servidor, "gerenciador-atualizacao.jar", "ger novo");
		escrever(instal, "leia.txt", "velho");
		escrever(instal, "leia.txtDOWNLOAD", "novo");
		escrever(instal, "analisador/analisador-2024.jarDOWNLOAD", "jar novo");
		escrever(instal, "gerenciador-atualizacao.jar", "ger velho");
		escrever(instal, "gerenciador-atualizacao.jarDOWNLOAD", "ger novo");
		Application.setListaArquivosDownload(AtualizacaoService.getInstance().getArquivosAtualizacao(2024));

		new Pagina4Controller(null).onLoad();

		// Installing replaced leia.txt and the analyzer jar with their copies and removed the
		// copies, but left the manager's jar and its copy as they were.
		assertEquals("novo", Files.readString(instal.resolve("leia.txt")));
		assertFalse(Files.exists(instal.resolve("leia.txtDOWNLOAD")));
		assertEquals("jar novo", Files.readString(instal.resolve("analisador/analisador-2024.jar")));
		assertEquals("ger velho", Files.readString(instal.resolve("gerenciador-atualizacao.jar")));
		assertEquals("ger novo", Files.readString(instal.resolve("gerenciador-atualizacao.jarDOWNLOAD")));
		assertTrue(Application.downloadFinalizado);

		escrever(instal, "leia.txtDOWNLOAD", "outra");
		naEdt(() -> {
			new Pagina2Controller(new Wizard()).onLoad();
			new Pagina3Controller(new Wizard()).onLoad();
			new Pagina4Controller(null).onLoad();
		});
		// A new check would now find leia.txt and the analyzer jar equal to the server's and queue
		// only the manager's jar, so a size of 3 shows page 2 skipped its check once the update
		// was marked done.
		assertEquals(3, nomes().size());
		assertEquals("outra", Files.readString(instal.resolve("leia.txtDOWNLOAD")));
	}

	@Test
	void wizardMostraCadaPaginaComSeuOnLoad() throws Exception {
		escrever(servidor, "leia.txt", "novo");
		escrever(instal, "leia.txt", "velho");
		// main() only posts the wizard's construction. The empty naEdt() call waits until that
		// construction has run, because the event queue runs tasks in order.
		Main.main(new String[0]);
		naEdt(() -> { });
		Wizard wizard = Main.getWizard();
		assertEquals("SICAP - Atualização 2025", wizard.getTitle());

		clicar(wizard, "Avançar >");
		assertEquals("Etapa 1", wizard.getTitle());
		assertTrue(textos(wizard).contains("leia.txt"), "the check ran when the page was shown");
		clicar(wizard, "< Voltar");
		assertEquals("SICAP - Atualização 2025", wizard.getTitle());

		// With the update marked done, the pages let the wizard through, so three clicks from page
		// 0 reach the last page, and Voltar steps back one.
		Application.downloadFinalizado = true;
		clicar(wizard, "Avançar >");
		clicar(wizard, "Avançar >");
		clicar(wizard, "Avançar >");
		assertEquals("Etapa 3", wizard.getTitle());
		clicar(wizard, "< Voltar");
		assertEquals("Etapa 2", wizard.getTitle());
		wizard.dispose();
	}

	private static Path escrever(Path pasta, String nome, String conteudo) throws Exception {
		return Files.writeString(pasta.resolve(nome), conteudo);
	}

	private static List<String> nomes() {
		return Application.getListaArquivosDownload().stream().map(Arquivo::getNome).collect(Collectors.toList());
	}

	private static void naEdt(Runnable acao) throws Exception {
		SwingUtilities.invokeAndWait(acao);
	}

	private static List<Component> componentes(Container raiz) {
		List<Component> todos = new ArrayList<>();
		for (Component componente : raiz.getComponents()) {
			todos.add(componente);
			// Every child is cast to Container, which holds for Swing components because
			// JComponent extends Container; a plain AWT leaf would throw ClassCastException.
			todos.addAll(componentes((Container) componente));
		}
		return todos;
	}

	private static String textos(Container raiz) {
		return componentes(raiz).stream().filter(JLabel.class::isInstance).map(c -> ((JLabel) c).getText())
				.collect(Collectors.joining("\n"));
	}

	private static void clicar(Container raiz, String texto) throws Exception {
		// Clicks, on the event thread, the first JButton whose text matches exactly. If none is
		// found it throws NoSuchElementException, as "Avançar >" would once the last page has
		// renamed that button to Concluir.
		naEdt(() -> componentes(raiz).stream().filter(c -> c instanceof JButton && texto.equals(((JButton) c).getText()))
				.map(AbstractButton.class::cast).findFirst().orElseThrow().doClick());
	}
}
