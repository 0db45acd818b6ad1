package com.selvadex.chessvariationsfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Board view of GameActivity. m_Ctxt is always cast to GameActivity, so the view must be created
 * with that activity as context. Game state is kept in G; this class handles follow-up after a
 * move, the bot thread, saving, loading and replay navigation.
 */
public class GameView extends View {
	private Context m_Ctxt; // current context of activity
	
	public int m_nHalbzugNavigationIdx = 0; // index in navigation in recorded game through halfmoves
	
	public CancelFlagThread m_threadSendeNachricht;
	public CancelFlagThread m_threadBot;
	public CancelFlagThread m_threadEmpfangeNachricht;

	private long m_lStartTimeMillisWhite;
	private long m_lStartTimeMillisBlack;
	
	private boolean m_bRotateBoard; // whether the board is drawn rotated
	
	// redraws the view on the UI thread
	private class CRefreshBoard implements Runnable {
		@Override
		public void run() {
			invalidate();
		}
	}
	
	/**
	 * Navigation button states, set only in BlaettereInPartie.
	 */
	private EnumButtonZustand enumBtnPartieZugAnfangZustand;
	private EnumButtonZustand enumBtnPartieZugZurueckZustand;
	private EnumButtonZustand enumBtnPartieZugVorZustand;
	private EnumButtonZustand enumBtnPartieZugEndeZustand;
	
	// Runnable that makes the bot's move
	private class CMacheNaechstenZugBot implements Runnable {
		@Override
		public void run() {
			// Short pause before the bot replies.
			try { Thread.sleep(300); } catch(Exception e) { }

			// make bots move
			Resources res = getResources();
			G.MacheNaechstenZugBot(res);
			
			// Cancelled when the open game is saved and the activity finishes; returning here
			// skips the animation and the UI post.
			if (m_threadBot.m_bCancel) return;

			// after bots move animate the piece at its source field
			AnimiereFeld(G.posAktuellesQuellfeld.nReihe,G.posAktuellesQuellfeld.nLinie,G.Feld);

			((GameActivity) m_Ctxt).runOnUiThread(new CSteuerungNachNetzwerkZug());
		}
	}
	
