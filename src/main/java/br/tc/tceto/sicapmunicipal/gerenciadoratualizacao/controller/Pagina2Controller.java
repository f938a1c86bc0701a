/*
 * Second wizard page, which decides what must be downloaded. On load, unless installation already
 * finished, it runs a task inside a progress dialog. The task asks AtualizacaoService for the
 * server's file list and compares each file's SHA-256 hash with the local copy. Files that differ
 * are appended to the shared list in Application, which the download page reads. It then either
 * refreshes the view to show that an update exists or lets Main offer to start the analyser; a
 * failure at any step shows a message and ends the process with System.exit(-1).
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.Application;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationMessageType;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.main.Main;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model.Arquivo;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.service.AtualizacaoService;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.HashFile;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.JDialogProgressBar;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.OrientacaoPopUp;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.Timer;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view.Pagina2View;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.Wizard;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.miniwizard.util.MyProcess;
import br.tc.tceto.sicapmunicipal.miniwizard.util.Validation;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class Pagina2Controller extends Pagina2View implements WizardPage {

	private static final long serialVersionUID = -6865055132643051168L;
	private Boolean finalizarAplicacao = Boolean.FALSE;
	private Timer timer = new Timer();
	/**
	 * Shared with other classes: it stays null until a check ends, and is set to true both after
	 * the loop finishes and when the file list cannot be fetched.
	 */
	public static Boolean verificacaoCompleta = null;
	
	private Wizard wizard = null;	
	
	public Pagina2Controller(Wizard wizard) {
		this.wizard = wizard;
	}

	@Override
	public Validation next(){
		if (finalizarAplicacao){
			Main.concluirAplicacao();
		}
		return Validation.APPROVED;
	}

	@Override
	public void back() {
		
	}


	@Override
	public void help() {
		
	}

	@Override
	public String getTitle() {
		return "Etapa 1";
	}

	@Override
	public Validation onLoad() {						
		// Set once installation has finished, so coming back to this page does not run the check
		// again.
		if (Application.downloadFinalizado){
			return Validation.APPROVED;
		}
		
		try {
			verificarAtualizacao();
		} catch (ApplicationException e) {
            e.showVisualException(this);
            e.printStackTrace();
			// A failed check ends the whole process instead of letting the wizard go on with an
			// incomplete list.
			System.exit(-1);
		}
		return Validation.APPROVED;
	}
	
	
	
	private String teste ="teste";

	private void verificarAtualizacao() throws ApplicationException {  
		
		timer.start();
		JDialogProgressBar j = new JDialogProgressBar(new MyProcess() {

			@Override
			public void execute(JProgressBar progressBar, JLabel status) {
				List<Arquivo>listaArquivos = null;  
				
				status.setText("Conectando ao Servidor de Download.");						
				try {
					listaArquivos = AtualizacaoService.getInstance().getArquivosAtualizacao(2024); 					
					// One step for each file plus one for the connection, which setValue(1) below
					// fills; e.g. 3 files give a maximum of 4.
					progressBar.setMaximum(listaArquivos.size()+1);     
				} catch (Exception e) {
					verificacaoCompleta = true;
					System.out.println("ServiceException::Erro ao comunicar com o Web service!");
					e.printStackTrace();
		            try {
						// The exception is caught right below, so the user sees the orientation
						// popup rather than this message before the process exits.
						throw new ApplicationException("Erro ao comunicar com o Web service. \n Entre em contato com o SICAP-TCETO para resolver o problema.", ApplicationMessageType.ERROR_MESSAGE);
					} catch (ApplicationException e1) {
						OrientacaoPopUp.exibirOrientacao();
						e1.printStackTrace();
						System.exit(-1);					
					}
				}
				
				progressBar.setValue(1);							
				// Resets the shared list before the loop appends new files to it through
				// getListaArquivosDownload.
				Application.setListaArquivosDownload(null);
				
				status.setText("Verificando arquivos ....");					
				
				
				for (Arquivo arquivo : listaArquivos) {
					System.out.println(arquivo.getNome());				
					try {
						
						/*
						 * Verifica se o cancelar da janela principal chamar o metodo para a
						 * nesse processo, essa verificao ocorre em cada loop.
						 */
						if (isCancel()){
							throw new ApplicationException("Download cancelado.", ApplicationMessageType.ERROR_MESSAGE);
						}
						
						// Only files whose local hash differs from the server's are queued for
						// download.
						if (isArquivoNovo(arquivo)){
							Application.getListaArquivosDownload().add(arquivo);
						}
					} catch (ApplicationException e) {
		                e.showException();
		                e.printStackTrace();
						System.exit(-1);													
					}				
					progressBar.setValue(progressBar.getValue()+1);
				}
				
				verificacaoCompleta = true;
				existeAtualizacao();
				
			}
		});	
		
		j.start(j, wizard);
		
	}
	
	
	/**
	 * Maps a server file to its local path and reports whether it needs downloading. Only
	 * analisador-2024.jar lives under the analyser's directory, and every other file lives under
	 * the manager's. The file counts as new when its SHA-256 differs from the server hash, and any
	 * hashing error becomes an ApplicationException, which the loop turns into an exit.
	 */
	private boolean isArquivoNovo(Arquivo arquivoServidor) throws ApplicationException{
		String pathArquivoLocal = null;
		validarNomeArquivo(arquivoServidor.getNome());
		
		if (arquivoServidor.getNome().equals("analisador-2024.jar")){
			pathArquivoLocal = Application.getPathAbsolutoJarAnalisador() + arquivoServidor.getNome();
		} else{
			pathArquivoLocal = Application.getPathAbsolutoJarGerenciador() + arquivoServidor.getNome();
		}
		System.out.println("isArquivoNovo: "+pathArquivoLocal);
		String hashArquivoLocal = "";
		
		try{
			hashArquivoLocal = HashFile.getHashSHA256(pathArquivoLocal);
		}catch(Exception e){
			System.out.println(e.getMessage());
			throw new ApplicationException(e.toString());
		}
		
		if (hashArquivoLocal.equals(arquivoServidor.getHash())) {
			return false;
		}
		return true;
	}

	
	
	/**
	 * Accepts only a plain file name: null, empty, '.', '..' or anything containing '/' or '\' is
	 * rejected, so the name cannot point outside the directory it is appended to.
	 */
	private static void validarNomeArquivo(String nome) throws ApplicationException {
		if (nome == null || nome.isEmpty() || nome.equals(".") || nome.equals("..")
				|| nome.indexOf('/') >= 0 || nome.indexOf('\\') >= 0) {
			throw new ApplicationException("Nome de arquivo inválido: " + nome, ApplicationMessageType.ERROR_MESSAGE);
		}
	}

	/**
	 * Runs once the loop ends: a non-empty list refreshes the view to show the pending update, and
	 * an empty one lets Main ask whether to start the analyser.
	 */
	private void existeAtualizacao() {
		if (Application.getListaArquivosDownload().size()>0){
			atualizaInterface();
		} else{
			Main.finalizarAplicacao("Não existe atualização disponível! Deseja iniciar o SICAP Analisador?");
		}
	}	
	

	
}
