/*
 * Third wizard page, which downloads the files queued by the verification page. Inside a progress
 * dialog it adds up the queued sizes to size the bar. For each file it either keeps an existing
 * copy whose size and SHA-256 match the server, or fetches the bytes through AtualizacaoService,
 * writes them and checks the hash. Each file is saved beside its final location with the suffix
 * DOWNLOAD, and the installation page later moves it into place. Any error shows a dialog and ends
 * the process.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.Application;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationMessageType;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model.Arquivo;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.service.AtualizacaoService;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.HashFile;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.JDialogProgressBar;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.util.Timer;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view.Pagina3View;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.Wizard;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.miniwizard.util.MyProcess;
import br.tc.tceto.sicapmunicipal.miniwizard.util.Validation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

public class Pagina3Controller extends Pagina3View implements WizardPage {

	private static final long serialVersionUID = -6865055132643051168L;
	private Timer timer = new Timer();
	private Wizard wizard = null;
	
	public Pagina3Controller(Wizard wizard) {
		this.wizard = wizard;
	}

	@Override
	public Validation next() {		
		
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
		return "Etapa 2";
	}

	@Override
	public Validation onLoad() {
		// Skipped once installation is done, so revisiting the page downloads nothing.
		if (Application.downloadFinalizado){
			return Validation.APPROVED;
		}
		
		try {
				baixarArquivos(Application.getListaArquivosDownload());
			return Validation.APPROVED;
		} catch (ApplicationException e) {
			e.printStackTrace();
			e.showVisualException(this);
			return Validation.UNAPPROVED;
		}
	}



	private void baixarArquivos(List<Arquivo> listaArquivosDownload) throws ApplicationException {		
		
        timer.start();                  

        JDialogProgressBar j = new JDialogProgressBar(new MyProcess() {
			
			@Override
			public void execute(JProgressBar progressBar, JLabel status) {
				// Running total of bytes accounted for so far, used for both the bar value and the
				// size label.
				int bytesBaixados = 0;
				
				// The sum of the queued sizes becomes the bar's maximum, so the bar moves by bytes
				// rather than by files; e.g. sizes 2000 and 3000 give a maximum of 5000.
				Long tamanhoTotalDosArquivos = 0L;
				for (Arquivo ad : Application.getListaArquivosDownload()) {
					tamanhoTotalDosArquivos = tamanhoTotalDosArquivos + ad.getTamanho();
				}	
				
				String pathDiretorio = Application.getPathAbsolutoJarGerenciador();
                // Creates the manager's directory if it is absent, before any file is written; the
                // analyser's directory is not created here.
                verificandoDiretorio(pathDiretorio);
								
				for (Arquivo ad : Application.getListaArquivosDownload()) {		
					String pathArquivoLocal = null;
					
					if (ad.getNome().equals("analisador-2024.jar")){
						pathArquivoLocal = Application.getPathAbsolutoJarAnalisador() + ad.getNome();
					} else {
						pathArquivoLocal = Application.getPathAbsolutoJarGerenciador() + ad.getNome();
					}	
					// The suffix leaves the existing file untouched until installation, when
					// Pagina4Controller renames the copy ending in DOWNLOAD over the original
					// name.
					pathArquivoLocal += "DOWNLOAD";
					
					System.out.println(ad.getNome() +" - "+ad.getHash());
					
					try {
						validarNomeArquivo(ad.getNome());
						atualizaTempoDownload();
						// Set again for each file with the same total, so the maximum stays fixed
						// while bytesBaixados grows.
						progressBar.setMaximum(tamanhoTotalDosArquivos.intValue());
						status.setText("Download: "+ad.getNome());															
						File arquivoBaixado = new File(pathArquivoLocal);						
						
						// Verifica se o arquivo existe e se o tamanho do download local é igual ao tamanho do download no servidor,
						// se for igual,	passe para o próximo arquivo, senão baixa o arquivo a partir do início.
						if (arquivoBaixado.exists() && ad.getTamanho() == arquivoBaixado.length() && hashConfere(pathArquivoLocal, ad)) {
							// A complete copy left from an earlier run counts as downloaded
							// without contacting the server.
							bytesBaixados += ad.getTamanho();
						progressBar.setValue(bytesBaixados);
						} else {
							try {
								// Grava o arquivo baixado no sistema de arquivos
								Files.write(Paths.get(pathArquivoLocal), AtualizacaoService.getInstance().download(ad));
								// The hash is checked after writing, so a bad download is deleted
								// before it can reach installation; the exception raised here is
								// caught by the outer handler, which exits.
								if (!hashConfere(pathArquivoLocal, ad)) {
									Files.deleteIfExists(Paths.get(pathArquivoLocal));
									throw new ApplicationException("Arquivo corrompido: " + ad.getNome(), ApplicationMessageType.ERROR_MESSAGE);
								}
								System.out.println("Arquivo salvo com sucesso.");
							} catch (IOException e) {
								JOptionPane.showMessageDialog(null, "Ocorreu um erro ao salvar o arquivo: " + e.getMessage());
								e.printStackTrace();
								System.exit(-1);
							}
	
						// Adds the size actually written rather than the size reported by the
						// server.
						bytesBaixados += (int) new File(pathArquivoLocal).length();
						progressBar.setValue(bytesBaixados);
					}
					atualizaTamanhoDownload(bytesBaixados);
					atualizaTempoDownload();	
					
					} catch (Exception e) {
			            try {
							// Every failure for a file, including an invalid name or a hash
							// mismatch, is wrapped into one connection message, shown in a dialog,
							// and ends the process.
							throw new ApplicationException("Erro de conexao com o servidor de download. "
							+ "Erro gerado: "+e.getMessage(), ApplicationMessageType.ERROR_MESSAGE);
						} catch (ApplicationException e1) {
			            	JOptionPane.showMessageDialog(null, e1.toString(), "Erro!", JOptionPane.ERROR_MESSAGE);
			            	System.exit(-1);		
						}
					}															
				}		
			}
		});
        j.start(j,wizard);
	}


	private static void validarNomeArquivo(String nome) throws ApplicationException {
		if (nome == null || nome.isEmpty() || nome.equals(".") || nome.equals("..")
				|| nome.indexOf('/') >= 0 || nome.indexOf('\\') >= 0) {
			throw new ApplicationException("Nome de arquivo inválido: " + nome, ApplicationMessageType.ERROR_MESSAGE);
		}
	}

	/**
	 * True only when the file's SHA-256 equals the server hash; hashing failures are rethrown as
	 * ApplicationException.
	 */
	private boolean hashConfere(String path, Arquivo ad) throws ApplicationException {
		try {
			return HashFile.getHashSHA256(path).equals(ad.getHash());
		} catch (Exception e) {
			throw new ApplicationException(e.toString());
		}
	}

	/**
	 * Only an exception from the existence check or from mkdir shows the error dialog and ends the
	 * process.
	 */
	private void verificandoDiretorio(String path) {
		try {						
			if (!new File(path).exists()){
				new File(path).mkdir();
            }						
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "Erro ao criar o diretorio"+ex.toString(), "Erro", JOptionPane.ERROR_MESSAGE);
			System.exit(-1);
		}
	}
	
    /**
     * Both label updates call atualizaInterface so the inherited view redraws after each change.
     */
    private void atualizaTamanhoDownload(int tamanho) {   
    	setTamanhoArquivo(converteEmMegaBytes(tamanho)); 
        atualizaInterface();  
      }
    
    private void atualizaTempoDownload(){
		setTempoDownload(timer.getTime());
    	atualizaInterface();
	}    
    
	/**
	 * Divides by 1024 to get kilobytes, then by 1000 for the shown figure, with one decimal and
	 * separators from the default locale. For example, 5,242,880 bytes gives 5120 and then 5.12,
	 * shown as 5.1 (or 5,1) followed by mb, and zero or negative input shows 0.0.
	 */
	private String converteEmMegaBytes(int bytes){
		int mega = 0;
		if (bytes > 0) {			
			mega = (bytes/1024);
		}
		
		DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.0");
        String valor = decimalFormat.format(mega/1000.0);
        
		return valor+" mb" ;
	}
}
