/*
 * Tells the elapsed wall-clock time; construction also sets the start.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util;

/**
 * Measures the time since start() and gives it as HH:mm:ss.
 */
public class Timer {

	private long inicio = System.currentTimeMillis();

	public void start() {
		inicio = System.currentTimeMillis();
	}

	public String getTime() {
		long segundos = (System.currentTimeMillis() - inicio) / 1000;
		// For example, 3,725,000 ms is 3725 s and gives "01:02:05". Hours do not wrap at 24, and
		// leftover milliseconds are dropped.
		return String.format("%02d:%02d:%02d", segundos / 3600, segundos / 60 % 60, segundos % 60);
	}
}