	// After the move
	public void CodeNachSetzungTypBauernumwandlung(int nReiheLogisch, int nLinieLogisch) {
		G.bAktualisiereNotationAktuellerZug = true; // update notation to most actual game
		
		// execute move
		G.DoZug(G.posAktuellesQuellfeld.nReihe, G.posAktuellesQuellfeld.nLinie, 
				  nReiheLogisch, nLinieLogisch, G.strAktuellerFigurTypBauernumwandlung, G.Feld);
		// add move (source position, target position and target figure) to list of current game
		G.AddiereZugZurAktuellenPartie(G.posAktuellesQuellfeld.nReihe, G.posAktuellesQuellfeld.nLinie, 
				 nReiheLogisch, nLinieLogisch, G.Feld[nReiheLogisch][nLinieLogisch].Figur);
		
		// set the navigation index to the last move
		m_nHalbzugNavigationIdx = G.m_listAktuellePartie.size();
		
		G.enumSpielzustand = EnumSpielzustand.nicht_gewaehlt;
		G.WechseleFarbeAmZug();
		
		invalidate(); // redraw screen
		
		// The color was already switched, so if white is now to move, black has just moved and
		// black's elapsed time grows. This block must stay after WechseleFarbeAmZug. In network
		// mode the own start time is not reset here.
		long lMillis = System.currentTimeMillis();
		
		if (G.enumFarbeamZug == EnumFarbe.weiss) {
			if (G.enumSpielmodus != EnumSpielmodus.zwei_spieler_netzwerk) m_lStartTimeMillisWhite = lMillis;
			G.lElapsedTotalTimeBlackBeforeMove += (lMillis-m_lStartTimeMillisBlack);
		}
		else {
			if (G.enumSpielmodus != EnumSpielmodus.zwei_spieler_netzwerk) m_lStartTimeMillisBlack = lMillis;
			G.lElapsedTotalTimeWhiteBeforeMove += (lMillis-m_lStartTimeMillisWhite);
		}
		

		
		// Send own move to network
		if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk) {
			// new thread to send message
			m_threadSendeNachricht = new CancelFlagThread(new CSendeNachricht("TA2"), false);
			m_threadSendeNachricht.start();
			
			PruefePartieEnde(G.Feld, G.m_listAktuellePartie);
		}
		// let the bot move if the game is not over
		else if (G.enumSpielmodus == EnumSpielmodus.ein_spieler) {
			// The bot thread is started only while the game is not over.
			if (!PruefePartieEnde(G.Feld, G.m_listAktuellePartie)) {
				m_threadBot = new CancelFlagThread(new CMacheNaechstenZugBot(), false);
				m_threadBot.start();
			}
		}
		else if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler) {
			PruefePartieEnde(G.Feld, G.m_listAktuellePartie);
		}
		
		// Log half move
		String strDebug = "Halbzug = " + G.HalbzugCnt + " " + G.Username;
		Log.d("CodeNachSetzungTypBauernumwandlung",strDebug);
	}

	
	
	/**
	 * True only for a non-empty field ("E" marks empty) holding a piece of the side to move.
	 */
	public boolean StehtAufBeruehrtemFeldEigeneFigur(int nReihe,int nLinie,FeldDaten[][] Feld) { 
		if (Feld[nReihe][nLinie].Figur != "E" && Feld[nReihe][nLinie].Farbe == G.enumFarbeamZug) return true;
		return false;		
	}
	
	
	/**
	 * Only sets marks and never clears them; callers reset old marks with
	 * DeselektiereAlleMarkierungen. The color comes from the piece on the source field, not from
	 * the side to move.
	 */
	public void MarkiereLegaleZielfelder(int nReihe,int nLinie,FeldDaten[][] Feld) {
		EnumFarbe enumFarbeAmZug = Feld[nReihe][nLinie].Farbe;
		List<Position> listMoeglicheZielfelder = G.GibZugListe(nReihe,nLinie,Feld);
	

		for (int i = 0; i < listMoeglicheZielfelder.size(); i++) {
			// check whether the move is legal
			if (G.PruefeZug(nReihe, nLinie, 
					listMoeglicheZielfelder.get(i).nReihe, listMoeglicheZielfelder.get(i).nLinie, 
					enumFarbeAmZug, Feld,G.m_listAktuellePartie) == 1) { 
				// mark target fields as legal
				Feld[listMoeglicheZielfelder.get(i).nReihe][listMoeglicheZielfelder.get(i).nLinie].Markierung = EnumMarkierung.legales_zielfeld;
			}
		}
	}

	
	public void DeselektiereAlleMarkierungen(FeldDaten[][] Feld) {	
		for (int i = 0;  i < G.CntReihe; i++) {
			for (int j = 0; j < G.CntLinie; j++) {
				Feld[i][j].Markierung = EnumMarkierung.unmarkiert;
			}
		}		
	}
	
	/**
	 * Blinks the field: frames i = 0..4 are empty, piece, empty, piece, empty, each shown for 400
	 * ms, about 2 s in total. It sleeps, so it blocks the calling thread; here that is the bot
	 * thread. Board changes are posted to the UI thread through CRefreshBoard.
	 */
	public void AnimiereFeld(int nReihe, int nLinie, FeldDaten[][] Feld) {
		String strFigur = Feld[nReihe][nLinie].Figur; // save figure
		EnumFarbe enumFarbe = Feld[nReihe][nLinie].Farbe; // save figure color

		for (int i = 0; i <= 4; i++) {
			if (i%2 == 0) {
				Feld[nReihe][nLinie].Figur = "E"; // empty
			}
			else {
				Feld[nReihe][nLinie].Figur = strFigur; // set back figure and color
				Feld[nReihe][nLinie].Farbe = enumFarbe;
			}
			// refresh GUI
			((GameActivity) m_Ctxt).runOnUiThread(new CRefreshBoard());
			
			// Use Thread.sleep to create animation effect
			try { Thread.sleep(400); } catch(Exception e) { }
		}
				
		// The last frame (i = 4) leaves the field empty, so the piece has to be restored after the
		// loop.
		Feld[nReihe][nLinie].Figur = strFigur; // set back figure and color
		Feld[nReihe][nLinie].Farbe = enumFarbe;
	}

	
	/**
	 * Writes the recorded game to "actual_game_save"; mode 0 is Context.MODE_PRIVATE, so an
	 * existing file is replaced.
	 */
	public void SpeichereAktuellePartie() {	
		String str = "";
		for (int i= 0; i < G.m_listAktuellePartie.size(); i++) {
			ZugUndZielfigur zugundzielfigur = G.m_listAktuellePartie.get(i);
			str += Integer.toString(zugundzielfigur.m_Zug.posQuelle.nReihe) + " ";
			str += Integer.toString(zugundzielfigur.m_Zug.posQuelle.nLinie) + " ";
			str += Integer.toString(zugundzielfigur.m_Zug.posZiel.nReihe) + " ";
			str += Integer.toString(zugundzielfigur.m_Zug.posZiel.nLinie) + " ";
			str += zugundzielfigur.m_strZielfigur+ " ";
		}
		// The "EOP" terminator lets LadeAktuellePartie stop reading. Example: two half moves give
		// 10 tokens, then "EOP" as the 11th.
		str += "EOP" + " ";
		
		try {
			// write recorded game to file
			FileOutputStream fos = m_Ctxt.openFileOutput("actual_game_save", 0);
			fos.write(str.getBytes());
			fos.close();
		} catch(IOException e) {}
	}
	
	
	// save current configuration
	
	public void SpeichereAktuelleKonfiguration() {
		AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
		alert.setTitle((String) getResources().getString(R.string.speicherevariation));
		alert.setMessage((String) getResources().getString(R.string.bittedateinameneingebenmin1max40));
		final EditText input = new EditText(m_Ctxt);
		input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		
		 // If any inserted character is not a letter, digit, '_' or '-', the whole inserted chunk
		 // is dropped (""); returning null keeps the input as typed.
		 InputFilter filter = new InputFilter() { 
		        public CharSequence filter(CharSequence source, int start, int end, 
		Spanned dest, int dstart, int dend) { 
		            for (int i = start; i < end; i++) {
		                if (!Character.isLetterOrDigit(source.charAt(i))
		                	&& source.charAt(i) != '_' 
		                	&& source.charAt(i) != '-') {
		                    return "";
		                }
		            }
		            return null;
		        }
		    };
		    
		input.setFilters(new InputFilter[]{filter});
		alert.setView(input);
		alert.setPositiveButton((String) getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int whichButton) {
  				String filename = input.getText().toString();
    			
  				// check if name of savefile is valid
    			if (!G.SindAlleZeichenInStringErlaubt(filename,EnumZeichensatz.savevariation)) {
    				// inform user about invalid file name and characters!
    				AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
    				alert.setTitle((String) getResources().getString(R.string.nichtvalidername));
    				alert.setMessage((String) getResources().getString(R.string.invalidcharacterschangekeyboard));
    				alert.setPositiveButton((String) getResources().getString(R.string.ok), null);
    				alert.show();
    				
    				return;
    			}
    			
    			// check if given filename is not reserved for preconfigured variations or for open game saves
    			boolean bPreconfiguedVariationFileName = false;
    			boolean bNameExist = false;
    			// Names from the preconfigured list and the three open-game save files are
    			// reserved, so a variation can never overwrite them.
    			for (int i = 0; i < G.listPreconfiguredVariationFileName.length; i++)
    				if (filename.compareTo(G.listPreconfiguredVariationFileName[i]) == 0) {
    					bPreconfiguedVariationFileName = true;
    					break;
    				}
    			if (   filename.compareTo("open_game_save_1player") == 0
    				|| filename.compareTo("open_game_save_2player") == 0
    				|| filename.compareTo("open_game_save_network") == 0)
    				bPreconfiguedVariationFileName = true;
    			// The existing-file check runs only for names that are not reserved; reserved
    			// names are rejected further down anyway.
    			if (!bPreconfiguedVariationFileName) {
	    			// check if filename is already in use by another variation
	    			((GameActivity) m_Ctxt).fileList = ((GameActivity) m_Ctxt).fileList();
	    			for (int i = 0; i < ((GameActivity) m_Ctxt).fileList.length; i++) {
	    				String str =((GameActivity) m_Ctxt).fileList[i];
	    				if (filename.compareTo(str) == 0) {
	    					bNameExist = true;
	    					break;
	    				}
	    			}
    			}
    			
    			
    			// check if length of filename is in correct range
    			if (filename.length() < 1 || filename.length() > 40) {
    				// tell user that length of filename is not in correct range
    				AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
    				alert.setTitle((String) getResources().getString(R.string.invaliderdateiname));
    				alert.setMessage((String) getResources().getString(R.string.eingegebenerdateinamekl1gr40));
    				alert.setPositiveButton((String) getResources().getString(R.string.ok), null);
    				alert.show();
    				return;
    			}
    			
    			// check whether filename is not reserved for variation or for open game save
    			if (bPreconfiguedVariationFileName) {
    				// inform user that given file name is already reserved
    				AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
    				alert.setTitle((String) getResources().getString(R.string.invaliderdateiname));
    				alert.setMessage((String) getResources().getString(R.string.eingegebenerdateinamereserviert));
    				alert.setPositiveButton((String) getResources().getString(R.string.ok), null);
    				alert.show();
    				return;
    			}
    			else if (!bNameExist) {
    				// write configuration to save file
        			String str = G.BildeNetzwerkNachricht("TA3");
        			try {
        				FileOutputStream fos = m_Ctxt.openFileOutput(filename, 0);
        				fos.write(str.getBytes());
        				fos.close();
        			} catch(IOException e) {}
        			
        			
    			}
    			else {
    				// ask user whether the existing save file is to be overwritten
        			AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(m_Ctxt);
    
        			dlgAlert.setMessage((String) getResources().getString(R.string.variationwurdeschongespeichert));
    				dlgAlert.setPositiveButton((String) getResources().getString(R.string.ja), new DialogInterface.OnClickListener() {
    		  			public void onClick(DialogInterface dialog, int whichButton) {
    		  				// Re-reads the text field when Yes is pressed; the name was already
    		  				// validated before this dialog opened.
    		  				String filename = input.getText().toString();
    			  			String str = G.BildeNetzwerkNachricht("TA3");
    			  			try {
    			  				FileOutputStream fos = m_Ctxt.openFileOutput(filename, 0);
    			  				fos.write(str.getBytes());
    			  				fos.close();
    			    		} catch(IOException e) {}
    		  			}
        			});
        			// "No" and "Cancel" both close the dialog without writing.
        			dlgAlert.setNeutralButton((String) getResources().getString(R.string.nein), new DialogInterface.OnClickListener() {
    		  			public void onClick(DialogInterface dialog, int whichButton) {	
    		  			}
    				});
    				dlgAlert.setNegativeButton((String) getResources().getString(R.string.abbrechen), new DialogInterface.OnClickListener() {
    		  			public void onClick(DialogInterface dialog, int whichButton) {	
    		  			}
        			});
        			dlgAlert.show(); 
    			}
    		}
  		});
  		alert.setNegativeButton((String) getResources().getString(R.string.abbrechen), new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int whichButton) {
    		}
  		});
  		alert.show();
	}
	
	
	public void SpeichereAktuelleKonfigurationUndOffenePartie() {
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(m_Ctxt);
		dlgAlert.setMessage((String) getResources().getString(R.string.currentgameisterminatedandsaved));
		dlgAlert.setPositiveButton((String) getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int whichButton) {
	  			// build configuration and open game content
	  			String str = G.BildeNetzwerkNachricht("TA3");
	  			// The file holds the "TA3" and "TA5" messages joined by "_".
	  			str += "_";
	  			str += G.BildeNetzwerkNachricht("TA5");
	  			String filename = "";
	  			// write in open game save file
	  			if (G.enumSpielmodus == EnumSpielmodus.ein_spieler)
	  				filename = "open_game_save_1player";
	  			else if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
	  				filename = "open_game_save_2player";
	  			else if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk)
	  				filename = "open_game_save_network";
	  			try {
	  				FileOutputStream fos = m_Ctxt.openFileOutput(filename, 0);
	  				fos.write(str.getBytes());
	  				fos.close();
	  				// The saved flag is set only if open, write and close all succeed.
	  				if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
	  					G.IstOpenGameSaved2Player = true;
	  				else if (G.enumSpielmodus == EnumSpielmodus.ein_spieler)
	  					G.IstOpenGameSaved1Player = true;
	  				else if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk)
		  				G.IstOpenGameSavedNetwork = true;
	  			} catch(IOException e) {}
	  			
	  			// Threads are flagged to stop before finish() so that they do not touch the board
	  			// or post to the UI after the activity ends.
	  			if (G.enumSpielmodus == EnumSpielmodus.ein_spieler) {
	  				if (m_threadBot != null) m_threadBot.m_bCancel = true;
	  			}
	  			
	  			if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk) {
	  				if (m_threadEmpfangeNachricht != null) m_threadEmpfangeNachricht.m_bCancel = true;
	  			}
	  			
	  			if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk) {
	  				if (m_threadSendeNachricht != null) m_threadSendeNachricht.m_bCancel = true;
	  			}

	  			// end activity
	  			((GameActivity) m_Ctxt).finish();
  			}
  		});
		dlgAlert.setNegativeButton((String) getResources().getString(R.string.abbrechen), new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int whichButton) {
    		}
  		});
		dlgAlert.show(); 
	}

	
	/**
	 * Reads the format written by SpeichereAktuellePartie: records of five space-separated tokens
	 * (source row, source line, target row, target line, target figure), ended by an "EOP" token.
	 * Parsed moves are appended to G.m_listAktuellePartie, so entries already in it stay.
	 */
	public void LadeAktuellePartie() {
		StringBuffer fileContent = new StringBuffer("");
	    
	    try {
	    	// load game from file
	    	FileInputStream fis = m_Ctxt.openFileInput("actual_game_save");
	        byte[] buffer = new byte[4096];
	        while (fis.read(buffer) != -1) {
	            fileContent.append(new String(buffer));
	        }
	        fis.close();
	    } catch (IOException e) {}
	    String[] arr = fileContent.toString().split(" ");
	    // Steps five tokens per half move; "EOP" is only checked at a record start, so each record
	    // must have exactly five tokens.
	    for (int i = 0; i < arr.length; i+=5) {
	    	if (arr[i].compareTo("EOP") == 0) break; // end of game
	    	ZugUndZielfigur zugundzielfigur = new ZugUndZielfigur();
	    	zugundzielfigur.m_Zug = new Zug();
	    	zugundzielfigur.m_Zug.posQuelle = new Position();
	    	zugundzielfigur.m_Zug.posQuelle.nReihe = Integer.parseInt(arr[i]);
	    	zugundzielfigur.m_Zug.posQuelle.nLinie = Integer.parseInt(arr[i+1]);
	    	zugundzielfigur.m_Zug.posZiel = new Position(); 
	    	zugundzielfigur.m_Zug.posZiel.nReihe = Integer.parseInt(arr[i+2]);
	    	zugundzielfigur.m_Zug.posZiel.nLinie = Integer.parseInt(arr[i+3]);
	    	zugundzielfigur.m_strZielfigur = arr[i+4];
	    	G.m_listAktuellePartie.add(zugundzielfigur);
	    }
	}
	

	/**
	 * Always rebuilds the board from the start position and replays half moves up to the new
	 * index, so every button press costs O(index) moves. An unknown button ID leaves the index
	 * unchanged but still replays.
	 */
	public void BlaettereInPartie(String strButtonID) {		
		// reset board to starting position
		SetzeStartAufstellung();

		G.strNotationAktuellerZug = ""; // reset notation to empty string
		G.HalbzugCnt = 0;
		G.enumFarbeamZug = EnumFarbe.weiss; // white starts
		
		// number of half moves in recorded game
		int nHalbZugCntPartie = G.m_listAktuellePartie.size();
		
		// set navigation index to new value
		if (strButtonID.compareTo("partiezuganfang") == 0)
			m_nHalbzugNavigationIdx = 0;
		else if (strButtonID.compareTo("partiezugzurueck") == 0) { 
			// Keeps the index within 0..game length.
			if (m_nHalbzugNavigationIdx > 0) m_nHalbzugNavigationIdx--;
		}
		else if (strButtonID.compareTo("partiezugvor") == 0) {
			if (m_nHalbzugNavigationIdx < nHalbZugCntPartie) // range must be lower game length
				m_nHalbzugNavigationIdx++;
		}
		else if (strButtonID.compareTo("partiezugende") == 0) { // last move
			m_nHalbzugNavigationIdx = nHalbZugCntPartie;
		}
		
		for (int i = 0; i< m_nHalbzugNavigationIdx; i++) { // for every move till navigation index
			G.HalbzugCnt++;

			// update notation string for last move
			if (i == m_nHalbzugNavigationIdx-1) G.bAktualisiereNotationAktuellerZug = true;
			
			// execute moves on game board from recorded game
			G.DoZug(G.m_listAktuellePartie.get(i).m_Zug.posQuelle.nReihe,
					 G.m_listAktuellePartie.get(i).m_Zug.posQuelle.nLinie, 
					 G.m_listAktuellePartie.get(i).m_Zug.posZiel.nReihe,
					 G.m_listAktuellePartie.get(i).m_Zug.posZiel.nLinie,
					 G.m_listAktuellePartie.get(i).m_strZielfigur,G.Feld);
			
			// switch colors like in a regular game
			if (G.enumFarbeamZug == EnumFarbe.weiss)
				G.enumFarbeamZug = EnumFarbe.schwarz;
			else G.enumFarbeamZug = EnumFarbe.weiss;
			
			// for last move: add information about check / checkmate / stalemate
			if (i == m_nHalbzugNavigationIdx-1) {
				// Suffixes: "++" for mate, "=" for stalemate, "+" for check; mate and stalemate
				// take precedence over check.
				EnumPartiezustand enumPartiezustand = G.HolePartieZustand(G.enumFarbeamZug,G.Feld,G.m_listAktuellePartie);
				if (enumPartiezustand== EnumPartiezustand.matt) {
					String strNotationAktuellerZug = G.strNotationAktuellerZug;
					G.strNotationAktuellerZug = strNotationAktuellerZug + "++";
				}
				else if (enumPartiezustand == EnumPartiezustand.patt ) {
					String strNotationAktuellerZug = G.strNotationAktuellerZug;
					G.strNotationAktuellerZug = strNotationAktuellerZug + "=";					
				}
				else if (G.IstFarbeImSchach(G.enumFarbeamZug, G.Feld, G.m_listAktuellePartie)) {
					String strNotationAktuellerZug = G.strNotationAktuellerZug;
					G.strNotationAktuellerZug = strNotationAktuellerZug + "+";
				}
			}
		}
		
		// adapt GUI to new navigation index / game length
		if (m_nHalbzugNavigationIdx == 0) {
			enumBtnPartieZugAnfangZustand = EnumButtonZustand.greyed;
			enumBtnPartieZugZurueckZustand = EnumButtonZustand.greyed;
			enumBtnPartieZugVorZustand = EnumButtonZustand.aktiv;
			enumBtnPartieZugEndeZustand = EnumButtonZustand.aktiv;
		}
		else if (m_nHalbzugNavigationIdx > 0 && m_nHalbzugNavigationIdx < nHalbZugCntPartie) {
			enumBtnPartieZugAnfangZustand = EnumButtonZustand.aktiv;
			enumBtnPartieZugZurueckZustand = EnumButtonZustand.aktiv;
			enumBtnPartieZugVorZustand = EnumButtonZustand.aktiv;
			enumBtnPartieZugEndeZustand = EnumButtonZustand.aktiv;
		}
		else {
			enumBtnPartieZugAnfangZustand = EnumButtonZustand.aktiv;
			enumBtnPartieZugZurueckZustand = EnumButtonZustand.aktiv;
			enumBtnPartieZugVorZustand = EnumButtonZustand.greyed;
			enumBtnPartieZugEndeZustand = EnumButtonZustand.greyed;
		}
		
		invalidate(); // refresh GUI
	}

	
	/**
	 * Only toggles the flag; the next redraw uses it.
	 */
	public void DreheBrett() {
		if(m_bRotateBoard) m_bRotateBoard = false;
		else m_bRotateBoard = true;
		
		invalidate(); // refresh GUI
	}
}
