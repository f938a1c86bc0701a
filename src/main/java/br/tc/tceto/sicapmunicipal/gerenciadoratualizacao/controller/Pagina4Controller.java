/*
 * Final wizard page, which installs the downloaded files. On load, unless installation already
 * finished, it goes through the shared download list and replaces each local file with its copy
 * ending in DOWNLOAD. It then sets Application.downloadFinalizado so that pages 2 to 4 skip their
 * work if shown again. Advancing from this page hands control to Main.concluirAplicacao.
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.controller;

import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.Application;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.main.Main;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.model.Arquivo;
import br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.view.Pagina4View;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.Wizard;
import br.tc.tceto.sicapmunicipal.miniwizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.miniwizard.util.Validation;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class Pagina4Controller extends Pagina4View implements WizardPage {

	private static final long serialVersionUID = -6865055132643051168L;
	public Pagina4Controller(Wizard wizard) {
		
	}

	@Override
	public Validation next(){
		Main.concluirAplicacao();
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
		return "Etapa 3";
	}

	@Override
	public Validation onLoad() {
		if (Application.downloadFinalizado){
			return Validation.APPROVED;
		}		
		try {
	        // A failure on one file stops the loop, so later files stay as downloaded copies and
	        // the finished flag is not set.
	        for (Arquivo ad : Application.getListaArquivosDownload()) {
	            organizandoArquivos(ad);
	        }
			System.getProperty("os.name");
			
			Application.downloadFinalizado = true;
		}catch(IOException e){
			// Only a Yes answer ends the application; No leaves the wizard running with the flag
			// unset, and the page is still approved.
			int opcao = JOptionPane.showConfirmDialog(Main.getWizard(), "Erro ao instalar. Verifique se possui permissão no Sistema Operacional.", "Aplicação", JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE);
			if (opcao == JOptionPane.YES_OPTION) {	
				Main.concluirAplicacao();	
			} 			
		}catch (ApplicationException e) {
			e.printStackTrace();
			e.showVisualException(this);
		}
		return Validation.APPROVED;
	}




	/**
	 * Files whose name starts with gerenciador, in any letter case, are left as their DOWNLOAD
	 * copies here. Others go to the analyser directory if named analisador-2024.jar, and to the
	 * manager directory otherwise. The old file is deleted before the rename because File.renameTo
	 * may not replace an existing target, and a failed rename becomes the error shown to the user.
	 */
	private void organizandoArquivos(Arquivo ad) throws ApplicationException, IOException {
		if (ad.getNome().toLowerCase().startsWith("gerenciador")){
			return;
		}
		validarNomeArquivo(ad.getNome());
		
		String pathDiretorio = null;
		
        if (ad.getNome().equals("analisador-2024.jar")){
            pathDiretorio = Application.getPathAbsolutoJarAnalisador();
        } else {
            pathDiretorio = Application.getPathAbsolutoJarGerenciador();
        }                
		
        File arquivoNovo = new File(pathDiretorio+ad.getNome()+"DOWNLOAD");
        File arquivoLocal = new File(pathDiretorio+ad.getNome());
        
		if (arquivoNovo.exists()){
			if (arquivoLocal.exists()){
                arquivoLocal.delete();
            }
            if (!arquivoNovo.renameTo(arquivoLocal)) {
                throw new ApplicationException("Atualização Falhou! . \n Verifique se o Analisador se encontra aberto. \n Se o problema continuar, por favor, entre em contato com o SICAP.");
            }	                        
		}
	}




	/**
	 * Same plain-name rule as the other pages, checked again before any path is built from the
	 * name.
	 */
	private static void validarNomeArquivo(String nome) throws ApplicationException {
		if (nome == null || nome.isEmpty() || nome.equals(".") || nome.equals("..")
				|| nome.indexOf('/') >= 0 || nome.indexOf('\\') >= 0) {
			throw new ApplicationException("Nome de arquivo inválido: " + nome);
		}
	}

	private void remover(File f){
        if(f.exists()) {
            if (f.isDirectory()){
                File[] files = f.listFiles();
                for (int i = 0; i<files.length; i++){
                    remover(files[i]);
                }
                
            }
            f.delete();
        }
        
    }		
}
