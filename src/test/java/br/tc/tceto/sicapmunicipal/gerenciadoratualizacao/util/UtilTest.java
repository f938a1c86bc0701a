/*
 * Known-value checks for HashFile and Timer.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

	@Test
	void hashDeUmConteudoConhecidoGuardaOsZerosDaFrente(@TempDir Path pasta) throws Exception {
		Path arquivo = Files.writeString(pasta.resolve("a.txt"), "sicap8");
		// The expected digest starts with "00", so this fails if the padding to 64 digits is lost.
		assertEquals("00ce73b6840a01dc26739d881183c9dc55395e6b283d8c454e19bf7d8fdf1f36",
				HashFile.getHashSHA256(arquivo.toString()));
	}

	@Test
	void tempoDecorridoEmHorasMinutosSegundos() throws Exception {
		Timer timer = new Timer();
		timer.start();
		// Any elapsed time from 1,000 to 1,999 ms prints "00:00:01", so the extra 100 ms leaves
		// room on either side.
		Thread.sleep(1100);
		assertEquals("00:00:01", timer.getTime());
	}
}
