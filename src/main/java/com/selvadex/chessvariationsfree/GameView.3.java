package com.selvadex.chessvariationsfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import java.util.List;

public class GameView extends View 
{
	// **********************************************************************************************
	// * Member Klassenvariablen
	// **********************************************************************************************
	private EnumButtonZustand enumBtnChatMsgSendenZustand;
	private EnumButtonZustand enumBtnOffenePartieSpeichernZustand;
	private EnumButtonZustand enumBtnDreheBrettZustand;
	private EnumButtonZustand enumBtnPartieZugVorZustand;
	private EnumButtonZustand enumBtnPartieZugZurueckZustand;
	private EnumButtonZustand enumBtnPartieZugAnfangZustand;
	private EnumButtonZustand enumBtnPartieZugEndeZustand;
	private EnumButtonZustand enumBtnCfgSpeichernZustand;
	private EnumButtonZustand enumBtnHilfeZustand;
	
	
	private int m_nOnDrawCnt;	
	
	
	// Statistikdaten zu aktuellem Spiel
	private long m_lStartTimeMillisWhite;
	private long m_lStartTimeMillisBlack;
	
	
	private Context m_Ctxt;
		
    // **********************************************************************************************
	// * Setzt Buttons, Quell-/Zielfeld und Spielstatus fuer eine neue Partie zurueck
	// **********************************************************************************************
    public void InitialisiereSpielsteuerung()
    {
    	// Buttons deaktivieren
		enumBtnPartieZugVorZustand = EnumButtonZustand.greyed;
		enumBtnPartieZugZurueckZustand = EnumButtonZustand.greyed;
		enumBtnPartieZugAnfangZustand = EnumButtonZustand.greyed;
		enumBtnPartieZugEndeZustand = EnumButtonZustand.greyed;
		
		enumBtnChatMsgSendenZustand = EnumButtonZustand.greyed;
		enumBtnOffenePartieSpeichernZustand = EnumButtonZustand.aktiv;
		enumBtnDreheBrettZustand = EnumButtonZustand.aktiv;
		// In the ad version, saving the configuration is always greyed.
		if(!G.IstAdVersion)
			enumBtnCfgSpeichernZustand = EnumButtonZustand.aktiv;
		else
			enumBtnCfgSpeichernZustand = EnumButtonZustand.greyed;
    	enumBtnHilfeZustand = EnumButtonZustand.aktiv;
    	    	    	
    	// Aktuelles Quell- und Zielfeld zuruecksetzen
		G.posAktuellesQuellfeld = new Position();		
		// A row and file of -1 mark that no source square is selected, since -1 lies outside the
		// board indices.
		G.posAktuellesQuellfeld.nReihe = -1;
		G.posAktuellesQuellfeld.nLinie = -1;
		// The target square uses the same -1 marker for no target selected.
		G.posAktuellesZielfeld = new Position();
		G.posAktuellesZielfeld.nReihe = -1;
		G.posAktuellesZielfeld.nLinie = -1;
		G.enumSpielzustand = EnumSpielzustand.nicht_gewaehlt;	 
		
		if(!G.IstSchachdiagrammModus)
		{
			// Liste aufbauen
			G.ErstelleFigurTypListe(G.FeldStartaufstellung);
			Resources res = getResources();
			G.ErstelleNameFigurTypListe(res);
		}
		
		if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk)
		{
			enumBtnChatMsgSendenZustand = EnumButtonZustand.aktiv;
			// In a network game only the host may save the open game. The guest's save button is
			// greyed.
			if(!G.IstGastgeber)
				enumBtnOffenePartieSpeichernZustand = EnumButtonZustand.greyed;
		}		
		else if(G.enumSpielmodus == EnumSpielmodus.ein_spieler)
		{
			// Search depth for the computer player is reset to 4 at every new single-player game.
			G.m_nMaxTiefe = 4;				
				
			G.IstAlphaBetaPruning = true;
			G.FortschrittBot = "";
			G.IstAnzeigeFortschrittBot = false;

			G.IstEndspielTaktik = false;
			
			// Der Computer spielt offensiv
			G.IstSpielOffensiv = true;
			
			// Ermittelt den Figurentyp mit dem groessten Wert
			G.m_strFigurTypMitMaxWert = G.ErmittleFigurTypMitMaxWert();			
		}
			
		G.bAktualisiereNotationAktuellerZug = false;
		
		// Statistik zu aktuellem Spiel
		m_nOnDrawCnt = 0;
		m_lStartTimeMillisWhite = 0;
		m_lStartTimeMillisBlack = 0;      	    
    }
        
    // **********************************************************************************************
	// * Befuellt das aktuelle Schachbrett mit den Startfiguren
	// **********************************************************************************************
	public void SetzeStartAufstellung()
	{
		// Each square gets a new FeldDaten, so later moves on G.Feld never change the objects held
		// by G.FeldStartaufstellung.
		for(int i = 0; i < G.CntReihe; ++i)
			for(int j = 0; j < G.CntLinie; ++j)
				G.Feld[i][j] = new FeldDaten(G.FeldStartaufstellung[i][j].Figur, G.FeldStartaufstellung[i][j].Farbe, G.FeldStartaufstellung[i][j].Markierung);        	
	}
		 	 	        	
	// **********************************************************************************************
	// * Prueft auf Matt oder Patt; liefert true, wenn die Partie beendet ist
	// **********************************************************************************************    
	public boolean PruefePartieEnde(FeldDaten Felder[][], List<ZugUndZielfigur> listPartie)
	{
		boolean bPartieEnde = false;
		EnumPartiezustand enumPartieZustand = G.HolePartieZustand(G.enumFarbeamZug, Felder, listPartie);

		// Any state other than partie_offen ends the game. An open game only plays the check sound
		// or the normal move sound.
		if(enumPartieZustand != EnumPartiezustand.partie_offen)
		{
			// Stays empty if the state is neither mate nor stalemate, so the dialog would show no
			// text.
			String strPartieZustand = "";
			
			// Die Partie hat entweder durch Schachmatt oder durch Patt geendet
			if(enumPartieZustand == EnumPartiezustand.matt)
			{
				if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
				{
					// m_Ctxt must be a GameActivity or this cast throws. Every sound player may be
					// null, so each one is checked before start().
					if(((GameActivity)this.m_Ctxt).m_mpMattNeutral != null)
						((GameActivity)this.m_Ctxt).m_mpMattNeutral.start();
				}
				else
				{
					// Spieler hat verloren: Schachmatt ist passiert beim Zug der Spielerfarbe
					if(G.enumFarbeamZug == G.enumFarbeSpieler)
					{
						if(((GameActivity)this.m_Ctxt).m_mpMattVerlierer != null)
							((GameActivity)this.m_Ctxt).m_mpMattVerlierer.start();
					}
					// Spieler hat gewonnen
					else
					{
						if(((GameActivity)this.m_Ctxt).m_mpMattSieger != null)
							((GameActivity)this.m_Ctxt).m_mpMattSieger.start();    		
					}
				}	    								
				
				strPartieZustand = this.getResources().getString(R.string.matt);
				G.enumSpielzustand = EnumSpielzustand.matt;
				
				// Vermerke doppelte Plusse fuer Schachmatt in aktueller Notation
				G.strNotationAktuellerZug += "++";
			}
			else if(enumPartieZustand == EnumPartiezustand.patt)
			{
				strPartieZustand = this.getResources().getString(R.string.patt);
				G.enumSpielzustand = EnumSpielzustand.patt;
				
				// Vermerke Gleichheitszeichen fuer Patt in der aktuellen Notation
				G.strNotationAktuellerZug += "=";
			}
			
			// Schachmatt oder Patt anzeigen
			AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(m_Ctxt);        			        		
			dlgAlert.setMessage(strPartieZustand);
			dlgAlert.setTitle(this.getResources().getString(R.string.nachricht));
			dlgAlert.setPositiveButton(this.getResources().getString(R.string.ok), null);
			dlgAlert.setCancelable(true);	    	        	
		  	dlgAlert.create().show();	
			
		  	// Buttons Partie Zug ANFANG und ZURUECK aktiv schalten,
			// Vorwaertszug-Buttons und Speichern deaktivieren
			enumBtnPartieZugAnfangZustand = EnumButtonZustand.aktiv;
			// After the game ends, only stepping back to earlier moves stays possible. Stepping
			// forward and saving are greyed.
			enumBtnPartieZugVorZustand = EnumButtonZustand.greyed;
			enumBtnPartieZugZurueckZustand = EnumButtonZustand.aktiv;
			enumBtnPartieZugEndeZustand = EnumButtonZustand.greyed;
			enumBtnOffenePartieSpeichernZustand = EnumButtonZustand.greyed;	 
			
			// Aktualisiere das Spielfeld
        	this.invalidate();			               							
		    
		    // 2 Spieler Modus: Die gespeicherte offene Partie loeschen
		    if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
		    {
		    	 // The saved open two-player game is deleted so a finished game is no longer kept
		    	 // as open.
		    	 m_Ctxt.deleteFile("open_game_save_2player");
			     G.IstOpenGameSaved2Player = false;
		    }

			bPartieEnde = true;		
		}
		else
		{
            // Pruefe auf Schachgebot
            if(G.IstFarbeImSchach(G.enumFarbeamZug, G.Feld, G.m_listAktuellePartie))
            {
		    	 if(((GameActivity)this.m_Ctxt).m_mpSchachgebot != null)
		         	 ((GameActivity)this.m_Ctxt).m_mpSchachgebot.start();
		    	 
		    	 // Vermerke ein "+" fuer Schachgebot fuer die aktuelle Notation
		    	 G.strNotationAktuellerZug += "+"; 
		    	 
		    	 // Redraws the board so the check shows at once.
		    	 this.invalidate();
		    }
		    else
		    {
		    	 if(((GameActivity)this.m_Ctxt).m_mpZugAusgefuehrt != null)
		         	 ((GameActivity)this.m_Ctxt).m_mpZugAusgefuehrt.start();
		    }
		}
		
		// True only when mate or stalemate was detected.
		return bPartieEnde;
	}    	
}
