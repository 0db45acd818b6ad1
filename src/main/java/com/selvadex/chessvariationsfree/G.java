/*
 * Holds the shared state of a chess-variant game in static fields and builds the rules, move
 * search, notation, network messages and drawing helpers on top of it. The board is a
 * FeldDaten[row][column] grid with row 0 as white's back rank. Piece types are short string
 * literals compared by reference, so any type stored on a square must be one of those literal
 * instances. PruefeZug checks a move through PruefeZugElementar, WirktFigurAufFeld and
 * SindFelderZwischenZugFrei, while DoZug and UndoZug make and exactly reverse a move, so checks
 * and the bot can try moves in place. Most methods read CntReihe, CntLinie and the Ist… variant
 * flags, so these must be set before a board is built or checked.
 */
package com.selvadex.chessvariationsfree;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class G 
{				
	/**
	 * Not final: AendereHIGHSCORE_SERVER_BASE_URL rebuilds this value with a port taken from a
	 * server reply, keeping the fixed prefix and path.
	 */
	public static String HIGHSCORE_SERVER_BASE_URL = "http://gameserv.example:20024/TestChatSQL2";
			
	public static final int SIZE_INPUT_BUFFER = 4096;
	public static final int POLLING_FREQUENZ_GAME_ACTIVITY = 1000;
	public static final int POLLING_FREQUENZ_NETWORK_ACTIVITY = 2000;
	public static final String ACTUAL_CFG_SAVE = "actual_cfg_save";
	public static final String OPEN_GAME_SAVE_1PLAYER = "open_game_save_1player";
	public static final String OPEN_GAME_SAVE_2PLAYER = "open_game_save_2player";
	public static final String OPEN_GAME_SAVE_NETWORK = "open_game_save_network";
	public static final String ACTUAL_GAME_SAVE = "actual_game_save";
	public static EnumBoardVisualisation enumBoardVisualisation;
	// Koordinaten als Reihe, Linie, d.h. Y-Koordinate, X-Koordinate
	public static Position posAktuellesQuellfeld;
	/**
	 * Written by the bot, by the scripted player and by a decoded TA2 message, and read to build
	 * TA2 messages and to pick the promotion bitmap's square colour. The code only assigns the
	 * fields of these positions, so both objects must already exist.
	 */
	public static Position posAktuellesZielfeld;
	/**
	 * Promotion type for the current move; it travels in TA2 messages, the bot sets it to
	 * m_strFigurTypMitMaxWert and the scripted player to "D".
	 */
	public static String strAktuellerFigurTypBauernumwandlung;
	public static EnumSprache enumSprache;
	/**
	 * Text produced by ErmittleNotationAktuellerZug; DoZug refreshes it only while
	 * bAktualisiereNotationAktuellerZug is set.
	 */
	public static String strNotationAktuellerZug;
	public static String strSendChatMessage;
	public static String strReceivedChatMessage;
	public static String strPathHelp;
	public static String strURLHelp;
	/**
	 * Side to move; WechseleFarbeAmZug and InitialisiereOffenesSpiel flip it, and the notation,
	 * the TA2 clock field and the promotion bitmap all depend on it.
	 */
	public static EnumFarbe enumFarbeamZug;
	public static EnumFarbe enumFarbeSpieler;
	public static EnumSpielzustand enumSpielzustand;
	public static EnumSpielmodus enumSpielmodus;
	public static String Netzwerkspieler = "";
	/**
	 * Half-move counter; ErmittleNotationAktuellerZug turns it into the move number and
	 * MacheNaechstenZugPlayer picks its scripted move from it modulo 4.
	 */
	public static int HalbzugCnt;
	public static long lElapsedTotalTimeWhite;	
	public static long lElapsedTotalTimeBlack;
	/**
	 * The BeforeMove totals are the clock values at the start of the current move; TA2 sends one
	 * of them and InitialisiereOffenesSpiel resets both from the running totals.
	 */
	public static long lElapsedTotalTimeWhiteBeforeMove;
	public static long lElapsedTotalTimeBlackBeforeMove;
  	/**
  	 * Played moves in order, each with its promotion type. The rule checks receive this list as
  	 * listPartie: the last entry decides en passant, and any entry touching the king's square or a
  	 * corner square rules out castling. TA5 sends it and rebuilds it.
  	 */
  	public static List<ZugUndZielfigur> m_listAktuellePartie;
  	/**
  	 * Marks a continued game; when set, TA3 decoding assigns colours differently and resets the
  	 * novelty-piece flags from the received start row.
  	 */
  	public static boolean bFortsetzungsspiel;
  	/**
  	 * Bot options: with IstEndspielTaktik the white king's row breaks ties between equal scores
  	 * and depths, and IstAlphaBetaPruning turns on the window updates and cut-offs in
  	 * BerechneNaechstenZugBot.
  	 */
  	public static boolean IstEndspielTaktik;
  	public static boolean IstAlphaBetaPruning;
	/**
	 * One-shot flag: the next DoZug computes strNotationAktuellerZug and clears it, so it must be
	 * set just before the DoZug of the move whose notation is wanted.
	 */
	public static boolean bAktualisiereNotationAktuellerZug;
	/**
	 * Cleared by the next TA3 decode in network mode, which then assigns the colour by the host
	 * rule and not the receiver rule.
	 */
	public static boolean bInitialisiereGastgeberByTA3;
	public static boolean IstOpenGameSaved1Player;
  	public static boolean IstOpenGameSaved2Player;
  	public static boolean IstOpenGameSavedNetwork;
  	public static boolean IstSchachdiagrammModus;
	public static boolean IstHalbautomatischerTest;
	public static boolean IstAnzeigeFortschrittBot;
	/**
	 * Progress text the bot writes while it searches the root moves.
	 */
	public static String FortschrittBot;
  	/**
  	 * Depth limit read by IstRekursionsAbbruch; capture chains may run past it.
  	 */
  	public static int m_nMaxTiefe;
  	/**
  	 * Among equally scored root moves, makes the bot steer a non-pawn piece toward the enemy king.
  	 */
  	public static boolean IstSpielOffensiv;
  	public static boolean IstGastgeber;
  	
  	public static boolean IstAdVersion = false;
  	
  	/**
  	 * Move tables hold (row delta, column delta) pairs that are read two at a time: eight knight
  	 * jumps here and eight king steps below.
  	 */
  	public static final int[] SpringerBewegung = new int[] {2, 1, 2, -1, -2, 1, -2, -1, 1, 2, 1, -2, -1, 2, -1, -2};  	
  	public static final int[] KoenigsBewegung = new int[] {1, 0, 1, 1, 0, 1, -1, 1, -1, 0, -1, -1, 0, -1, 1, -1};
  	/**
  	 * Sixteen targets on the ring two squares away, each two steps in row, column or both, such as
  	 * (2,0), (2,1) and (2,2).
  	 */
  	public static final int[] SuperspringerBewegung = new int[] {2, 0, 2, 1, 2, 2, 1, 2, 0, 2, -1, 2, -2, 2, -2, 1, -2, 0, -2, -1, -2, -2, -1, -2, 0, -2, 1, -2, 2, -2, 2, -1};
  	/**
  	 * One forward step and the two forward diagonals for white; GibZugListe negates the row delta
  	 * for black.
  	 */
  	public static final int[] WeisserBauerBewegung = new int[] {1, 0, 1, 1, 1, -1};
  	/**
  	 * Main board as [row][column]; row 0 holds white's back rank and row CntReihe-1 black's. Empty
  	 * squares carry Figur "E", and the setup routines give them a white colour.
  	 */
  	public static FeldDaten[][] Feld;
  	/**
  	 * Allocated again by MacheNaechstenZugBot before each search. The search makes and undoes
  	 * moves on it, so Feld is never touched.
  	 */
  	public static FeldDaten[][] FeldBot;  // Feldkopie für Berechnungen des Bots
  	/**
  	 * Row and column counts for every board; loops and bounds checks use them and not the array
  	 * lengths, so they must match the allocated arrays.
  	 */
  	public static int CntReihe;
  	public static int CntLinie;
  	
  	/**
  	 * Global variant flags: Verwandlung makes a capturer take the captured type, Zylinder wraps
  	 * columns, Atom clears the neighbours of a capture, Schlag allows capturing own non-king
  	 * pieces, and Tuerkisch forbids captures by anything but pawns. The five flags from Narrschach
  	 * to Turmspringerschach are set here only when a continued game's TA3 start row contains the
  	 * matching type.
  	 */
  	public static boolean IstVerwandlungsschach;
  	public static boolean IstZylinderschach;
  	public static boolean IstAtomschach;
  	public static boolean IstSchlagschach;
  	public static boolean IstTuerkischschach;
  	public static boolean IstNarrschach;
  	public static boolean IstMaharadschaschach; // = Amazonenschach
  	public static boolean IstSuperspringerschach;
  	public static boolean IstLaeuferspringerschach; // = Janusschach
  	public static boolean IstTurmspringerschach;
  	/**
  	 * Enables castling in GibZugListe, WirktFigurAufFeld and DoZug.
  	 */
  	public static boolean IstRochade;
  	/**
  	 * Distinct non-king types of white's back row in column order, built by ErstelleFigurTypListe.
  	 * It is indexed by choice position when a promotion bitmap is picked and feeds
  	 * ErstelleNameFigurTypListe and ErmittleFigurTypMitMaxWert.
  	 */
  	public static String[] listFigurTyp;
  	public static String[] listNameFigurTyp;
	public static String[] listBezBoardVisualisation;	
	public static String[] listPreconfiguredVariationFileName;	
  	/**
  	 * Snapshot of the start position made by MacheKopieVonStartaufstellung; a TA3 message sends
  	 * its row 0.
  	 */
  	public static FeldDaten[][] FeldStartaufstellung;  	
  	
  	// Daten für den Bot:
  	public static List<ZugUndZielfigur> m_listPartieBot;
  	/**
  	 * Promotion type the bot uses for every trial move and for its final move.
  	 */
  	public static String m_strFigurTypMitMaxWert;
  	/**
  	 * Root variations that share the best score, collected by
  	 * AktualisiereMateriellGleichwertigeZugListe;
  	 * GebeVarianteAusMateriellGleichwertigerVarianteListe picks one of them.
  	 */
  	public static List<VarianteUndBewertung> m_listVarianteUndBewertung;
  	
  	/**
  	 * Drawables by bitmap index: 0 and 1 are the empty light and dark squares, then four per piece
  	 * type in the order white on light, white on dark, black on light, black on dark. This is the
  	 * layout HoleBitmapIdxZurPosition returns indexes for.
  	 */
  	public static final int[] SchachfeldResID = new int[] 
  	  {
		  R.drawable.leerw, R.drawable.leers, 
		  R.drawable.turmwaufw, R.drawable.turmwaufs,
		  R.drawable.turmsaufw, R.drawable.turmsaufs,
		  R.drawable.springerwaufw, R.drawable.springerwaufs,
		  R.drawable.springersaufw, R.drawable.springersaufs,
		  R.drawable.laeuferwaufw, R.drawable.laeuferwaufs,
		  R.drawable.laeufersaufw, R.drawable.laeufersaufs,
		  R.drawable.bauerwaufw, R.drawable.bauerwaufs,
		  R.drawable.bauersaufw, R.drawable.bauersaufs,
		  R.drawable.damewaufw, R.drawable.damewaufs,
		  R.drawable.damesaufw, R.drawable.damesaufs,
		  R.drawable.koenigwaufw, R.drawable.koenigwaufs,
		  R.drawable.koenigsaufw, R.drawable.koenigsaufs,
		  R.drawable.kardinalwaufw, R.drawable.kardinalwaufs,
		  R.drawable.kardinalsaufw, R.drawable.kardinalsaufs,
		  R.drawable.generalwaufw, R.drawable.generalwaufs,
		  R.drawable.generalsaufw, R.drawable.generalsaufs,
		  R.drawable.narrwaufw, R.drawable.narrwaufs,
		  R.drawable.narrsaufw, R.drawable.narrsaufs,
		  R.drawable.springerlaeuferwaufw, R.drawable.springerlaeuferwaufs,
		  R.drawable.springerlaeufersaufw, R.drawable.springerlaeufersaufs,
		  R.drawable.superspringerwaufw, R.drawable.superspringerwaufs,
		  R.drawable.superspringersaufw, R.drawable.superspringersaufs,
  	      R.drawable.turmspringerwaufw, R.drawable.turmspringerwaufs,
		  R.drawable.turmspringersaufw, R.drawable.turmspringersaufs
  	  };
  	/**
  	 * Same index layout as SchachfeldResID with the second set of drawings, so one index serves
  	 * both arrays.
  	 */
  	public static final int[] Schachfeld2ResID = new int[] 
	  {
	      R.drawable.leerw, R.drawable.leers, 
		  R.drawable.turmwaufw2, R.drawable.turmwaufs2,
		  R.drawable.turmsaufw2, R.drawable.turmsaufs2,
		  R.drawable.springerwaufw2, R.drawable.springerwaufs2,
		  R.drawable.springersaufw2, R.drawable.springersaufs2,
		  R.drawable.laeuferwaufw2, R.drawable.laeuferwaufs2,
		  R.drawable.laeufersaufw2, R.drawable.laeufersaufs2,
		  R.drawable.bauerwaufw2, R.drawable.bauerwaufs2,
		  R.drawable.bauersaufw2, R.drawable.bauersaufs2,
		  R.drawable.damewaufw2, R.drawable.damewaufs2,
		  R.drawable.damesaufw2, R.drawable.damesaufs2,
		  R.drawable.koenigwaufw2, R.drawable.koenigwaufs2,
		  R.drawable.koenigsaufw2, R.drawable.koenigsaufs2,
		  R.drawable.kardinalwaufw2, R.drawable.kardinalwaufs2,
		  R.drawable.kardinalsaufw2, R.drawable.kardinalsaufs2,
		  R.drawable.generalwaufw2, R.drawable.generalwaufs2,
		  R.drawable.generalsaufw2, R.drawable.generalsaufs2,
		  R.drawable.narrwaufw2, R.drawable.narrwaufs2,
		  R.drawable.narrsaufw2, R.drawable.narrsaufs2,
		  R.drawable.springerlaeuferwaufw2, R.drawable.springerlaeuferwaufs2,
		  R.drawable.springerlaeufersaufw2, R.drawable.springerlaeufersaufs2,
		  R.drawable.superspringerwaufw2, R.drawable.superspringerwaufs2,
		  R.drawable.superspringersaufw2, R.drawable.superspringersaufs2,
	      R.drawable.turmspringerwaufw2, R.drawable.turmspringerwaufs2,
		  R.drawable.turmspringersaufw2, R.drawable.turmspringersaufs2
	  };
  	
  	public static final int[] BorduereObenResID = new int[]
  	  {
		  R.drawable.borduere_oben_a, R.drawable.borduere_oben_b,
		  R.drawable.borduere_oben_c, R.drawable.borduere_oben_d,
		  R.drawable.borduere_oben_e, R.drawable.borduere_oben_f,
		  R.drawable.borduere_oben_g, R.drawable.borduere_oben_h,
		  R.drawable.borduere_oben_i, R.drawable.borduere_oben_j
  	  };
  	public static final int[] BorduereUntenResID = new int[]
	  {
	      R.drawable.borduere_unten_a, R.drawable.borduere_unten_b,
		  R.drawable.borduere_unten_c, R.drawable.borduere_unten_d,
		  R.drawable.borduere_unten_e, R.drawable.borduere_unten_f,
		  R.drawable.borduere_unten_g, R.drawable.borduere_unten_h,
		  R.drawable.borduere_unten_i, R.drawable.borduere_unten_j
	  };
  	public static final int[] BorduereLinksResID = new int[]
  	  {
	  	  R.drawable.borduere_links_1, R.drawable.borduere_links_2,
		  R.drawable.borduere_links_3, R.drawable.borduere_links_4,
		  R.drawable.borduere_links_5, R.drawable.borduere_links_6,
		  R.drawable.borduere_links_7, R.drawable.borduere_links_8,
		  R.drawable.borduere_links_9, R.drawable.borduere_links_10
	  };
  	public static final int[] BorduereRechtsResID = new int[]
	  {
		  R.drawable.borduere_rechts_1, R.drawable.borduere_rechts_2,
		  R.drawable.borduere_rechts_3, R.drawable.borduere_rechts_4,
		  R.drawable.borduere_rechts_5, R.drawable.borduere_rechts_6,
		  R.drawable.borduere_rechts_7, R.drawable.borduere_rechts_8,
		  R.drawable.borduere_rechts_9, R.drawable.borduere_rechts_10
	  };	
  	
  	public static int CntGameViewCall = -1;
  	
	// Variablen für die Kommunikation mit dem Server:
	public static String Username = "";
	/**
	 * Message counters; the builders and decoders here only write them to the log.
	 */
	public static int NextMsgnrToSend; 
	public static int NextMsgnrToReceive;
	public static EnumNetzwerkZustand NetzwerkZustand;
	
	public static int heightView;
				
	/**
	 * Three preview bitmaps filled by ErstelleBoardVisualisationBmpListe, one for each entry of
	 * listBezBoardVisualisation.
	 */
	public static Bitmap[] listBmpBoardVisualisation;
      
  /**
   * Judges only geometry, blocking squares and, for en passant and castling, the move history. It
   * does not look at the colour of a piece on the target or at the mover's own king;
   * PruefeZugElementar and PruefeZug add those checks. Pawns get their own branch. Every other
   * type sets movement flags, and a compound piece passes if any of its rook, bishop or knight
   * tests reaches the target. A type with no branch, such as "E", sets no flag and returns false.
   */
  public static boolean WirktFigurAufFeld(String strFigur, int nReiheFigur, int nLinieFigur, int nReiheFeld, int nLinieFeld, boolean bModus, FeldDaten[][] Feld, List<ZugUndZielfigur> listPartie)
  {
	// Liefert true, falls die Figur "strFigur" auf den Feldkoordinaten nReiheFigur, nLinieFigur auf das Zielfeld nReiheFeld, nLinieFeld wirkt;
	// bModus == true: nur Bedrohung prüfen, bModus == false: Zug prüfen.
	boolean bTurmBewegung, bSpringerBewegung, bLaeuferBewegung;
	int i, nCntFelderZwischenKoenigUndEckfigur, nReiheEckfigur, nLinieEckfigur, nSignum;
	EnumFarbe enumFarbeGegner;
	Zug zugLast;
	
	zugLast = null;
	
	bSpringerBewegung = false;
	bTurmBewegung = false; 
	bLaeuferBewegung = false;
	
	// Only the last move matters for en passant; with an empty history zugLast stays null and both
	// en passant tests are skipped.
	int nCnt = listPartie.size();	
	if (nCnt > 0)
	{
	  zugLast = listPartie.get(nCnt-1).m_Zug;
	}	  
	
	if (strFigur == "B" && Feld[nReiheFigur][nLinieFigur].Farbe == EnumFarbe.weiss)
    {
      // In threat mode a pawn covers only its two forward diagonals, whether or not a piece stands
      // there, which is what the check and castling tests need.
      if (bModus == true)
      {
    	if (IstZylinderschach == false)
    	{
          if (nReiheFeld-nReiheFigur == 1 && Math.abs(nLinieFeld-nLinieFigur) == 1)
          {
            return true;
          }    		
    	}
    	else
    	{
    	  // On a cylinder the column distance is measured both ways with Modulo, so with eight
    	  // columns a pawn on column 7 also covers column 0: Modulo(0-7, 8) = 1.
    	  if (nReiheFeld-nReiheFigur == 1 && (Modulo(nLinieFeld-nLinieFigur, CntLinie) == 1 || Modulo(nLinieFigur-nLinieFeld, CntLinie) == 1))
          {
            return true;
          }    		
    	}
      }
      else
      {     	  
        // The double step runs from row 1 to row 3 only if the target is empty and the square
        // between is free; any other forward move is one step onto an empty square.
        if (nReiheFigur == 1 && nReiheFeld == 3 && nLinieFeld == nLinieFigur && Feld[nReiheFeld][nLinieFeld].Figur == "E")
        {
          if (SindFelderZwischenZugFrei(nReiheFigur, nLinieFigur, nReiheFeld, nLinieFeld, EnumZwischenfeldertyp.orthogonal, EnumZugrichtung.egal, Feld) == true)
          {          		                  
            return true;
          }
        }      
        else
        {
          if (nReiheFeld == nReiheFigur+1 && nLinieFeld == nLinieFigur && Feld[nReiheFeld][nLinieFeld].Figur == "E")
          {
            return true;
          }        		
        }
    	  
    	if (IstZylinderschach == false)
        {
          // A diagonal capture needs an occupied target; whose piece it is gets checked in
          // PruefeZugElementar.
          if (nReiheFeld == nReiheFigur+1 && Math.abs(nLinieFeld-nLinieFigur) == 1 && Feld[nReiheFeld][nLinieFeld].Figur != "E")
          {
            return true;
          }               
          else if (zugLast != null && nReiheFigur == CntReihe-4 && nReiheFeld == nReiheFigur+1 && Math.abs(nLinieFeld-nLinieFigur) == 1 && Feld[zugLast.posZiel.nReihe][zugLast.posZiel.nLinie].Figur == "B" && Feld[zugLast.posZiel.nReihe][zugLast.posZiel.nLinie].Farbe == EnumFarbe.schwarz && zugLast.posQuelle.nReihe == CntReihe-2 && zugLast.posQuelle.nLinie == nLinieFeld && zugLast.posZiel.nReihe == CntReihe-4 && zugLast.posZiel.nLinie == zugLast.posQuelle.nLinie)
          {
            return true;
          }    		    	  
    	}
    	else
    	{
          if (nReiheFeld == nReiheFigur+1 && (Modulo(nLinieFeld-nLinieFigur, CntLinie) == 1 || Modulo(nLinieFigur-nLinieFeld, CntLinie) == 1) && Feld[nReiheFeld][nLinieFeld].Figur != "E")
          {
            return true;
          }               
          else if (zugLast != null && nReiheFigur == CntReihe-4 && nReiheFeld == nReiheFigur+1 && (Modulo(nLinieFeld-nLinieFigur, CntLinie) == 1 || Modulo(nLinieFigur-nLinieFeld, CntLinie) == 1) && Feld[zugLast.posZiel.nReihe][zugLast.posZiel.nLinie].Figur == "B" && Feld[zugLast.posZiel.nReihe][zugLast.posZiel.nLinie].Farbe == EnumFarbe.schwarz && zugLast.posQuelle.nReihe == CntReihe-2 && zugLast.posQuelle.nLinie == nLinieFeld && zugLast.posZiel.nReihe == CntReihe-4 && zugLast.posZiel.nLinie == zugLast.posQuelle.nLinie)
          {
            return true;
          }    		    	  
    	}
      }    
    }
    else if (strFigur == "B" && Feld[nReiheFigur][nLinieFigur].Farbe == EnumFarbe.schwarz)
    {      	
      // Mirror of the white rules: rows count down, the double step runs from CntReihe-2 to
      // CntReihe-4, and en passant needs the pawn on row 3 after a white double step from row 1 to
      // row 3.
      if (bModus == true)
      {
    	if (IstZylinderschach == false)
    	{
          if (nReiheFigur-nReiheFeld == 1 && Math.abs(nLinieFeld-nLinieFigur) == 1)
          {
            return true;
          }    		
    	}
    	else
    	{
          if (nReiheFigur-nReiheFeld == 1 && (Modulo(nLinieFeld-nLinieFigur, CntLinie) == 1 || Modulo(nLinieFigur-nLinieFeld, CntLinie) == 1))
          {
            return true;
          }    	
    	}
      }
      else
      {     	  
        if (nReiheFigur == CntReihe-2 && nReiheFeld == CntReihe-4 && nLinieFeld == nLinieFigur && Feld[nReiheFeld][nLinieFeld].Figur == "E")
        {
          if (SindFelderZwischenZugFrei(nReiheFigur, nLinieFigur, nReiheFeld, nLinieFeld, EnumZwischenfeldertyp.orthogonal, EnumZugrichtung.egal, Feld) == true)
          {          		                  
            return true;
          }
        } 
        else
        {
          if (nReiheFeld == nReiheFigur-1 && nLinieFeld == nLinieFigur && Feld[nReiheFeld][nLinieFeld].Figur == "E")
          {
            return true;
          }         	
        }
        
    	if (IstZylinderschach == false)
    	{          
          if (nReiheFeld == nReiheFigur-1 && Math.abs(nLinieFeld-nLinieFigur) == 1 && Feld[nReiheFeld][nLinieFeld].Figur != "E")
          {
            return true;
          }   
          else if (zugLast != null && nReiheFigur == 3 && nReiheFeld == nReiheFigur-1 && Math.abs(nLinieFeld-nLinieFigur) == 1 && Feld[zugLast.posZiel.nReihe][zugLast.posZiel.nLinie].Figur == "B" && Feld[zugLast.posZiel.nReihe][zugLast.posZiel.nLinie].Farbe == EnumFarbe.weiss && zugLast.posQuelle.nReihe == 1 && zugLast.posQuelle.nLinie == nLinieFeld && zugLast.posZiel.nReihe == 3 && zugLast.posZiel.nLinie == zugLast.posQuelle.nLinie)
          {
            return true;
          }        		
    	}
    	else
    	{
          if (nReiheFeld == nReiheFigur-1 && (Modulo(nLinieFeld-nLinieFigur, CntLinie) == 1 || Modulo(nLinieFigur-nLinieFeld, CntLinie) == 1) && Feld[nReiheFeld][nLinieFeld].Figur != "E")
          {
            return true;
          }   
          else if (zugLast != null && nReiheFigur == 3 && nReiheFeld == nReiheFigur-1 && (Modulo(nLinieFeld-nLinieFigur, CntLinie) == 1 || Modulo(nLinieFigur-nLinieFeld, CntLinie) == 1) && Feld[zugLast.posZiel.nReihe][zugLast.posZiel.nLinie].Figur == "B" && Feld[zugLast.posZiel.nReihe][zugLast.posZiel.nLinie].Farbe == EnumFarbe.weiss && zugLast.posQuelle.nReihe == 1 && zugLast.posQuelle.nLinie == nLinieFeld && zugLast.posZiel.nReihe == 3 && zugLast.posZiel.nLinie == zugLast.posQuelle.nLinie)
          {
            return true;
          }        		
    	}
      }    
    }    
    else if (strFigur == "D")
    {
      // Compound pieces only set flags here. The shared tests after this chain run once per flag,
      // so a queen passes if either its rook test or its bishop test passes.
      bTurmBewegung = true;
      bLaeuferBewegung = true;        
    }
    else if (strFigur == "M")
    {
      bSpringerBewegung = true;
      bTurmBewegung = true;
      bLaeuferBewegung = true;        
    }
    else if (strFigur == "S" || strFigur == "SS")
    {
      // The superspringer "SS" gets plain knight jumps here; its two-square leaps are tested at
      // the end.
      bSpringerBewegung = true;        
    }
    else if (strFigur == "T")
    {
      bTurmBewegung = true;
    }
    else if (strFigur == "SL")
    {
      bSpringerBewegung = true;  
      bLaeuferBewegung = true;          
    }
    else if (strFigur == "ST")
    {
      bSpringerBewegung = true;  
      bTurmBewegung = true;        
    }
    else if (strFigur == "L")
    {
      bLaeuferBewegung = true;
    }     
    else if (strFigur == "K" || strFigur == "N")
    {  
  	  // "N" steps like a king. In threat mode this branch counts an adjacent king or N as
  	  // attacking, so WirdFeldVonFarbeBedroht treats squares next to an enemy king as attacked.
  	  if (IstZylinderschach == false)
      {  
        if (Math.abs(nReiheFeld-nReiheFigur) <= 1 && Math.abs(nLinieFeld-nLinieFigur) <= 1)
        {
          return true;
        }
  	  }
      else
      {
        // On a cylinder, Modulo(...) <= 1 in either direction also accepts a distance of zero, so
        // the same column qualifies.
        if (Math.abs(nReiheFeld-nReiheFigur) <= 1 && (Modulo(nLinieFeld-nLinieFigur, CntLinie) <= 1 || Modulo(nLinieFigur-nLinieFeld, CntLinie) <= 1))
        {
          return true;
        }     	
  	  }
        
      // Rochade:
      if (bModus == false && IstRochade == true && strFigur == "K" && nReiheFeld == nReiheFigur && Math.abs(nLinieFeld-nLinieFigur) == 2 && ((Feld[nReiheFigur][nLinieFigur].Farbe == EnumFarbe.weiss && nReiheFigur == 0) || (Feld[nReiheFigur][nLinieFigur].Farbe == EnumFarbe.schwarz && nReiheFigur == CntReihe-1)))
      {
        if (Feld[nReiheFigur][nLinieFigur].Farbe == EnumFarbe.weiss)
        {
          enumFarbeGegner = EnumFarbe.schwarz;
        }
        else
        {
          enumFarbeGegner = EnumFarbe.weiss;
        }        
        
        nSignum = 0;
        int nDiff = nLinieFeld-nLinieFigur;
        if (nDiff > 0)
        {
          nSignum = 1;
        }
        else if (nDiff < 0)
        {
          nSignum = -1;      	  
        }        
        
        // The king may not start on, pass over or land on an attacked square: its own square and
        // the next two in the castling direction are tested against every enemy piece in threat
        // mode.
        if (WirdFeldVonFarbeBedroht(enumFarbeGegner, nReiheFigur, nLinieFigur, Feld, listPartie) == true)
        {
          return false;
        }
        else
        {
          for (i = 1; i < 3; i++)
          {
            if (WirdFeldVonFarbeBedroht(enumFarbeGegner, nReiheFigur, (nSignum*i)+nLinieFigur, Feld, listPartie) == true)
            {
              return false;
            }
          }           
        }
        
        // Squares strictly between king and corner must be empty. With eight columns and the king
        // on column 4, castling right counts 8-1-4-1 = 2 squares (columns 5 and 6) and castling
        // left counts 4-1 = 3 squares (columns 3, 2 and 1).
        if (nSignum > 0)
        {
          nCntFelderZwischenKoenigUndEckfigur = CntLinie-1 - nLinieFigur-1;
        }
        else
        {
          nCntFelderZwischenKoenigUndEckfigur = nLinieFigur-1;      	  
        }
        
        for (i = 1; i <= nCntFelderZwischenKoenigUndEckfigur; i++)
        {  		     	  	
          if (Feld[nReiheFigur][(nLinieFigur+(i*nSignum))].Figur != "E")
          {
            return false;
          }
        }
        
        // The partner is whatever stands on the corner square of that row, not a particular rook,
        // and DoZug moves that piece.
        nReiheEckfigur = nReiheFigur;
        if (nSignum == 1)
        {
          nLinieEckfigur = CntLinie-1;
        }
        else
        {
          nLinieEckfigur = 0;      	  
        }
        
        // König und Eckfigur dürfen noch nicht gezogen haben:
        for (i = 0; i < listPartie.size(); i++)
        {
          // Any earlier move that started or ended on the king's current square or on the corner
          // square rules castling out, including a capture landing there.
          if ((listPartie.get(i).m_Zug.posQuelle.nReihe == nReiheFigur && listPartie.get(i).m_Zug.posQuelle.nLinie == nLinieFigur) || (listPartie.get(i).m_Zug.posZiel.nReihe == nReiheFigur && listPartie.get(i).m_Zug.posZiel.nLinie == nLinieFigur) || (listPartie.get(i).m_Zug.posQuelle.nReihe == nReiheEckfigur && listPartie.get(i).m_Zug.posQuelle.nLinie == nLinieEckfigur) || (listPartie.get(i).m_Zug.posZiel.nReihe == nReiheEckfigur && listPartie.get(i).m_Zug.posZiel.nLinie == nLinieEckfigur))
          {
            return false;
          }
        }
        
        return true;        
      }      
    }
    
    // Rook test: exactly one of row and column differs. A one-square step has no squares between,
    // so it is accepted before the path check; on a cylinder a sideways step across the seam also
    // counts as one square.
    if (bTurmBewegung)
    {
      if ((Math.abs(nReiheFeld-nReiheFigur) == 0 && Math.abs(nLinieFeld-nLinieFigur) > 0) || (Math.abs(nReiheFeld-nReiheFigur) > 0 && Math.abs(nLinieFeld-nLinieFigur) == 0))
      {
    	if (IstZylinderschach == false)
        {  
          if (Math.abs(nReiheFigur-nReiheFeld) == 1 || Math.abs(nLinieFigur-nLinieFeld) == 1)
          {
            return true;
          }          
          if (SindFelderZwischenZugFrei(nReiheFigur, nLinieFigur, nReiheFeld, nLinieFeld, EnumZwischenfeldertyp.orthogonal, EnumZugrichtung.egal, Feld) == true)
          {
            return true;
          }       	  
    	}
    	else
    	{
          if (Math.abs(nReiheFigur-nReiheFeld) == 1 || Modulo(nLinieFigur-nLinieFeld, CntLinie) == 1 || Modulo(nLinieFeld-nLinieFigur, CntLinie) == 1)
          {
            return true;
          }          
          // On a cylinder a sideways rook path may run either way round, so the move passes if the
          // right or the left route is clear; vertical paths ignore the direction.
          if (SindFelderZwischenZugFrei(nReiheFigur, nLinieFigur, nReiheFeld, nLinieFeld, EnumZwischenfeldertyp.orthogonal, EnumZugrichtung.rechts, Feld) == true || SindFelderZwischenZugFrei(nReiheFigur, nLinieFigur, nReiheFeld, nLinieFeld, EnumZwischenfeldertyp.orthogonal, EnumZugrichtung.links, Feld) == true)
          {
            return true;
          } 
    	}
      }
    }
    if (bLaeuferBewegung)
    {
      if (IstZylinderschach == false)
      {  
        // Bishop test: row and column distances are equal, and one-square diagonals skip the path
        // check.
        if (Math.abs(nReiheFeld-nReiheFigur) == Math.abs(nLinieFeld-nLinieFigur))
        {
          if (Math.abs(nLinieFigur-nLinieFeld) == 1)
          {
            return true;
          }              
          if (SindFelderZwischenZugFrei(nReiheFigur, nLinieFigur, nReiheFeld, nLinieFeld, EnumZwischenfeldertyp.diagonal, EnumZugrichtung.egal, Feld) == true)
          {
            return true;
          }          		  
        }
      }    
      else
      {
        // On a cylinder the rightward column distance Modulo(target-source) and the leftward
        // Modulo(source-target) are tried separately, each with the matching path direction. With
        // eight columns, column 6 to column 1 going right is Modulo(-5, 8) = 3, so a row distance
        // of 3 matches.
        if (Math.abs(nReiheFeld-nReiheFigur) == Modulo(nLinieFeld-nLinieFigur, CntLinie))
        {
          if (Modulo(nLinieFeld-nLinieFigur, CntLinie) == 1)
          {
            return true;
          }              
          if (SindFelderZwischenZugFrei(nReiheFigur, nLinieFigur, nReiheFeld, nLinieFeld, EnumZwischenfeldertyp.diagonal, EnumZugrichtung.rechts, Feld) == true)
          {
            return true;
          }          		  
        }    	  
        if (Math.abs(nReiheFeld-nReiheFigur) == Modulo(nLinieFigur-nLinieFeld, CntLinie))
        {
          if (Modulo(nLinieFigur-nLinieFeld, CntLinie) == 1)
          {
            return true;
          }              
          if (SindFelderZwischenZugFrei(nReiheFigur, nLinieFigur, nReiheFeld, nLinieFeld, EnumZwischenfeldertyp.diagonal, EnumZugrichtung.links, Feld) == true)
          {
            return true;
          }          		  
        }
      }      
    }
    if (bSpringerBewegung)
    {
      if (IstZylinderschach == false)
      {
        if ((Math.abs(nReiheFeld-nReiheFigur) == 1 && Math.abs(nLinieFeld-nLinieFigur) == 2) || (Math.abs(nReiheFeld-nReiheFigur) == 2 && Math.abs(nLinieFeld-nLinieFigur) == 1))
        {
          return true;
        }
      }        
      else
      {
        // On a cylinder the one- or two-column part of the knight jump may run in either column
        // direction.
        if ((Math.abs(nReiheFeld-nReiheFigur) == 1 && (Modulo(nLinieFeld-nLinieFigur, CntLinie) == 2 || Modulo(nLinieFigur-nLinieFeld, CntLinie) == 2)) || 
        		(Math.abs(nReiheFeld-nReiheFigur) == 2 && (Modulo(nLinieFeld-nLinieFigur, CntLinie) == 1 || Modulo(nLinieFigur-nLinieFeld, CntLinie) == 1))) 
        {
          return true;
        }      	  
      }
    }
    // The superspringer adds leaps of two squares straight or two squares diagonally, with no path
    // check; together with the knight jumps above these are exactly the sixteen targets in
    // SuperspringerBewegung.
    if (strFigur == "SS") /* Superspringer (Tiger) */
    {
      if (IstZylinderschach == false)
      {
        if ((Math.abs(nReiheFeld-nReiheFigur) == 0 && Math.abs(nLinieFeld-nLinieFigur) == 2) || (Math.abs(nReiheFeld-nReiheFigur) == 2 && Math.abs(nLinieFeld-nLinieFigur) == 0) || (Math.abs(nReiheFeld-nReiheFigur) == 2 && Math.abs(nLinieFeld-nLinieFigur) == 2))
        {
          return true;
        }
      }        
      else
      {
        if ((Math.abs(nReiheFeld-nReiheFigur) == 0 && (Modulo(nLinieFeld-nLinieFigur, CntLinie) == 2 || Modulo(nLinieFigur-nLinieFeld, CntLinie) == 2)) || 
        		(Math.abs(nReiheFeld-nReiheFigur) == 2 && (Modulo(nLinieFeld-nLinieFigur, CntLinie) == 0 || Modulo(nLinieFigur-nLinieFeld, CntLinie) == 0)) || 
        		(Math.abs(nReiheFeld-nReiheFigur) == 2 && (Modulo(nLinieFeld-nLinieFigur, CntLinie) == 2 || Modulo(nLinieFigur-nLinieFeld, CntLinie) == 2)))
        {
          return true;
        }      	  
      }
    }       
    return false;
  }    
  
  /**
   * Walks from the source toward the target, leaving out both ends, and returns true if every
   * square between holds "E". The signums are of source minus target, so source - i*signum moves
   * toward the target. Diagonals take |row difference| - 1 steps. Orthogonal paths walk rows when
   * the rows differ and columns otherwise. With the cylinder flag, rechts and links override the
   * column direction so a path can cross the seam, while egal keeps the direction of the
   * difference.
   */
  public static boolean SindFelderZwischenZugFrei(int nReiheQuelle, int nLinieQuelle, int nReiheZiel, int nLinieZiel, EnumZwischenfeldertyp nZwischenFelderTyp, EnumZugrichtung nZugrichtung, FeldDaten[][] Feld)
  {
    boolean bFrei;
    int i;
    
    bFrei = false;
    int nReiheDiff = nReiheQuelle-nReiheZiel;
    int nLinieDiff = nLinieQuelle-nLinieZiel;
	int nReiheSignum, nLinieSignum;    
	if (nReiheDiff > 0)
	{
	  nReiheSignum = 1; 		      	  
	}
    else if (nReiheDiff == 0)
    {
      nReiheSignum = 0;
    }
    else
    {
      nReiheSignum = -1;      	 
    }
    if (nLinieDiff > 0)
    {
      nLinieSignum = 1;
    }
    else if (nLinieDiff == 0)
    {
      nLinieSignum = 0;
    }
    else
    {
      nLinieSignum = -1;      	  
    }    
    // rechts forces signum -1 so the columns visited increase (source + i); links forces +1 so
    // they decrease.
    if (IstZylinderschach == true)
    {
      if (nZugrichtung == EnumZugrichtung.rechts)
      {
    	nLinieSignum = -1;
      }
      else if (nZugrichtung == EnumZugrichtung.links)
      {
        nLinieSignum = 1;
      }    	  
    }
    if (nZwischenFelderTyp == EnumZwischenfeldertyp.diagonal)
    {
      if (IstZylinderschach == false)
      {    	
        for (i = 1; i < Math.abs(nReiheDiff); i++)
        {
          if (Feld[nReiheQuelle-i*nReiheSignum][nLinieQuelle-i*nLinieSignum].Figur != "E")
          {
            return bFrei;
          }
        }
        return true;
      }
      else
      {
        for (i = 1; i < Math.abs(nReiheDiff); i++)
        {
          // The row distance sets the step count and columns wrap with Modulo; a clear path falls
          // through to the final return true.
          if (Feld[nReiheQuelle-i*nReiheSignum][Modulo(nLinieQuelle-i*nLinieSignum, CntLinie)].Figur != "E")
          {
            return bFrei;
          }
        }    	  
      }
    }
    else
    {
      // A vertical path never crosses the seam, so rows are walked directly whatever the cylinder
      // flag says.
      if (Math.abs(nReiheDiff) > 0)
      {
        for (i = 1; i < Math.abs(nReiheDiff); i++)
        {
          if (Feld[nReiheQuelle-i*nReiheSignum][nLinieQuelle].Figur != "E")
          {
            return bFrei;
          }
        }    	    	  
        return true;
      }
      
      if (IstZylinderschach == false)
      {        
        for (i = 1; i < Math.abs(nLinieDiff); i++)
        {
          if (Feld[nReiheQuelle][nLinieQuelle-i*nLinieSignum].Figur != "E")
          {
            return bFrei;
          }
        }
        return true;
      }
      else
      {
        // Wrapped sideways length: from column 6 to column 1 going right, nLinieDiff = 5 times the
        // forced signum -1 gives Modulo(-5, 8) = 3, so columns 7 and 0 are checked and column 1 is
        // the target.
        for (i = 1; i < Modulo(nLinieDiff*nLinieSignum, CntLinie); i++)
        {
          if (Feld[nReiheQuelle][Modulo(nLinieQuelle-i*nLinieSignum, CntLinie)].Figur != "E")
          {
            return bFrei;
          }
        }    	  
      }      
    }
    return true;
  }
      
  /**
   * Full test for the side to move. It returns -6 if the source is not that side's colour;
   * otherwise it returns PruefeZugElementar's code, except that a valid move (1) becomes 0 if it
   * would leave the mover's own king in check. The move is tried on Feld with "D" as promotion
   * type and undone, so the board ends as it started. If bAktualisiereNotationAktuellerZug is set
   * at this point, the trial DoZug uses up the flag.
   */
  public static int PruefeZug(int nReiheQuelle, int nLinieQuelle, int nReiheZiel, int nLinieZiel, EnumFarbe enumFarbeAmZug, FeldDaten[][] Feld, List<ZugUndZielfigur> listPartie)
  {
    EnumFarbe enumFarbeQuellfeld;
    int nRet;
        
    enumFarbeQuellfeld = Feld[nReiheQuelle][nLinieQuelle].Farbe;

    if (enumFarbeQuellfeld != enumFarbeAmZug)
    {
      nRet = -6;
    }
    else
    {
      nRet = PruefeZugElementar(nReiheQuelle, nLinieQuelle, nReiheZiel, nLinieZiel, Feld, listPartie);
      if (nRet == 1)
      {
    	ZugDaten zugDaten = DoZug(nReiheQuelle, nLinieQuelle, nReiheZiel, nLinieZiel, "D", Feld);
        if (IstFarbeImSchach(enumFarbeAmZug, Feld, listPartie) == false)
        {
          nRet = 1;            	
        }      
        else
        {
          nRet = 0;         	
        }
        UndoZug(zugDaten, Feld);              
      }
    }
      
    return nRet;
	
  }	
  
  /**
   * Checks geometry and capture rules but not the mover's own king safety. Codes: 1 valid; -1 a
   * coordinate off the board; -2 empty source; -3 "F" on source or target; -9 source equals
   * target; -4 own piece on target without Schlagschach; -10 own king on target under
   * Schlagschach; -5 target is the enemy king; -11 king onto an enemy N; -12 capture by a non-pawn
   * in Türkischschach; -7 the piece cannot reach the target; -8 king moving next to an enemy king.
   */
  public static int PruefeZugElementar(int nReiheQuelle, int nLinieQuelle, int nReiheZiel, int nLinieZiel, FeldDaten[][] Feld, List<ZugUndZielfigur> listPartie)
  {
    int nRet;
    String strFigurQuelle, strFigurZiel;
    EnumFarbe enumFarbeQuelle, enumFarbeZiel;
    
    if (nReiheQuelle < 0 || nReiheQuelle >= CntReihe || nLinieQuelle < 0 || nLinieQuelle >= CntLinie || nReiheZiel < 0 || nReiheZiel >= CntReihe || nLinieZiel < 0 || nLinieZiel >= CntLinie)
    {
      nRet = -1;
    }
    else
    {
      strFigurQuelle = Feld[nReiheQuelle][nLinieQuelle].Figur;
      strFigurZiel = Feld[nReiheZiel][nLinieZiel].Figur;
      enumFarbeQuelle = Feld[nReiheQuelle][nLinieQuelle].Farbe;
      enumFarbeZiel = Feld[nReiheZiel][nLinieZiel].Farbe;
      
      if (strFigurQuelle == "E")
      {
        nRet = -2;      	  
      }
      else if (strFigurQuelle == "F" || strFigurZiel == "F")                       
      {
        nRet = -3;      	  
      }
      else if (nReiheQuelle == nReiheZiel && nLinieQuelle == nLinieZiel)
      {
        nRet = -9;      	  
      }    
      else
      {
      	  
        // Under Schlagschach an own non-king piece is a legal target, so the flow goes on to the
        // reach test.
        if (strFigurZiel != "E" && enumFarbeQuelle == enumFarbeZiel)
        {
          if (IstSchlagschach == false)
          {
        	nRet = -4;
            return nRet;
          }
          else if (strFigurZiel == "K")
          {
        	nRet = -10;
            return nRet;      	  
          }          
        }	   	
        // Test, ob der direkte Schlagzug das gegnerische K schlagen würde:
        if (Feld[nReiheZiel][nLinieZiel].Figur == "K" && Feld[nReiheZiel][nLinieZiel].Farbe != enumFarbeQuelle)
        {
          nRet = -5;
        }
        else if (strFigurQuelle == "K" && strFigurZiel == "N" && enumFarbeZiel != enumFarbeQuelle)
        {
          nRet = -11; // K darf den gegnerischen N nicht schlagen
        }
        else if (IstTuerkischschach == true && strFigurQuelle != "B" && strFigurZiel != "E" && enumFarbeQuelle != enumFarbeZiel)
        {
          nRet = -12;	
        }
        else if (WirktFigurAufFeld(strFigurQuelle, nReiheQuelle, nLinieQuelle, nReiheZiel, nLinieZiel, false, Feld, listPartie) == true)
        {
          // For a king move every enemy king is tested against the target. On a cylinder with
          // eight columns, a target on column 7 and an enemy king on column 0 of a neighbouring
          // row count as adjacent, since Modulo(0-7, 8) = 1.
          if (strFigurQuelle == "K")
          {
            EnumFarbe enumFarbeGegner;
            if (enumFarbeQuelle == EnumFarbe.weiss)
            {
              enumFarbeGegner = EnumFarbe.schwarz;
            }
            else
            {
              enumFarbeGegner = EnumFarbe.weiss;
            }
            List<Position> listGegnerischerKoenig = GibPositionsListe("K", enumFarbeGegner, Feld);
            int nReiheGegnerischerKoenig, nLinieGegnerischerKoenig;
            for (int iGegner = 0; iGegner < listGegnerischerKoenig.size(); iGegner++)
            {
              nReiheGegnerischerKoenig = listGegnerischerKoenig.get(iGegner).nReihe;
              nLinieGegnerischerKoenig = listGegnerischerKoenig.get(iGegner).nLinie;
              if (IstZylinderschach == false && Math.abs(nReiheGegnerischerKoenig-nReiheZiel) <= 1 && Math.abs(nLinieGegnerischerKoenig-nLinieZiel) <= 1 || IstZylinderschach == true && Math.abs(nReiheGegnerischerKoenig-nReiheZiel) <= 1 && (Modulo(nLinieGegnerischerKoenig-nLinieZiel, CntLinie) <= 1 || Modulo(nLinieZiel-nLinieGegnerischerKoenig, CntLinie) <= 1))
              {
                nRet = -8; // K darf nicht neben den gegnerischen K ziehen
                return nRet;
              }                 
            }            
            nRet = 1;
          }
          else
          {
            nRet = 1;
          }
        }
        else
        {
          nRet = -7;
        }
      }    
    }
    return nRet;
  }  
     
  /**
   * Adds nModulo to a negative Java remainder so that column offsets wrap: Modulo(-1, 8) = -1 + 8
   * = 7 and Modulo(9, 8) = 1. nModulo must not be zero.
   */
  public static int Modulo(int nZahl, int nModulo)
  {
    if (nZahl >= 0)
    {
      return nZahl % nModulo;
    }
    else
    {
      return (nZahl % nModulo) + nModulo; 
    }    
  }       
      
  /**
   * Scans row by row and column by column, so positions come out in that order. The type ""
   * selects every non-empty square of the colour; the "E" filter is needed because empty squares
   * carry a colour too. A named type matches by reference against the stored literal.
   */
  public static List<Position> GibPositionsListe(String strFigurTyp, EnumFarbe enumFarbe, FeldDaten[][] Feld)
  {
    List<Position> listPosition;
    int i, j;
	  
    listPosition = new ArrayList<Position>();  
    for (i = 0; i < CntReihe; i++)
    {
      for (j = 0; j < CntLinie; j++)
      {
        if (strFigurTyp != "" && Feld[i][j].Farbe == enumFarbe && Feld[i][j].Figur == strFigurTyp)
        {
          AddPosition2Liste(listPosition, i, j);
        }
        else if (strFigurTyp == "" && Feld[i][j].Farbe == enumFarbe && Feld[i][j].Figur != "E")
        {
          AddPosition2Liste(listPosition, i, j);          
        }      
      }
    }
    return listPosition;
  }  
  
  /**
   * Lists candidate targets from geometry alone. Blocking, target occupancy, captures and king
   * safety are left to PruefeZugElementar or PruefeZug, which callers run on every entry.
   * AddPosition2Liste drops repeats, and a type with no branch here, for example "E", gives an
   * empty list.
   */
  public static List<Position> GibZugListe(int nReiheQuelle, int nLinieQuelle, FeldDaten[][] Feld)
  {
    List<Position> listZug;
    int i, nReiheZiel, nLinieZiel, nLimitY, nLimitX, nMin;
    String strFigurTyp;
    EnumFarbe enumFarbe;
    boolean bLaeuferBewegung, bSpringerBewegung, bTurmBewegung;

	listZug = new ArrayList<Position>();
    strFigurTyp = Feld[nReiheQuelle][nLinieQuelle].Figur;
    enumFarbe = Feld[nReiheQuelle][nLinieQuelle].Farbe;

    bSpringerBewegung = false;
    bTurmBewegung = false;
    bLaeuferBewegung = false;
    
    if (strFigurTyp == "B")
    {     
      if (IstZylinderschach == false)
      {      
        // Offers the forward step and both diagonals for either colour and skips targets off the
        // board. On a cylinder the columns wrap and only the row is bounded.
        for (i = 0; i < WeisserBauerBewegung.length; i+=2)
        {                 
          if (enumFarbe == EnumFarbe.weiss)
          {     
            nReiheZiel = nReiheQuelle+WeisserBauerBewegung[i];
          }
          else
          {
            nReiheZiel = nReiheQuelle-WeisserBauerBewegung[i];      	  
          }
          nLinieZiel = nLinieQuelle+WeisserBauerBewegung[i+1];
          if (nReiheZiel >= 0 && nReiheZiel < CntReihe && nLinieZiel >= 0 && nLinieZiel < CntLinie)
          {
            AddPosition2Liste(listZug, nReiheZiel, nLinieZiel);
          }            
        }
      }
      else
      {     	  
        for (i = 0; i < WeisserBauerBewegung.length; i+=2)
        {                 
          if (enumFarbe == EnumFarbe.weiss)
          {     
            nReiheZiel = nReiheQuelle+WeisserBauerBewegung[i];
          }
          else
          {
            nReiheZiel = nReiheQuelle-WeisserBauerBewegung[i];      	  
          }
          nLinieZiel = Modulo(WeisserBauerBewegung[i+1]+nLinieQuelle, CntLinie);
          if (nReiheZiel >= 0 && nReiheZiel < CntReihe)
          {
            AddPosition2Liste(listZug, nReiheZiel, nLinieZiel);
          }  
        }    	  
      }      
      
      // Double-step target for a pawn on its start row; on eight rows, black's runs from row 6 to
      // row 4.
      if (nReiheQuelle == 1 && enumFarbe == EnumFarbe.weiss)
      {
    	AddPosition2Liste(listZug, 3, nLinieQuelle);
      }
      if (nReiheQuelle == CntReihe - 2 && enumFarbe == EnumFarbe.schwarz)
      {
        AddPosition2Liste(listZug, CntReihe - 4, nLinieQuelle);
      }
    }
    else if (strFigurTyp == "K" || strFigurTyp == "N")
    {
  	  if (IstZylinderschach == false)
      {         
        // Eight king steps; "N" uses the same steps.
        for (i = 0; i < KoenigsBewegung.length; i+=2)
        {          
          nReiheZiel = nReiheQuelle+KoenigsBewegung[i];
          nLinieZiel = nLinieQuelle+KoenigsBewegung[i+1];
          if (nReiheZiel >= 0 && nReiheZiel < CntReihe && nLinieZiel >= 0 && nLinieZiel < CntLinie)
          {
            AddPosition2Liste(listZug, nReiheZiel, nLinieZiel);         	  
          }
        }
  	  }    		
      else
      {
        for (i = 0; i < KoenigsBewegung.length; i+=2)
        {          
          nReiheZiel = nReiheQuelle+KoenigsBewegung[i];
          nLinieZiel = Modulo(KoenigsBewegung[i+1]+nLinieQuelle, CntLinie);
          if (nReiheZiel >= 0 && nReiheZiel < CntReihe)
          {
            AddPosition2Liste(listZug, nReiheZiel, nLinieZiel);         	  
          }
        }  
  	  }            
      
      // Offers castling targets two columns away whenever the king stands on its home row and they
      // fit on the board; WirktFigurAufFeld decides whether castling is actually allowed.
      if (IstRochade == true && strFigurTyp == "K")
      {
        if (enumFarbe == EnumFarbe.weiss && nReiheQuelle == 0)
        {
          nReiheZiel = 0;                	
          if (nLinieQuelle+2 <= CntLinie-1)
          {
            nLinieZiel = nLinieQuelle+2;
            AddPosition2Liste(listZug, nReiheZiel, nLinieZiel);
          }                
          if (nLinieQuelle-2 >= 0)
          {
            nLinieZiel = nLinieQuelle-2;
            AddPosition2Liste(listZug, nReiheZiel, nLinieZiel);         	  
          }
        }        
        else if (enumFarbe == EnumFarbe.schwarz && nReiheQuelle == CntReihe-1)
        {
          nReiheZiel = CntReihe-1;                	
          if (nLinieQuelle+2 <= CntLinie-1)
          {
            nLinieZiel = nLinieQuelle+2;
            AddPosition2Liste(listZug, nReiheZiel, nLinieZiel);
          }                
          if (nLinieQuelle-2 >= 0)
          {
            nLinieZiel = nLinieQuelle-2;
            AddPosition2Liste(listZug, nReiheZiel, nLinieZiel);         	  
          }
        }        
      }    	    
    }
    else if (strFigurTyp == "SS")
    {
  	  if (IstZylinderschach == false)
      {       
        // Superspringer targets come straight from its table, bounded like the other leapers.
        for (i = 0; i < SuperspringerBewegung.length; i+=2)
        {
          nReiheZiel = nReiheQuelle+SuperspringerBewegung[i];
          nLinieZiel = nLinieQuelle+SuperspringerBewegung[i+1];
          if (nReiheZiel >= 0 && nReiheZiel < CntReihe && nLinieZiel >= 0 && nLinieZiel < CntLinie)
          {
            AddPosition2Liste(listZug, nReiheZiel, nLinieZiel);         	  
          }
        }
  	  }
      else
      {        
        for (i = 0; i < SuperspringerBewegung.length; i+=2)
        {
          nReiheZiel = nReiheQuelle+SuperspringerBewegung[i];
          nLinieZiel = Modulo(SuperspringerBewegung[i+1]+nLinieQuelle, CntLinie);
          if (nReiheZiel >= 0 && nReiheZiel < CntReihe)
          {
            AddPosition2Liste(listZug, nReiheZiel, nLinieZiel);         	  
          }
        }    	  
  	  }    		
    }
    else 
    { 	
      // S, T, L, D, M, SL and ST share the flag-driven generation below, and the flags combine for
      // compound pieces.
      if (strFigurTyp == "S")
      {
        bSpringerBewegung = true;        
      }
      else if (strFigurTyp == "T")
      {
        bTurmBewegung = true;
      }
      else if (strFigurTyp == "L")
      {
        bLaeuferBewegung = true;        	
      }      
      else if (strFigurTyp == "D")
      {
        bTurmBewegung = true;
        bLaeuferBewegung = true;
      }
      else if (strFigurTyp == "M")
      {
        bSpringerBewegung = true;
        bTurmBewegung = true;
        bLaeuferBewegung = true;        	
      }
      else if (strFigurTyp == "SL")
      {
        bSpringerBewegung = true;  
        bLaeuferBewegung = true;       	
      }
      else if (strFigurTyp == "ST")
      {
        bSpringerBewegung = true;  
        bTurmBewegung = true;       	
      }  	
      
      // Rook lines list every square of the row and the column, including squares beyond a
      // blocker.
      if (bTurmBewegung)
      {
        for (i = 0; i < CntReihe; i++)
        {
          if (i != nReiheQuelle)
          {
            AddPosition2Liste(listZug, i, nLinieQuelle);
          }
        }
        for (i = 0; i < CntLinie; i++)
        {
          if (i != nLinieQuelle)
          {
            AddPosition2Liste(listZug, nReiheQuelle, i);
          }
        }     	  
      }
      if (bLaeuferBewegung)
      {
  	    if (IstZylinderschach == false)
        {    	    	  
          // Each diagonal runs to the nearer edge. From row 2, column 5 on 8x8, up-right gives
          // min(8-2-1, 8-5-1) = 2 squares, (3,6) and (4,7).
          nLimitY = CntReihe-nReiheQuelle-1;
          nLimitX = CntLinie-nLinieQuelle-1;
          nMin = Math.min(nLimitY, nLimitX);
          if (nMin > 0)
          {
            for (i = 1; i <= nMin; i++)
            {
              AddPosition2Liste(listZug, nReiheQuelle+i, nLinieQuelle+i);
            }
          }
          // Über Kreuz:
          nLimitY = nReiheQuelle;
          nLimitX = CntLinie-nLinieQuelle-1;
          nMin = Math.min(nLimitY, nLimitX);
          if (nMin > 0)
          {          	
            for (i = 1; i <= nMin; i++)
            {
              AddPosition2Liste(listZug, nReiheQuelle-i, nLinieQuelle+i);
            }         	  
          }
          nLimitY = CntReihe-nReiheQuelle-1;
          nLimitX = nLinieQuelle;
          nMin = Math.min(nLimitY, nLimitX);
          if (nMin > 0)
          {                  	
            for (i = 1; i <= nMin; i++)
            {
              AddPosition2Liste(listZug, nReiheQuelle+i, nLinieQuelle-i);
            }          	  
          }
          nLimitY = nReiheQuelle;
          nLimitX = nLinieQuelle;
          nMin = Math.min(nLimitY, nLimitX);
          if (nMin > 0)
          {           	
            for (i = 1; i <= nMin; i++)
            {
              AddPosition2Liste(listZug, nReiheQuelle-i, nLinieQuelle-i);
            }
          }
  	    }    		
        else
        {
          // On a cylinder only rows limit a diagonal and the columns wrap, so from row 0 a bishop
          // gets CntReihe-1 squares in each upward direction.
          nLimitY = CntReihe-nReiheQuelle-1;
          if (nLimitY > 0)
          { 
            for (i = 1; i <= nLimitY; i++)
            {
              AddPosition2Liste(listZug, nReiheQuelle+i, Modulo(nLinieQuelle+i, CntLinie));
            }
          }
          // Über Kreuz:
          nLimitY = nReiheQuelle;
          if (nLimitY > 0)
          {          	
            for (i = 1; i <= nLimitY; i++)
            {
              AddPosition2Liste(listZug, nReiheQuelle-i, Modulo(nLinieQuelle+i, CntLinie));
            }         	  
          }
          nLimitY = CntReihe-nReiheQuelle-1;
          if (nLimitY > 0)
          {                  	
            for (i = 1; i <= nLimitY; i++)
            {
              AddPosition2Liste(listZug, nReiheQuelle+i, Modulo(nLinieQuelle-i, CntLinie));
            }          	  
          }
          nLimitY = nReiheQuelle;
          if (nLimitY > 0)
          {           	
            for (i = 1; i <= nLimitY; i++)
            {
              AddPosition2Liste(listZug, nReiheQuelle-i, Modulo(nLinieQuelle-i, CntLinie));
            }
          }    	  
        }
  	  }  
  	  if (bSpringerBewegung)
      {
    	if (IstZylinderschach == false)
    	{    	  
          // Knight jumps from SpringerBewegung; with the cylinder flag only the row is bounded.
          for (i = 0; i < SpringerBewegung.length; i+=2)
          {
            nReiheZiel = nReiheQuelle+SpringerBewegung[i];
            nLinieZiel = nLinieQuelle+SpringerBewegung[i+1];
            if (nReiheZiel >= 0 && nReiheZiel < CntReihe && nLinieZiel >= 0 && nLinieZiel < CntLinie)
            {
              AddPosition2Liste(listZug, nReiheZiel, nLinieZiel);         	  
            }
          }    	  
    	}
        else
        {
          for (i = 0; i < SpringerBewegung.length; i+=2)
          {
            nReiheZiel = nReiheQuelle+SpringerBewegung[i];
            nLinieZiel = Modulo(SpringerBewegung[i+1]+nLinieQuelle, CntLinie);
            if (nReiheZiel >= 0 && nReiheZiel < CntReihe)
            {
              AddPosition2Liste(listZug, nReiheZiel, nLinieZiel);         	  
            }
          }    		
    	}
      }      
    }
    return listZug;
  }
  
  /**
   * A linear search keeps the list free of repeated squares: if the square is already listed,
   * nothing is added and false is returned.
   */
  public static boolean AddPosition2Liste(List<Position> list, int nReihe, int nLinie)
  {
    boolean bHinzugefuegt;
    Position pos;
    int i;
    
    for (i = 0; i < list.size(); i++)
    {
      if (list.get(i).nReihe == nReihe && list.get(i).nLinie == nLinie)
      {
    	bHinzugefuegt = false;
        return bHinzugefuegt;
      }
    }
    pos = new Position();
    pos.nReihe = nReihe;
    pos.nLinie = nLinie;
    list.add(pos);
    bHinzugefuegt = true;
    return bHinzugefuegt;
  }    
  
  /**
   * Tests each king of the colour against every enemy piece except enemy kings, in threat mode,
   * and stops at the first hit. A colour with no king is never in check. King adjacency is covered
   * separately by the -8 code in PruefeZugElementar.
   */
  public static boolean IstFarbeImSchach(EnumFarbe enumFarbe, FeldDaten[][] Feld, List<ZugUndZielfigur> listPartie)
  {
    boolean bSchach;
    int i, j, nReiheKoenig, nLinieKoenig, nReiheGegnerischeFigur, nLinieGegnerischeFigur;
    String strFigur;
    
    bSchach = true;
    List<Position> listPositionKoenig = GibPositionsListe("K", enumFarbe, Feld);
    EnumFarbe enumFarbeGegner;
    if (enumFarbe == EnumFarbe.weiss)
    {
      enumFarbeGegner = EnumFarbe.schwarz;
    }
    else
    {
      enumFarbeGegner = EnumFarbe.weiss;                    
    }
    List<Position> listPositionGegner = GibPositionsListe("", enumFarbeGegner, Feld);
    for (i = 0; i < listPositionKoenig.size(); i++)
    {
      nReiheKoenig = listPositionKoenig.get(i).nReihe;
      nLinieKoenig = listPositionKoenig.get(i).nLinie;
      for (j = 0; j < listPositionGegner.size(); j++)
      {
        nReiheGegnerischeFigur = listPositionGegner.get(j).nReihe;
        nLinieGegnerischeFigur = listPositionGegner.get(j).nLinie;
        strFigur = Feld[nReiheGegnerischeFigur][nLinieGegnerischeFigur].Figur;
        if (strFigur != "K")
        {
          if (WirktFigurAufFeld(strFigur, nReiheGegnerischeFigur, nLinieGegnerischeFigur, nReiheKoenig, nLinieKoenig, true, Feld, listPartie) == true)
          {
            return bSchach;          	  
          }          	  
        }
      } 
    }
    return false;  
  }        
      
  /**
   * Unlike IstFarbeImSchach this includes kings, so a square next to an enemy king counts as
   * attacked. Threat mode keeps the call from reaching the castling test.
   */
  public static boolean WirdFeldVonFarbeBedroht(EnumFarbe enumFarbe, int nReihe, int nLinie, FeldDaten[][] Feld, List<ZugUndZielfigur> listPartie)
  {
    boolean bBedroht;
    int i, nReiheFigur, nLinieFigur;
    String strFigur;
    
    bBedroht = true;
    List<Position> listPosition = GibPositionsListe("", enumFarbe, Feld);
    for (i = 0; i < listPosition.size(); i++)
    {
      nReiheFigur = listPosition.get(i).nReihe;
      nLinieFigur = listPosition.get(i).nLinie;
      strFigur = Feld[nReiheFigur][nLinieFigur].Figur;
      if (WirktFigurAufFeld(strFigur, nReiheFigur, nLinieFigur, nReihe, nLinie, true, Feld, listPartie) == true)
      {
        return bBedroht;          	  
      }
    }     	
  	bBedroht = false;
  	return bBedroht;
  }
  
  /**
   * Searches for any move of the colour that passes PruefeZugElementar and leaves its king out of
   * check, trying each with DoZug and UndoZug on the given board; the first one found returns
   * partie_offen. If there is none, the result is matt when the colour is in check now and patt
   * otherwise. The bot calls this at every node, and the cost grows with pieces times candidate
   * targets times one check test each.
   */
  public static EnumPartiezustand HolePartieZustand(EnumFarbe enumFarbe, FeldDaten[][] Feld, List<ZugUndZielfigur> listPartie)
  {
	int i, j, nReiheQuelle, nLinieQuelle;
	List<Position> listPositionFarbeInBewertung;
	List<Position> listMoeglicherZug;
	
	listPositionFarbeInBewertung = GibPositionsListe("", enumFarbe, Feld);
	for (i = 0; i < listPositionFarbeInBewertung.size(); i++)
    {
      nReiheQuelle = listPositionFarbeInBewertung.get(i).nReihe;
      nLinieQuelle = listPositionFarbeInBewertung.get(i).nLinie;

      listMoeglicherZug = GibZugListe(nReiheQuelle, nLinieQuelle, Feld);
      for (j = 0; j < listMoeglicherZug.size(); j++)
      { 
        if (PruefeZugElementar(nReiheQuelle, nLinieQuelle, listMoeglicherZug.get(j).nReihe, listMoeglicherZug.get(j).nLinie, Feld, listPartie) == 1)
        {       
          // Trial moves use "D" as promotion type; only king safety is read before the undo.
          ZugDaten zug = DoZug(nReiheQuelle, nLinieQuelle, listMoeglicherZug.get(j).nReihe, listMoeglicherZug.get(j).nLinie, "D", Feld);
          
          boolean bRet = IstFarbeImSchach(enumFarbe, Feld, listPartie);
          
          UndoZug(zug, Feld);
          
          if (bRet == false)
          {
            return EnumPartiezustand.partie_offen;
          }  
        }	
      }
	}
	
    if (IstFarbeImSchach(enumFarbe, Feld, listPartie) == true)
    {  
      return EnumPartiezustand.matt;
    }
    else
    {
      return EnumPartiezustand.patt;  
    }		
  }
  
  /**
   * Applies a move and returns a ZugDaten holding what UndoZug needs: the old source and target
   * contents plus listUmgebung, the other squares changed by an atomic capture, en passant or
   * castling. En passant, castling and promotion are detected and the requested notation is built
   * before the board changes, since they read the source piece and whether the target is empty. No
   * legality check is made here.
   */
  public static ZugDaten DoZug (int nReiheQuelle, int nLinieQuelle, int nReiheZiel, int nLinieZiel, String strFigurTypBauernumwandlung, FeldDaten[][] Feld)  // nimmt auf: strFigurQuelle, strFigurZiel, enumFarbeQuelle, enumFarbeZiel
  {
    ZugDaten zugDaten;
	  
	boolean bEnPassant = false;
	// A pawn changing column onto an empty square can only be capturing en passant, because
	// ordinary diagonal pawn moves need an occupied target.
	if (Feld[nReiheQuelle][nLinieQuelle].Figur == "B" && nLinieQuelle != nLinieZiel && Feld[nReiheZiel][nLinieZiel].Figur == "E")
	{
	  bEnPassant = true;
	}
	
	boolean bRochade = false;
	if (IstRochade == true && Feld[nReiheQuelle][nLinieQuelle].Figur == "K" && Math.abs(nLinieQuelle-nLinieZiel) == 2)
	{			  
	  bRochade = true;
	}
	
	boolean bBauernumwandlung = false;
	// Promotion is detected from the pawn leaving the second-last row toward the last one: white
	// from CntReihe-2, black from row 1.
	if ((Feld[nReiheQuelle][nLinieQuelle].Figur == "B" && ((nReiheQuelle == CntReihe-2 && Feld[nReiheQuelle][nLinieQuelle].Farbe == EnumFarbe.weiss) || (nReiheQuelle == 1 && Feld[nReiheQuelle][nLinieQuelle].Farbe == EnumFarbe.schwarz))))
	{
	  bBauernumwandlung = true;
	}  
	
	if (bAktualisiereNotationAktuellerZug == true)
    {
      strNotationAktuellerZug = ErmittleNotationAktuellerZug(nReiheQuelle, nLinieQuelle, nReiheZiel, nLinieZiel, strFigurTypBauernumwandlung, Feld, bEnPassant, bRochade, bBauernumwandlung);
      bAktualisiereNotationAktuellerZug = false;
    }							        	        
    
    zugDaten = new ZugDaten();
    zugDaten.listUmgebung = new ArrayList<FigurUndPosition>();
    zugDaten.posQuelle = new Position();
    zugDaten.posQuelle.nReihe = nReiheQuelle;
    zugDaten.posQuelle.nLinie = nLinieQuelle;      
    zugDaten.strFigurQuelle = Feld[nReiheQuelle][nLinieQuelle].Figur;
    zugDaten.enumFarbeQuelle = Feld[nReiheQuelle][nLinieQuelle].Farbe;  
    
    zugDaten.posZiel = new Position();
    zugDaten.posZiel.nReihe = nReiheZiel;
    zugDaten.posZiel.nLinie = nLinieZiel;
    zugDaten.strFigurZiel = Feld[nReiheZiel][nLinieZiel].Figur;
    zugDaten.enumFarbeZiel = Feld[nReiheZiel][nLinieZiel].Farbe;
    
    // The source keeps its old colour with Figur "E"; only Figur marks a square as empty.
    Feld[nReiheQuelle][nLinieQuelle].Figur = "E";
    Feld[nReiheZiel][nLinieZiel].Farbe = zugDaten.enumFarbeQuelle;
    Feld[nReiheZiel][nLinieZiel].Figur = zugDaten.strFigurQuelle;
    // In Verwandlungsschach a capturing piece other than a king turns into the captured type; a
    // promotion below overrides this.
    if (IstVerwandlungsschach == true && zugDaten.strFigurZiel != "E" && zugDaten.enumFarbeQuelle != zugDaten.enumFarbeZiel && zugDaten.strFigurQuelle != "K")
    {
      Feld[nReiheZiel][nLinieZiel].Figur = zugDaten.strFigurZiel;
    }  
    if (bBauernumwandlung == true)
    {
      Feld[nReiheZiel][nLinieZiel].Figur = strFigurTypBauernumwandlung;
    }
    
    // Atomschach: Beim Schlagen werden alle Nachbarfiguren außer Königen entfernt
    if (IstAtomschach == true && zugDaten.strFigurZiel != "E" && zugDaten.enumFarbeQuelle != zugDaten.enumFarbeZiel)
    {
      // Scans the eight neighbours of the target, wrapping columns on a cylinder. The capturing
      // piece on the target stays, and each removed piece is saved with its position so UndoZug
      // can put it back.
      int nIdx, nReihe, nLinie;      
      for (nIdx = 0; nIdx < KoenigsBewegung.length; nIdx+=2)
      {        
        nReihe = nReiheZiel+KoenigsBewegung[nIdx];
        if (IstZylinderschach == false)
        {          
          nLinie = nLinieZiel+KoenigsBewegung[nIdx+1];
        }
        else
        {
          nLinie = Modulo(KoenigsBewegung[nIdx+1]+nLinieZiel, CntLinie);
        }
        if (nReihe >= 0 && nReihe < CntReihe && nLinie >= 0 && nLinie < CntLinie)
        {
          if (Feld[nReihe][nLinie].Figur != "E" && Feld[nReihe][nLinie].Figur != "K")
          {
            FigurUndPosition Umgebung = new FigurUndPosition();
            Umgebung.pos.nReihe = nReihe;
            Umgebung.pos.nLinie = nLinie;
            Umgebung.strFigur = Feld[nReihe][nLinie].Figur; 
            Umgebung.enumFarbe = Feld[nReihe][nLinie].Farbe;
            zugDaten.listUmgebung.add(Umgebung);            
            Feld[nReihe][nLinie].Figur = "E";
          } 
        }
      }
    }
    
    if (bEnPassant == true)
    {      
      // The captured pawn stands on the source row and the target column, not on the target.
      FigurUndPosition Umgebung = new FigurUndPosition();
      Umgebung.pos.nReihe = nReiheQuelle;
      Umgebung.pos.nLinie = nLinieZiel;
      Umgebung.strFigur = Feld[nReiheQuelle][nLinieZiel].Figur; 
      Umgebung.enumFarbe = Feld[nReiheQuelle][nLinieZiel].Farbe;    
      zugDaten.listUmgebung.add(Umgebung);            
      Feld[nReiheQuelle][nLinieZiel].Figur = "E";
    }
    
    if (bRochade)
    {    	  
      // The corner piece lands next to the king's start on the inside: a king going from column 4
      // to 6 moves the corner from column 7 to column 5. Two entries are logged, the corner with
      // its old content and then the landing square as "E", so UndoZug refills the corner and then
      // empties the landing square.
      int nDiff = nLinieZiel-nLinieQuelle;

      FigurUndPosition Umgebung = new FigurUndPosition();
      Umgebung.pos.nReihe = nReiheQuelle;
        
      if (nDiff > 1)
      {
        Umgebung.pos.nLinie = CntLinie-1;
        Umgebung.strFigur = Feld[nReiheQuelle][CntLinie-1].Figur; 
        Umgebung.enumFarbe = Feld[nReiheQuelle][CntLinie-1].Farbe;   
      }
      else
      {
        Umgebung.pos.nLinie = 0;
        Umgebung.strFigur = Feld[nReiheQuelle][0].Figur; 
        Umgebung.enumFarbe = Feld[nReiheQuelle][0].Farbe;  	    	  
      }           
      zugDaten.listUmgebung.add(Umgebung);  	  

      if (nDiff > 1)
      {
        Feld[nReiheQuelle][CntLinie-1].Figur = "E";
	    Feld[nReiheQuelle][nLinieQuelle+1].Figur = Umgebung.strFigur;
	    Feld[nReiheQuelle][nLinieQuelle+1].Farbe = Umgebung.enumFarbe;
      }
      else
      {
    	Feld[nReiheQuelle][0].Figur = "E";
	    Feld[nReiheQuelle][nLinieQuelle-1].Figur = Umgebung.strFigur;
	    Feld[nReiheQuelle][nLinieQuelle-1].Farbe = Umgebung.enumFarbe;
      }
          
      Umgebung = new FigurUndPosition();
      Umgebung.pos.nReihe = nReiheQuelle;
      Umgebung.strFigur = "E";
	    
      if (nDiff > 1)
      {
	    Umgebung.pos.nLinie = nLinieQuelle+1;	  
      }
      else
      {
        Umgebung.pos.nLinie = nLinieQuelle-1;
      }
	    
	  zugDaten.listUmgebung.add(Umgebung);    	  
    }
    
    return zugDaten;    
  }

  
  /**
   * Restores source and target, then replays listUmgebung in recorded order. Moves must be undone
   * in reverse order on the same board, because each ZugDaten holds the contents from just before
   * its own move.
   */
  public static void UndoZug(ZugDaten zugDaten, FeldDaten[][] Feld)
  {
	Feld[zugDaten.posQuelle.nReihe][zugDaten.posQuelle.nLinie].Figur = zugDaten.strFigurQuelle;
	Feld[zugDaten.posQuelle.nReihe][zugDaten.posQuelle.nLinie].Farbe = zugDaten.enumFarbeQuelle;
	Feld[zugDaten.posZiel.nReihe][zugDaten.posZiel.nLinie].Figur = zugDaten.strFigurZiel;    
	Feld[zugDaten.posZiel.nReihe][zugDaten.posZiel.nLinie].Farbe = zugDaten.enumFarbeZiel;    
	for (int i = 0; i < zugDaten.listUmgebung.size(); i++)
	{
      Feld[zugDaten.listUmgebung.get(i).pos.nReihe][zugDaten.listUmgebung.get(i).pos.nLinie].Figur = zugDaten.listUmgebung.get(i).strFigur;
      Feld[zugDaten.listUmgebung.get(i).pos.nReihe][zugDaten.listUmgebung.get(i).pos.nLinie].Farbe = zugDaten.listUmgebung.get(i).enumFarbe;	    
	}    
  }
  
  /**
   * Flips the side to move; any value other than weiss becomes weiss.
   */
  public static void WechseleFarbeAmZug()
  {
    if (enumFarbeamZug == EnumFarbe.weiss)
    {
      enumFarbeamZug = EnumFarbe.schwarz;
    }
    else
    {
      enumFarbeamZug = EnumFarbe.weiss;
    }
  }
  
  /**
   * Reads the board before the move: internal type, a space, the source square, "x" for an
   * occupied target or "-" for an empty one, then the target square. Column 0 becomes 'a' through
   * +97 and rows are one-based, so a knight from (0,1) to an empty (2,2) reads "S b1-c3".
   */
  public static String GibNotationFuerZug(int nReiheQuelle, int nLinieQuelle, int nReiheZiel, int nLinieZiel, FeldDaten[][] Feld)
  {
    char c;
    String strNotation;
    
	strNotation = Feld[nReiheQuelle][nLinieQuelle].Figur;
	strNotation += " ";
	c = (char)(nLinieQuelle+97);
	strNotation += c;
	strNotation += Integer.toString(nReiheQuelle+1);
	if (Feld[nReiheZiel][nLinieZiel].Figur != "E")               	  
	{
	  strNotation += "x";
	}
	else
	{
	  strNotation += "-";
	}
	c = (char)(nLinieZiel+97);
	strNotation += c;
	strNotation += Integer.toString(nReiheZiel+1);                 
        
	return strNotation;
  }
  
  /**
   * Collects the distinct types on row 0 in column order and skips kings, so the classic setup
   * gives T, S, L, D; only white's back row is read.
   */
  public static void ErstelleFigurTypListe(FeldDaten[][] Feld)
  {
    int i, j;
    String str;
    boolean bInsert;
	List<String> listFigurTypTemp;
	  
	listFigurTypTemp = new ArrayList<String>();
	for (i = 0; i < CntLinie; i++)
	{
      str = Feld[0][i].Figur;      	
      if (str.compareTo("K") != 0) // Könige nicht mit einbeziehen
      { 
        bInsert = true;
        for (j = 0; j < listFigurTypTemp.size(); j++)
        {
          if (str.compareTo(listFigurTypTemp.get(j)) == 0)
          {
            bInsert = false;
            break;
          }
        }
        if (bInsert)  
        {
          listFigurTypTemp.add(str);
	    }
      }          
	}
	
	listFigurTyp = new String[listFigurTypTemp.size()];
	for (i = 0; i < listFigurTyp.length; i++)
	{
      listFigurTyp[i] = listFigurTypTemp.get(i);		
	}  
  }  
    
  /**
   * Maps each entry of listFigurTyp to a localized name, so ErstelleFigurTypListe must run first;
   * a type with no branch here, such as "G", leaves a null entry.
   */
  public static void ErstelleNameFigurTypListe(Resources res)
  {
	listNameFigurTyp = new String[listFigurTyp.length];
	for (int i = 0; i < listFigurTyp.length; i++)
	{	
      if (listFigurTyp[i].compareTo("T") == 0)
      {
        listNameFigurTyp[i] = res.getString(R.string.turm);  		
      }
      else if (listFigurTyp[i].compareTo("S") == 0)
      {
        listNameFigurTyp[i] = res.getString(R.string.springer);	
      }
      else if (listFigurTyp[i].compareTo("L") == 0)
      {
    	listNameFigurTyp[i] = res.getString(R.string.laeufer);
      }	  
      else if (listFigurTyp[i].compareTo("D") == 0)
      {
    	listNameFigurTyp[i] = res.getString(R.string.dame);
      }	  
      else if (listFigurTyp[i].compareTo("M") == 0)
      {
        listNameFigurTyp[i] = res.getString(R.string.maharadscha);
      }	
      else if (listFigurTyp[i].compareTo("N") == 0)
      {
    	listNameFigurTyp[i] = res.getString(R.string.narr);
      }	
      else if (listFigurTyp[i].compareTo("SL") == 0)
      {
        listNameFigurTyp[i] = res.getString(R.string.janus);
      }	  
      else if (listFigurTyp[i].compareTo("ST") == 0)
      {
        listNameFigurTyp[i] = res.getString(R.string.turmspringer);
      }	
      else if (listFigurTyp[i].compareTo("SS") == 0)
      {
        listNameFigurTyp[i] = res.getString(R.string.tiger);
      }
	}	
  }
    
  public static void ErstelleBoardVisualisationBezListe(Resources res)
  {
    // Three labels, in the same order as the bitmaps from ErstelleBoardVisualisationBmpListe.
    listBezBoardVisualisation = new String[3];
    
    listBezBoardVisualisation[0] = res.getString(R.string.steineregulaereorientierung);
    listBezBoardVisualisation[1] = res.getString(R.string.steinedoppelfigur);
    listBezBoardVisualisation[2] = res.getString(R.string.steineschwarzaufkopf);
  }
  
  /**
   * Builds three previews from pawn drawings; the third is the first drawing turned by 180
   * degrees.
   */
  public static void ErstelleBoardVisualisationBmpListe(Resources res)
  {	
    BitmapFactory.Options opts = new BitmapFactory.Options();
    
    listBmpBoardVisualisation = new Bitmap[3];
    listBmpBoardVisualisation[0] = BitmapFactory.decodeResource(res, R.drawable.bauersaufw, opts);
    listBmpBoardVisualisation[1] = BitmapFactory.decodeResource(res, R.drawable.bauersaufw2, opts); 
    listBmpBoardVisualisation[2] = BitmapFactory.decodeResource(res, R.drawable.bauersaufw, opts);    
    listBmpBoardVisualisation[2] = getRotatedBitmap(listBmpBoardVisualisation[2], 180);
  }  
  
  /**
   * Builds move-list text from the board before the move. The move number is HalbzugCnt/2 for even
   * counts and (HalbzugCnt+1)/2 for odd ones, so counts 1 and 2 give 1 and count 3 gives 2; with
   * black to move, "... " follows the number. Then come the type letter (empty for a pawn), the
   * source square, "-" or "x" (also "x" for en passant), the target square, and " e.p." or the
   * promotion letter where they apply.
   */
  public static String ErmittleNotationAktuellerZug(int nReiheQuelle, int nLinieQuelle, int nReiheZiel, int nLinieZiel, String strFigurTypBauernumwandlung, FeldDaten[][] Feld, boolean bEnPassant, boolean bRochade, boolean bBauernumwandlung)
  {
    char c;
    String strNotation;
    int nZugCnt;
    String strFigurTypQuelle;
    
	strNotation = "";
		
	if (HalbzugCnt % 2 == 0)
	{
      nZugCnt = HalbzugCnt / 2;
	}
	else
	{
	  nZugCnt = (HalbzugCnt + 1) / 2;	
	}
	strNotation += Integer.toString(nZugCnt);
    strNotation += ". ";
    if (enumFarbeamZug == EnumFarbe.schwarz)
    {
      strNotation += "... ";
    }         

    strFigurTypQuelle = Feld[nReiheQuelle][nLinieQuelle].Figur;
    strNotation += FigurTypIntern2FigurTypNotation(strFigurTypQuelle);
        
	c = (char)(nLinieQuelle+97);
	strNotation += c;
	strNotation += Integer.toString(nReiheQuelle+1);
	
	if (Feld[nReiheZiel][nLinieZiel].Figur == "E" && bEnPassant == false)               	  
	{
	  strNotation += "-";
	}
	else
	{
	  strNotation += "x";
	}
	c = (char)(nLinieZiel+97);
	strNotation += c;
	strNotation += Integer.toString(nReiheZiel+1);
	if (bEnPassant == true)
	{
	  strNotation += " e.p.";		
	}
	
	if (bBauernumwandlung == true)
	{
	  String strNotationUmwandlungsfigurtyp = FigurTypIntern2FigurTypNotation(strFigurTypBauernumwandlung);
	  
	  strNotation += strNotationUmwandlungsfigurtyp;	
	}
	
	return strNotation;
  }  

  /**
   * Turns internal types into notation letters, English by default and German when enumSprache is
   * deutsch. K, M and SL do not depend on the language, and a pawn or an unknown type gives an
   * empty string.
   */
  public static String FigurTypIntern2FigurTypNotation(String strFigurTypIntern)
  {
    String strFigurTypNotation;
    
    strFigurTypNotation = "";
	  
    if (strFigurTypIntern.compareTo("K") == 0)
	{
	  strFigurTypNotation = "K";
    }
    else if (strFigurTypIntern.compareTo("D") == 0)
	{
	  strFigurTypNotation = "Q";
	  if (enumSprache == EnumSprache.deutsch)
	  {
	    strFigurTypNotation = "D";      	  
	  }
    }
    else if (strFigurTypIntern.compareTo("T") == 0)
	{
	  strFigurTypNotation = "R";
	  if (enumSprache == EnumSprache.deutsch)
	  {
	    strFigurTypNotation = "T";      	  
	  }
    }
    else if (strFigurTypIntern.compareTo("L") == 0)
	{
	  strFigurTypNotation = "B";
	  if (enumSprache == EnumSprache.deutsch)
	  {
	    strFigurTypNotation = "L";      	  
	  }
    }
    else if (strFigurTypIntern.compareTo("S") == 0)
	{
	  strFigurTypNotation = "N";
      if (enumSprache == EnumSprache.deutsch)
      {
	    strFigurTypNotation = "S";      	  
      }
    }
    else if (strFigurTypIntern.compareTo("SS") == 0)
	{
	  strFigurTypNotation = "T";
      if (enumSprache == EnumSprache.deutsch)
      {
	    strFigurTypNotation = "TI";      	  
      }
    }
    else if (strFigurTypIntern.compareTo("M") == 0)
	{
	  strFigurTypNotation = "M";
    }			
    else if (strFigurTypIntern.compareTo("SL") == 0)
	{
	  strFigurTypNotation = "J";
    }			
    else if (strFigurTypIntern.compareTo("ST") == 0)
	{
	  strFigurTypNotation = "RN";
      if (enumSprache == EnumSprache.deutsch)
	  {
	    strFigurTypNotation = "TS";      	  
	  }
    }
    else if (strFigurTypIntern.compareTo("N") == 0)
    {
      strFigurTypNotation = "KJ";
      if (enumSprache == EnumSprache.deutsch)
      {
        strFigurTypNotation = "N";      	  
      }
    }
    
    return strFigurTypNotation;
  }
  
  /**
   * Searches on copies so Feld and m_listAktuellePartie stay unchanged: FeldBot gets new squares
   * and m_listPartieBot new move entries. The search starts at depth 0 with a window from
   * -1,000,000 to 1,000,000. The first move of the returned variation goes into
   * posAktuellesQuellfeld and posAktuellesZielfeld, so the variation must hold at least one move.
   */
  public static void MacheNaechstenZugBot(Resources res)
  {
	VarianteUndBewertung varianteBot;
	double alpha, beta;
	FeldBot = new FeldDaten[CntReihe][CntLinie];
	  
	varianteBot = new VarianteUndBewertung();
	varianteBot.m_Variante = new ArrayList<Zug>();	  
    m_listVarianteUndBewertung = new ArrayList<VarianteUndBewertung>();
	alpha = -1000000;
	beta = 1000000;
	m_listPartieBot = new ArrayList<ZugUndZielfigur>();  
	KopiereBrett(FeldBot, Feld);  
	KopierePartie(m_listPartieBot, m_listAktuellePartie);
		
	varianteBot = BerechneNaechstenZugBot(enumFarbeamZug, 0, false, varianteBot, alpha, beta, FeldBot, m_listPartieBot, res);
	
	// Debug:
	List<String> listZug = new ArrayList<String>();
	String strZug;
	for (int i = 0; i < varianteBot.m_Variante.size(); i++)
	{
      Zug zug = varianteBot.m_Variante.get(i);
      strZug = GibNotationFuerZug(zug.posQuelle.nReihe, zug.posQuelle.nLinie, zug.posZiel.nReihe, zug.posZiel.nLinie, Feld);
      listZug.add(strZug);
	}
		      
    posAktuellesQuellfeld.nReihe = varianteBot.m_Variante.get(0).posQuelle.nReihe;
    posAktuellesQuellfeld.nLinie = varianteBot.m_Variante.get(0).posQuelle.nLinie;          
    posAktuellesZielfeld.nReihe = varianteBot.m_Variante.get(0).posZiel.nReihe;
    posAktuellesZielfeld.nLinie = varianteBot.m_Variante.get(0).posZiel.nLinie;          
    strAktuellerFigurTypBauernumwandlung = m_strFigurTypMitMaxWert; // Nur wenn Bauer
  }
  
  // Minimax-Suche mit optionalem Alpha-Beta-Pruning
  public static VarianteUndBewertung BerechneNaechstenZugBot(EnumFarbe enumFarbe, int nTiefe, boolean bSchlagzug, VarianteUndBewertung variante, double alpha, double beta, FeldDaten[][] Feld, List<ZugUndZielfigur> listPartie, Resources res)
  {
    // White maximizes and black minimizes the material score. A mated side to move scores +10001
    // if black and -10001 if white, stalemate scores 0, and a node stopped by IstRekursionsAbbruch
    // gets BewerteBrettMateriell. Each candidate is played on Feld and appended to listPartie so
    // en passant and castling see it, searched one level deeper, then undone and removed. Ties
    // favour the smaller m_nTiefe, the shorter line to the same score.
    boolean bMaximizer, bRekursionsAbbruch;
    double dBewertung;
    int nTiefeNeu, nIdx;
    EnumFarbe enumGegnerFarbe;
    List<Position> listPosition, listMoeglicherZug;
    
    VarianteUndBewertung varianteBest;
	  
	varianteBest = new VarianteUndBewertung();
	varianteBest.m_Variante = new ArrayList<Zug>();
	  
	nTiefeNeu = nTiefe+1;
	// The game state comes first, so a node with no legal move is scored before any depth test.
	EnumPartiezustand enumPartiezustand = HolePartieZustand(enumFarbe, Feld, listPartie);
	if (enumPartiezustand == EnumPartiezustand.matt)
	{
      if (enumFarbe == EnumFarbe.schwarz)
	  {
		variante.m_dBewertung = 10001;
	  }
	  else
	  {
		variante.m_dBewertung = -10001;  
	  }  
	  variante.m_nTiefe = nTiefeNeu;
	}  
	else if (enumPartiezustand == EnumPartiezustand.patt)
	{
	  if (enumFarbe == EnumFarbe.schwarz)
	  {
		variante.m_dBewertung = 0;
	  }
	  else
	  {
		variante.m_dBewertung = 0;  
	  }  
	  variante.m_nTiefe = nTiefeNeu;	
	}
	else
	{	  
	  // If the depth rule does not stop here, every move of enumFarbe is expanded; otherwise the
	  // final else scores the position as a leaf.
	  bRekursionsAbbruch = IstRekursionsAbbruch(enumFarbe, nTiefeNeu, bSchlagzug, variante);
	  
	  if (bRekursionsAbbruch == false)
	  {
        if (enumFarbe == EnumFarbe.weiss)
        {
          enumGegnerFarbe = EnumFarbe.schwarz;        	  
        }
        else
        {
          enumGegnerFarbe = EnumFarbe.weiss;
        }
	  
        bMaximizer = true;
        if (enumFarbe == EnumFarbe.schwarz)
    	{
          bMaximizer = false;  		  
        }  
        
        if (bMaximizer == true)
        {
          // The start values ±888888 lie beyond every mate score, so the first legal move always
          // replaces them; m_nTiefe -1 marks that no move has been taken yet.
          varianteBest.m_dBewertung = -888888;
        }
        else
        {
          varianteBest.m_dBewertung = 888888;	
        }           
        varianteBest.m_nTiefe = -1;
        
        listPosition = GibPositionsListe("", enumFarbe, Feld);

        // At the root, the piece on row 5, column 5 (if any) is put at the front of the piece
        // list, and below, the target row 5, column 5 at the front of each target list. Search
        // order matters because cut-offs depend on it and an equal score and depth keeps the line
        // found first.
        if (nTiefeNeu == 1)
		{		
          // Feld (5,5) wird an den Anfang der Liste gestellt:
          Position pos = new Position();
		  pos.nReihe = 5;
		  pos.nLinie = 5;
		  nIdx = listPosition.indexOf(pos);		          
		  if (nIdx != -1 && nIdx != 0 && listPosition.size() > 1)
		  {
			listPosition.remove(nIdx);                
            listPosition.add(0, pos); 
		  }	
        }
                
        for (int i1 = 0; i1 < listPosition.size(); i1++)
        {
          listMoeglicherZug = GibZugListe(listPosition.get(i1).nReihe, listPosition.get(i1).nLinie, Feld);
          
          if (nTiefeNeu == 1)
		  {
            // Feld (5,5) wird an den Anfang der Liste gestellt:
            Position pos = new Position();
			pos.nReihe = 5;
			pos.nLinie = 5;
			nIdx = listMoeglicherZug.indexOf(pos);
			if (nIdx != -1 && nIdx != 0 && listMoeglicherZug.size() > 1)
			{
              listMoeglicherZug.remove(nIdx);                
              listMoeglicherZug.add(0, pos);              
			}	
		  }
            
          for (int j = 0; j < listMoeglicherZug.size(); j++)
          {        	  
            // Only moves PruefeZug rates 1 are expanded; PruefeZug leaves Feld as it was.
            if (PruefeZug(listPosition.get(i1).nReihe, listPosition.get(i1).nLinie, listMoeglicherZug.get(j).nReihe, listMoeglicherZug.get(j).nLinie, enumFarbe, Feld, listPartie) == 1) 
            {
        
              // At the root the progress text counts pieces, not moves.
              if (nTiefeNeu == 1)
			  {
				FortschrittBot = Integer.toString(i1+1) + "/" + Integer.toString(listPosition.size()) + " " + res.getString(R.string.figuren_kalkuliert);
			  }
              
              ZugDaten zugDaten = DoZug(listPosition.get(i1).nReihe, listPosition.get(i1).nLinie, listMoeglicherZug.get(j).nReihe, listMoeglicherZug.get(j).nLinie, m_strFigurTypMitMaxWert, Feld);                    

              ZugUndZielfigur zuz = new ZugUndZielfigur();
              zuz.m_Zug = new Zug();
              zuz.m_Zug.posQuelle = new Position();
              zuz.m_Zug.posZiel = new Position();
              zuz.m_Zug.posQuelle.nReihe = listPosition.get(i1).nReihe;
              zuz.m_Zug.posQuelle.nLinie = listPosition.get(i1).nLinie;
              zuz.m_Zug.posZiel.nReihe = listMoeglicherZug.get(j).nReihe;
              zuz.m_Zug.posZiel.nLinie = listMoeglicherZug.get(j).nLinie;
              zuz.m_strZielfigur = m_strFigurTypMitMaxWert;
              listPartie.add(zuz);

              // Whether this move captured is passed down so IstRekursionsAbbruch can extend
              // capture chains.
              boolean bNaechsterSchlagzug = false;              
              if (zugDaten.strFigurZiel != "E")
              {
                bNaechsterSchlagzug = true;                	  
              }

              Zug zug = new Zug();
              zug.posQuelle = new Position();
              zug.posQuelle.nReihe = listPosition.get(i1).nReihe;
              zug.posQuelle.nLinie = listPosition.get(i1).nLinie;
              zug.posZiel = new Position();
              zug.posZiel.nReihe = listMoeglicherZug.get(j).nReihe;
              zug.posZiel.nLinie = listMoeglicherZug.get(j).nLinie;
                
              // The path is copied into a new list before the move is appended, so sibling lines
              // never share or change each other's move lists.
              VarianteUndBewertung varianteAdd = new VarianteUndBewertung();  
              varianteAdd.m_Variante = new ArrayList<Zug>();
              varianteAdd.m_dBewertung = variante.m_dBewertung;
              varianteAdd.m_nTiefe = variante.m_nTiefe;
              varianteAdd.m_Variante = new ArrayList<Zug>(variante.m_Variante);
              varianteAdd.m_Variante.add(zug);
			    
              varianteAdd = BerechneNaechstenZugBot(enumGegnerFarbe, nTiefeNeu, bNaechsterSchlagzug, varianteAdd, alpha, beta, Feld, listPartie, res);
                
              // After each child the maximizer raises alpha and the minimizer lowers beta to the
              // child's score. alpha and beta are this call's own copies, so the new bounds reach
              // only later siblings' subtrees.
              if (IstAlphaBetaPruning == true)
              {
                if (bMaximizer == false)
                {
                  if (varianteAdd.m_dBewertung < beta)
                  {
                    beta = varianteAdd.m_dBewertung;
                  }     			  
                }
                else
                {
                  if (varianteAdd.m_dBewertung > alpha)
                  {
                    alpha = varianteAdd.m_dBewertung;          		
                  }
                }     		          	  
              }			  
					          
              if (bMaximizer == true)
              {
                // Bei gleicher Bewertung wird die geringere Tiefe bevorzugt
            	if (varianteAdd.m_dBewertung > varianteBest.m_dBewertung || (varianteAdd.m_dBewertung == varianteBest.m_dBewertung && varianteAdd.m_nTiefe < varianteBest.m_nTiefe))
            	{            	    
            	  KopiereVarianteUndBewertung(varianteBest, varianteAdd);
            	}
            	else
            	{
            	  // With equal score and depth under IstEndspielTaktik, the larger
            	  // m_nWeisserKoenigAbdraengung wins for the maximizer and, in the branch below,
            	  // the smaller one for the minimizer.
            	  if (IstEndspielTaktik == true && varianteAdd.m_dBewertung == varianteBest.m_dBewertung && varianteAdd.m_nTiefe == varianteBest.m_nTiefe && varianteAdd.m_nWeisserKoenigAbdraengung > varianteBest.m_nWeisserKoenigAbdraengung)
                  {
                    KopiereVarianteUndBewertung(varianteBest, varianteAdd);  	                	                	  
            	  }
            	}
              }
              else
              {
                if (varianteAdd.m_dBewertung < varianteBest.m_dBewertung || (varianteAdd.m_dBewertung == varianteBest.m_dBewertung && varianteAdd.m_nTiefe < varianteBest.m_nTiefe))            		
                {
                  KopiereVarianteUndBewertung(varianteBest, varianteAdd);
                }
                else if (IstEndspielTaktik == true && varianteAdd.m_dBewertung == varianteBest.m_dBewertung && varianteAdd.m_nTiefe == varianteBest.m_nTiefe && varianteAdd.m_nWeisserKoenigAbdraengung < varianteBest.m_nWeisserKoenigAbdraengung)
            	{
            	  KopiereVarianteUndBewertung(varianteBest, varianteAdd);
                }
              } // Ende else (bMaximizer ...)
                
              // At the root every child's result is offered to the equal-value list, not only the
              // ones that improve varianteBest.
              if (nTiefeNeu == 1)
			  {
                AktualisiereMateriellGleichwertigeZugListe(varianteAdd, bMaximizer);	  
			  }  
                
              // Undo and removal happen before any early return, so Feld and listPartie are
              // restored on every path out of the loop.
              UndoZug(zugDaten, Feld);
                
              listPartie.remove(listPartie.size() - 1);  
                                             
              // A minimizing node whose best drops below alpha, or a maximizing node whose best
              // exceeds beta, returns at once. The root never cuts off, so every root move reaches
              // AktualisiereMateriellGleichwertigeZugListe.
              if (IstAlphaBetaPruning == true && nTiefeNeu != 1)
              {
                if (bMaximizer == false)
                {
                  if (varianteBest.m_dBewertung < alpha)
                  {  
                    variante = varianteBest;
                	return variante;
                  }
                }
                else
                {
                  if (varianteBest.m_dBewertung > beta)
                  {  
                    variante = varianteBest;
                	return variante;
                  }
                }            	
              }
            }
          }
        }
        
        if (nTiefeNeu == 1)
		{	
          // At the root the result is drawn from the equally good root moves instead of being
          // taken from varianteBest.
          varianteBest = GebeVarianteAusMateriellGleichwertigerVarianteListe(enumFarbe);
	    }    
        variante = varianteBest;
        return variante;		    
      }
      else
      {
        // Leaf: the material score plus, with IstEndspielTaktik, the white king's row; m_nTiefe
        // records how deep the line went.
        dBewertung = BewerteBrettMateriell(Feld);               
        if (IstEndspielTaktik == true)
        {
          variante.m_nWeisserKoenigAbdraengung = BewerteKoenigAbdraengung(EnumFarbe.weiss, Feld);
        }    		
        variante.m_dBewertung = dBewertung;  	  
        variante.m_nTiefe = nTiefeNeu;
      }
    }
    
    return variante;
  }
  
  /**
   * Decides whether to stop expanding at depth nTiefe. Below m_nMaxTiefe it never stops, and at
   * exactly m_nMaxTiefe it stops unless the last move captured. Past the limit it goes on only
   * while the last move captured on the same square as the move before, so recapture chains are
   * played out. With m_nMaxTiefe 3: depth 3 stops after a quiet move and continues after a
   * capture; depth 4 continues only if the two latest moves share a target square and the latest
   * captured.
   */
  public static boolean IstRekursionsAbbruch(EnumFarbe enumFarbe, int nTiefe, boolean bSchlagzug, VarianteUndBewertung variante)
  {
	boolean bAbbruch;
	  
	bAbbruch = false;
	if (nTiefe >= m_nMaxTiefe)
	{
      if (nTiefe == m_nMaxTiefe && bSchlagzug == false)
      {
        bAbbruch = true;		  
      }
      else if (nTiefe != m_nMaxTiefe || bSchlagzug == false)
      {
        int nCntZugListe = variante.m_Variante.size();
        Zug zugLast = variante.m_Variante.get(nCntZugListe-1); 
        Zug zugPreLast = variante.m_Variante.get(nCntZugListe-2);

        if (nTiefe <= m_nMaxTiefe || bSchlagzug == false || zugLast.posZiel.nReihe != zugPreLast.posZiel.nReihe || zugLast.posZiel.nLinie != zugPreLast.posZiel.nLinie)
        {
          bAbbruch = true;
        }                        	
      }
	}  
	return bAbbruch;	
  }
  
  /**
   * Kings, "G" and empty squares add 0. On the classic start the two sides cancel to 0, and if
   * black has lost a rook the sum is +4.5.
   */
  public static double BewerteBrettMateriell(FeldDaten[][] Feld)
  {
    // Materialsumme: weiße Figuren positiv, schwarze Figuren negativ
    double dWertSumme = 0;
    for (int i = 0; i < CntReihe; i++)
    {
      for (int j = 0; j < CntLinie; j++)
      {
        double dWert = 0;
        if (Feld[i][j].Figur == "B")
        {
          dWert = 1;	
        }
        else if (Feld[i][j].Figur == "T")
        {
          dWert = 4.5;
        }
        else if (Feld[i][j].Figur == "S")
        {
          dWert = 3;
        }
        else if (Feld[i][j].Figur == "L")
        {
          dWert = 3;
        }
        else if (Feld[i][j].Figur == "D")
        {
          dWert = 9;
        }
        else if (Feld[i][j].Figur == "M")
        {
          dWert = 14;
        }
        else if (Feld[i][j].Figur == "N")
        {
          dWert = 2;
        }        
        else if (Feld[i][j].Figur == "SL")
        {
          dWert = 7;
        }
        else if (Feld[i][j].Figur == "ST")
        {
          dWert = 8.5;
        }
        else if (Feld[i][j].Figur == "SS")
        {
          dWert = 6;
        }
        if (Feld[i][j].Farbe == EnumFarbe.schwarz)
        {
          dWert *= -1;
        }
        dWertSumme += dWert;
      }
    }    
    return dWertSumme;
  }
  
  /**
   * Returns the row of the first king of the colour found when scanning from row 0. It reads
   * element 0 of the list, so a king of that colour must be on the board.
   */
  public static int BewerteKoenigAbdraengung(EnumFarbe enumFarbe, FeldDaten[][] Feld)
  {
	int nKoenigAbdraengung;
	  
	List<Position> listKoenigPosition = GibPositionsListe("K", enumFarbe, Feld);
	nKoenigAbdraengung = listKoenigPosition.get(0).nReihe;
	
	return nKoenigAbdraengung;	
  }    
  
  /**
   * Keeps in m_listVarianteUndBewertung only root variations that share the best result so far;
   * element 0 stands for the whole list. A better score for the mover, or an equal score reached
   * in fewer plies, replaces the list, and an equal score and depth is appended. With
   * IstEndspielTaktik the king row decides first: a higher row for the maximizer or a lower one
   * for the minimizer replaces the list, and only an exact tie is appended.
   */
  public static void AktualisiereMateriellGleichwertigeZugListe(VarianteUndBewertung variante, boolean bMaximizer)
  {
	if (m_listVarianteUndBewertung.size() == 0)
	{
      m_listVarianteUndBewertung.add(variante);
	}
	else if (bMaximizer == true && m_listVarianteUndBewertung.get(0).m_dBewertung < variante.m_dBewertung)
	{
      m_listVarianteUndBewertung.clear();
	  m_listVarianteUndBewertung.add(variante);
	}	
	else if (bMaximizer == false && m_listVarianteUndBewertung.get(0).m_dBewertung > variante.m_dBewertung)
	{
      m_listVarianteUndBewertung.clear();
	  m_listVarianteUndBewertung.add(variante);
    }									
    else if (m_listVarianteUndBewertung.get(0).m_dBewertung == variante.m_dBewertung && m_listVarianteUndBewertung.get(0).m_nTiefe > variante.m_nTiefe)
    {
      m_listVarianteUndBewertung.clear();
	  m_listVarianteUndBewertung.add(variante);	
	}
	
	else if (IstEndspielTaktik == false)
	{	
	  if (m_listVarianteUndBewertung.get(0).m_dBewertung == variante.m_dBewertung && m_listVarianteUndBewertung.get(0).m_nTiefe == variante.m_nTiefe)
	  {
	    m_listVarianteUndBewertung.add(variante);
	  }
	}
	else
	{
      if (bMaximizer == true && m_listVarianteUndBewertung.get(0).m_dBewertung == variante.m_dBewertung && m_listVarianteUndBewertung.get(0).m_nTiefe == variante.m_nTiefe && m_listVarianteUndBewertung.get(0).m_nWeisserKoenigAbdraengung < variante.m_nWeisserKoenigAbdraengung)
	  {
        m_listVarianteUndBewertung.clear();
	    m_listVarianteUndBewertung.add(variante);
	  }
      else if (bMaximizer == false && m_listVarianteUndBewertung.get(0).m_dBewertung == variante.m_dBewertung && m_listVarianteUndBewertung.get(0).m_nTiefe == variante.m_nTiefe && m_listVarianteUndBewertung.get(0).m_nWeisserKoenigAbdraengung > variante.m_nWeisserKoenigAbdraengung)
	  {
        m_listVarianteUndBewertung.clear();
	    m_listVarianteUndBewertung.add(variante);
	  }
	  else if (m_listVarianteUndBewertung.get(0).m_dBewertung == variante.m_dBewertung && m_listVarianteUndBewertung.get(0).m_nTiefe == variante.m_nTiefe && m_listVarianteUndBewertung.get(0).m_nWeisserKoenigAbdraengung == variante.m_nWeisserKoenigAbdraengung)
	  {	
	    m_listVarianteUndBewertung.add(variante);
      }
	}  
  }  
    
  /**
   * Picks one stored root variation at random. With IstSpielOffensiv and a non-pawn piece drawn,
   * it keeps that piece and takes, among all its stored moves, the one whose target has the
   * smallest row-plus-column distance to the enemy king. With the king at (7,4), targets (5,4) and
   * (4,2) give 2 and 5, so (5,4) wins. The piece type and the king's position are read from Feld,
   * which the search leaves unchanged.
   */
  public static VarianteUndBewertung GebeVarianteAusMateriellGleichwertigerVarianteListe(EnumFarbe enumFarbe)
  {
    VarianteUndBewertung ret;
    
    int nListGroesse = m_listVarianteUndBewertung.size();     
    if (nListGroesse == 1)
    {
      ret = m_listVarianteUndBewertung.get(0);
    }
    else
    {
      int nIdx = (int) (Math.random() * nListGroesse);
      
      // Offensive Spielweise: unter den Zügen derselben Figur den Zug wählen, der dem gegnerischen König am nächsten kommt
      if (IstSpielOffensiv == true && Feld[m_listVarianteUndBewertung.get(nIdx).m_Variante.get(0).posQuelle.nReihe][m_listVarianteUndBewertung.get(nIdx).m_Variante.get(0).posQuelle.nLinie].Figur != "B")
      {
        EnumFarbe enumFarbeGegner;
        if (enumFarbe == EnumFarbe.weiss)
        {
          enumFarbeGegner = EnumFarbe.schwarz;        	  
        }
        else
        {
          enumFarbeGegner = EnumFarbe.weiss;
        }

        List<Position> posListeKoenigGegner = GibPositionsListe("K", enumFarbeGegner, Feld);
        int nReiheKoenigGegner = posListeKoenigGegner.get(0).nReihe;
        int nLinieKoenigGegner = posListeKoenigGegner.get(0).nLinie; 		
        
        int nReihe = m_listVarianteUndBewertung.get(nIdx).m_Variante.get(0).posQuelle.nReihe;
        int nLinie = m_listVarianteUndBewertung.get(nIdx).m_Variante.get(0).posQuelle.nLinie; 		
        int nIdxBest = -1;                
        int nDiffMin = 100000;
		for (int i = 0; i < m_listVarianteUndBewertung.size(); i++)
		{			
		  if (m_listVarianteUndBewertung.get(i).m_Variante.get(0).posQuelle.nReihe == nReihe && m_listVarianteUndBewertung.get(i).m_Variante.get(0).posQuelle.nLinie == nLinie)
		  {
		    int nDiff = Math.abs(m_listVarianteUndBewertung.get(i).m_Variante.get(0).posZiel.nReihe - nReiheKoenigGegner) + Math.abs(m_listVarianteUndBewertung.get(i).m_Variante.get(0).posZiel.nLinie - nLinieKoenigGegner);
		    if (nDiff < nDiffMin)
		    {
              nDiffMin = nDiff;
              nIdxBest = i;		    	
		    }
		  }
		}
		nIdx = nIdxBest;
      }
    
      ret = m_listVarianteUndBewertung.get(nIdx);
    }
    
    return ret;	 
  }
      
  /**
   * Copies the fields into varianteBest; the move list reference is shared, not duplicated, and
   * each child's list is a new one built in BerechneNaechstenZugBot.
   */
  public static void KopiereVarianteUndBewertung(VarianteUndBewertung varianteBest, VarianteUndBewertung variante)
  {		
	varianteBest.m_dBewertung = variante.m_dBewertung;
	varianteBest.m_nWeisserKoenigAbdraengung = variante.m_nWeisserKoenigAbdraengung;
	varianteBest.m_nTiefe = variante.m_nTiefe;	
	varianteBest.m_Variante = variante.m_Variante;
  }    
  
  /**
   * Creates a new FeldDaten for every square so moves on the copy do not reach the source; the
   * target array must already have CntReihe by CntLinie slots.
   */
  public static void KopiereBrett(FeldDaten[][] feldZiel, FeldDaten[][] feldQuelle)
  {
    for (int i = 0; i < G.CntReihe; i++)
    {
      for (int j = 0; j < G.CntLinie; j++)
      {
    	feldZiel[i][j] = new FeldDaten(feldQuelle[i][j].Figur, feldQuelle[i][j].Farbe, feldQuelle[i][j].Markierung);    
      }
    }       	
  }    
  
  /**
   * Appends new entries with new positions and keeps what partieZiel already holds, so an exact
   * copy needs an empty target list.
   */
  public static void KopierePartie(List<ZugUndZielfigur> partieZiel, List<ZugUndZielfigur> partieQuelle)
  {
    for (int i = 0; i < partieQuelle.size(); i++)
    {
      ZugUndZielfigur zuz = new ZugUndZielfigur();
      zuz.m_Zug = new Zug();
      zuz.m_Zug.posQuelle = new Position();
      zuz.m_Zug.posZiel = new Position();
      zuz.m_Zug.posQuelle.nReihe = partieQuelle.get(i).m_Zug.posQuelle.nReihe;
      zuz.m_Zug.posQuelle.nLinie = partieQuelle.get(i).m_Zug.posQuelle.nLinie;
      zuz.m_Zug.posZiel.nReihe = partieQuelle.get(i).m_Zug.posZiel.nReihe;
      zuz.m_Zug.posZiel.nLinie = partieQuelle.get(i).m_Zug.posZiel.nLinie;
      zuz.m_strZielfigur = partieQuelle.get(i).m_strZielfigur;
      partieZiel.add(zuz);
    }       	
  }
  
  /**
   * Splits milliseconds into two-digit hours, minutes and seconds: 3,723,000 ms gives 01:02:03.
   * Hours wrap at 24 and fractions of a second are dropped.
   */
  public static String ConvertMilliSecondsToChessClockTimeFormat(long lMillis)
  {
    String strTime;
    long hour, millis, second, minute;      
    
  	millis = (lMillis);   	
    second = (millis / 1000) % 60;
    minute = (millis / (1000 * 60)) % 60;
    hour = (millis / (1000 * 60 * 60)) % 24;        
    strTime = String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
    return strTime;
  }    
  
  /**
   * Uses the same values as BewerteBrettMateriell, so the classic list T, S, L, D gives D with 9.
   * The first type wins a tie, and a type missing from the table scores -1, which never beats the
   * starting maximum of -1.
   */
  public static String ErmittleFigurTypMitMaxWert()
  {
	int nIdxFigurTypMitMaxWert, i;
	double dMaxWert, dWert;
	  
	dMaxWert = -1;
    nIdxFigurTypMitMaxWert = -1;
    for (i = 0; i < listFigurTyp.length; i++)
    {
      dWert = -1;
      if (listFigurTyp[i].compareTo("T") == 0)
	  {
        dWert = 4.5;
	  }
      else if (listFigurTyp[i].compareTo("S") == 0)
	  {
        dWert = 3;
	  }
      else if (listFigurTyp[i].compareTo("L") == 0)
	  {
        dWert = 3;
	  }
      else if (listFigurTyp[i].compareTo("D") == 0)
	  {
        dWert = 9;
	  }
      else if (listFigurTyp[i].compareTo("M") == 0)
	  {
        dWert = 14;
	  }
      else if (listFigurTyp[i].compareTo("N") == 0)
	  {
        dWert = 2;
	  }
      else if (listFigurTyp[i].compareTo("SL") == 0)
	  {
        dWert = 7;
	  }
      else if (listFigurTyp[i].compareTo("ST") == 0)
	  {
        dWert = 8.5;
	  }
      else if (listFigurTyp[i].compareTo("SS") == 0)
	  {
        dWert = 6;
	  }
      
      if (dWert > dMaxWert)
      {
        dMaxWert = dWert;
        nIdxFigurTypMitMaxWert = i;		  
      }   
    }
    return listFigurTyp[nIdxFigurTypMitMaxWert];
  }  
  
  /**
   * Resets to an 8x8 classic game with the five global variant flags off, then stores the start
   * snapshot that TA3 messages send.
   */
  public static void InitialisiereBretterFuerNetzwerkTest()
  {		    									
    CntReihe = 8;
    CntLinie = 8;
      
	Feld = new FeldDaten[CntReihe][CntLinie];
	  
    IstSchlagschach = false;
    IstVerwandlungsschach = false;
    IstZylinderschach = false;
    IstAtomschach = false;
    IstTuerkischschach = false;
    SetzeGrundaufstellungKlassisch();
	  
    MacheKopieVonStartaufstellung();
  }
  
  /**
   * Writes into the existing Feld array: every square first becomes an empty "E" with white
   * colour, then the classic pieces go on row 0 for white and row 7 for black. The fixed indexes
   * need at least 8 rows and 8 columns.
   */
  public static void SetzeGrundaufstellungKlassisch()
  {
    int i, j;
	
    for (i = 0; i < CntReihe; i++)
    {
      for (j = 0; j < CntLinie; j++)
      {
        Feld[i][j] = new FeldDaten("E", EnumFarbe.weiss, EnumMarkierung.unmarkiert);    
      }
    } 
    Feld[0][0] = new FeldDaten("T", EnumFarbe.weiss, EnumMarkierung.unmarkiert);    
    Feld[0][1] = new FeldDaten("S", EnumFarbe.weiss, EnumMarkierung.unmarkiert);    
    Feld[0][2] = new FeldDaten("L", EnumFarbe.weiss, EnumMarkierung.unmarkiert);    
    Feld[0][3] = new FeldDaten("D", EnumFarbe.weiss, EnumMarkierung.unmarkiert);    
    Feld[0][4] = new FeldDaten("K", EnumFarbe.weiss, EnumMarkierung.unmarkiert);    
    Feld[0][5] = new FeldDaten("L", EnumFarbe.weiss, EnumMarkierung.unmarkiert);  
    Feld[0][6] = new FeldDaten("S", EnumFarbe.weiss, EnumMarkierung.unmarkiert);    
    Feld[0][7] = new FeldDaten("T", EnumFarbe.weiss, EnumMarkierung.unmarkiert);    
      
    Feld[1][0] = new FeldDaten("B", EnumFarbe.weiss, EnumMarkierung.unmarkiert);
    Feld[1][1] = new FeldDaten("B", EnumFarbe.weiss, EnumMarkierung.unmarkiert);
    Feld[1][2] = new FeldDaten("B", EnumFarbe.weiss, EnumMarkierung.unmarkiert);
    Feld[1][3] = new FeldDaten("B", EnumFarbe.weiss, EnumMarkierung.unmarkiert);
    Feld[1][4] = new FeldDaten("B", EnumFarbe.weiss, EnumMarkierung.unmarkiert);
    Feld[1][5] = new FeldDaten("B", EnumFarbe.weiss, EnumMarkierung.unmarkiert);
    Feld[1][6] = new FeldDaten("B", EnumFarbe.weiss, EnumMarkierung.unmarkiert);    
    Feld[1][7] = new FeldDaten("B", EnumFarbe.weiss, EnumMarkierung.unmarkiert);    
    
    Feld[6][0] = new FeldDaten("B", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);    
    Feld[6][1] = new FeldDaten("B", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);
    Feld[6][2] = new FeldDaten("B", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);
    Feld[6][3] = new FeldDaten("B", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);
    Feld[6][4] = new FeldDaten("B", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);
    Feld[6][5] = new FeldDaten("B", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);
    Feld[6][6] = new FeldDaten("B", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);
    Feld[6][7] = new FeldDaten("B", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);
      
    Feld[7][0] = new FeldDaten("T", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);       
    Feld[7][1] = new FeldDaten("S", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);
    Feld[7][2] = new FeldDaten("L", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);
    Feld[7][3] = new FeldDaten("D", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);       
    Feld[7][4] = new FeldDaten("K", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);       
    Feld[7][5] = new FeldDaten("L", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);    
    Feld[7][6] = new FeldDaten("S", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);
    Feld[7][7] = new FeldDaten("T", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);
      
  }
  
  /**
   * Allocates a new CntReihe by CntLinie board holding only pawns, on row 1 for white and on
   * CntReihe-2 for black.
   */
  public static void SetzeGrundaufstellungBauern()
  {
	int i, j;  
	
	Feld = new FeldDaten[CntReihe][CntLinie];
	for (i = 0; i < CntReihe; i++)
	{
      for (j = 0; j < CntLinie; j++)
      {
        Feld[i][j] = new FeldDaten("E", EnumFarbe.weiss, EnumMarkierung.unmarkiert);    
      }
	} 
	for (j = 0; j < CntLinie; j++)
	{
      Feld[1][j] = new FeldDaten("B", EnumFarbe.weiss, EnumMarkierung.unmarkiert);
      Feld[CntReihe-2][j] = new FeldDaten("B", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);
	}
  }
    
  /**
   * Builds a random 8x8 game that differs from classic chess in at least one way. Each round picks
   * a new piece type with chance one half and a global variant with chance one half, and the loop
   * repeats until one of them happened. Every round starts from a new classic setup. The global
   * flags are reset only before the loop, but a round that sets one also ends the loop.
   */
  public static void KreiereVariationZufaellig()
  {
	String[] arstrNeuerFigurtyp = new String[]{"ST", "SL", "SS", "M", "N"};				  
	boolean bNeuerFigurtyp, bGlobaleVariation;
    int nIdx;
	
	CntReihe = 8;
	CntLinie = 8;      
    Feld = new FeldDaten[CntReihe][CntLinie];
    IstSchlagschach = false;
    IstVerwandlungsschach = false;
    IstZylinderschach = false;
    IstAtomschach = false;
    IstTuerkischschach = false;  	  
        
    do
    {
      SetzeGrundaufstellungKlassisch();
    
      bNeuerFigurtyp = false;
      bGlobaleVariation = false;
    
      // Neuheitenfigurvariation:
      nIdx = (int) (Math.random() * 2);
      if (nIdx == 1)
      {
        bNeuerFigurtyp = true;
        nIdx = (int) (Math.random() * arstrNeuerFigurtyp.length);
        // M takes the queens' column 3. Any other new type goes to a random column from 0 to 3 on
        // both back rows, and columns 0 to 2 are mirrored to the other wing, so column 1 also
        // fills column 6; column 3 is not mirrored.
        if (arstrNeuerFigurtyp[nIdx].compareTo("M") == 0)
        {
          Feld[0][3] = new FeldDaten("M", EnumFarbe.weiss, EnumMarkierung.unmarkiert);
          Feld[CntReihe-1][3] = new FeldDaten("M", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);      	  
        }
        else
	    {
		  int nIdx2 = (int) (Math.random() * ((CntLinie / 2)));
          Feld[0][nIdx2] = new FeldDaten(arstrNeuerFigurtyp[nIdx], EnumFarbe.weiss, EnumMarkierung.unmarkiert);
          Feld[CntReihe-1][nIdx2] = new FeldDaten(arstrNeuerFigurtyp[nIdx], EnumFarbe.schwarz, EnumMarkierung.unmarkiert);         
		  if (nIdx2 < 3)
          {
            Feld[0][CntLinie-1-nIdx2] = new FeldDaten(arstrNeuerFigurtyp[nIdx], EnumFarbe.weiss, EnumMarkierung.unmarkiert);
            Feld[CntReihe-1][CntLinie-1-nIdx2] = new FeldDaten(arstrNeuerFigurtyp[nIdx], EnumFarbe.schwarz, EnumMarkierung.unmarkiert); 		  
		  }  
		}
      }

      // Globale Variation:
      nIdx = (int) (Math.random() * 2);
      if (nIdx == 1)
      {
        bGlobaleVariation = true;
		// One of five global variants, each with chance one fifth.
		nIdx = (int) (Math.random() * 5);
      	if (nIdx == 0)
      	{
          IstAtomschach = true; 	  
      	}
      	else if (nIdx == 1)
	    {
          IstSchlagschach = true;	  
	    }
      	else if (nIdx == 2)
	    {
          IstZylinderschach = true;	  
	    }
      	else if (nIdx == 3)
	    {
          IstVerwandlungsschach = true;	  
	    }
      	else if (nIdx == 4)
	    {
          IstTuerkischschach = true;	  
	    }		  
      }
    }	
    while (bNeuerFigurtyp == false && bGlobaleVariation == false);
  }
  
  /**
   * Deep copy, so later moves on Feld leave the snapshot unchanged.
   */
  public static void MacheKopieVonStartaufstellung()
  {
    int i, j;
	  
	FeldStartaufstellung = new FeldDaten[CntReihe][CntLinie];
	for (i = 0; i < CntReihe; i++)
	{
      for (j = 0; j < CntLinie; j++)
      {
    	FeldStartaufstellung[i][j] = new FeldDaten(Feld[i][j].Figur, Feld[i][j].Farbe, Feld[i][j].Markierung);    
      }
	} 
  }
  
  /**
   * Builds an underscore-separated message that starts with the tag and ends with the matching TE
   * tag; an unknown tag gives an empty string. Each layout must match the field positions
   * DekodiereNetzwerkNachricht reads.
   */
  public static String BildeNetzwerkNachricht(String strTag)
  {
	String strMessage = "";
	if (strTag.compareTo("TA2") == 0)
	{
	  // TA2 layout: source row, source column, target row, target column, promotion type and one
	  // clock value, for example TA2_1_4_3_4_D_12345_TE2. With white to move black's before-move
	  // time is sent, otherwise white's.
	  strMessage = "TA2";
	  
	  // Koordinaten als Reihe und Linie:
	  strMessage += "_" + String.valueOf(posAktuellesQuellfeld.nReihe);
	  strMessage += "_" + String.valueOf(posAktuellesQuellfeld.nLinie);
	  strMessage += "_" + String.valueOf(posAktuellesZielfeld.nReihe);
	  strMessage += "_" + String.valueOf(posAktuellesZielfeld.nLinie);
	  
	  strMessage += "_" + strAktuellerFigurTypBauernumwandlung;
	  
	  if (enumFarbeamZug == EnumFarbe.weiss)
      {
        strMessage += "_" + String.valueOf(lElapsedTotalTimeBlackBeforeMove);
      }    	    
      else
      {
    	strMessage += "_" + String.valueOf(lElapsedTotalTimeWhiteBeforeMove);
      }             
      
      strMessage += "_TE2";	  
	}
	else if (strTag.compareTo("TA3") == 0)
	{
	  // TA3 layout: colour flag (1 for white), rows, columns, then 1 or 0 for Verwandlung, Schlag,
	  // Zylinder, Tuerkisch and Atom in that order, then the types on row 0 of
	  // FeldStartaufstellung.
	  strMessage = "TA3";
		
	  // 1 = Spieler hat Weiß
	  if (enumFarbeSpieler == EnumFarbe.weiss)
	  {
		strMessage += "_1";
	  }
	  else
	  {
		strMessage += "_0";
	  }
	  
      strMessage += "_" + String.valueOf(CntReihe);
      strMessage += "_" + String.valueOf(CntLinie);
      
      if (IstVerwandlungsschach == true)
      {
        strMessage += "_1";	  
      }
      else
      {     	  
        strMessage += "_0";   	  
      }
      
      if (IstSchlagschach == true)
      {
        strMessage += "_1";	  
      }
      else
      { 
        strMessage += "_0";	  
      }
      
      if (IstZylinderschach == true)
      {
        strMessage += "_1";	  
      }
      else
      {  
        strMessage += "_0";	  
      }      
      
      if (IstTuerkischschach == true)
      {
        strMessage += "_1";	  
      }
      else
      {   	  
        strMessage += "_0";	  
      }
      
      if (IstAtomschach == true)
      {
        strMessage += "_1";	  
      }
      else
      {
        strMessage += "_0";	  
      }      
      
      for (int i = 0; i < CntLinie; i++)
      {        	  	  
        strMessage += "_" + FeldStartaufstellung[0][i].Figur;
      }        
      
      strMessage += "_TE3";	      
	}
	else if (strTag.compareTo("TA4") == 0)
	{
      // If encoding throws, the message carries an empty text. URLEncoder leaves underscores as
      // they are, and the decoder cuts the TA4 body by position instead of splitting, so
      // underscores in the text do no harm.
      String encodedMsg = "";
      try 
      {
        encodedMsg = URLEncoder.encode(strSendChatMessage, "utf-8");
      }
      catch (Exception e) 
      {
      	
      }				
	  strMessage = "TA4";
	  strMessage += "_" + encodedMsg;
	  strMessage += "_TE4";
	}
    else if (strTag.compareTo("TA5") == 0)
	{
	  // Aufbau: TA5_<Zeit Weiß>_<Zeit Schwarz>_{<Quelle Reihe>_<Quelle Linie>_<Ziel Reihe>_<Ziel Linie>_<Zielfigur>_}TE5
      strMessage = "TA5_";
	  
      // Each move adds five fields; with no moves the message is TA5_<white>_<black>_TE5.
      strMessage += Long.toString(lElapsedTotalTimeWhite);
      strMessage += "_";
      strMessage += Long.toString(lElapsedTotalTimeBlack);
      strMessage += "_";    	  
		  
      for (int i = 0; i < m_listAktuellePartie.size(); i++)
      {
        ZugUndZielfigur zugundzielfigur = m_listAktuellePartie.get(i);
        strMessage += Integer.toString(zugundzielfigur.m_Zug.posQuelle.nReihe);
        strMessage += "_";
        strMessage += Integer.toString(zugundzielfigur.m_Zug.posQuelle.nLinie);
        strMessage += "_";
        strMessage += Integer.toString(zugundzielfigur.m_Zug.posZiel.nReihe);
        strMessage += "_";
        strMessage += Integer.toString(zugundzielfigur.m_Zug.posZiel.nLinie);
        strMessage += "_";
        strMessage += zugundzielfigur.m_strZielfigur;
        strMessage += "_";
      }
        
      strMessage += "TE5";	  
	}					
		
	String strDebug = strMessage + " NextMsgnrToSend = " + NextMsgnrToSend + " " + Username;
	Log.d("BildeNetzwerkNachricht", strDebug);
    
    return strMessage;
  }
  
  /**
   * Splits on underscores and acts on the first field, writing straight into the shared state: TA2
   * fills the current move, TA3 rebuilds the board and variant flags, TA4 sets the received chat
   * text, and TA5 sets the clocks and the move list. Field positions are fixed and must match
   * BildeNetzwerkNachricht.
   */
  public static void DekodiereNetzwerkNachricht(String strMsg)
  {
    int nCntHalbzuege;
    String[] splittArray = strMsg.split("_");
    // Empfangene Figurtypen werden durch Literale ersetzt, da Figurtypen per == verglichen werden.
    if (splittArray[0].compareTo("TA2") == 0)
    {
      posAktuellesQuellfeld.nReihe = Integer.parseInt(splittArray[1]);
      posAktuellesQuellfeld.nLinie = Integer.parseInt(splittArray[2]);
      posAktuellesZielfeld.nReihe = Integer.parseInt(splittArray[3]);
      posAktuellesZielfeld.nLinie = Integer.parseInt(splittArray[4]);
        	  
      // A value not in this chain stays as the received string.
      if (splittArray[5].compareTo("T") == 0)
      {
        splittArray[5] = "T";	
      }
      else if (splittArray[5].compareTo("S") == 0)
      {
        splittArray[5] = "S";	
      }
      else if (splittArray[5].compareTo("L") == 0)
      {
        splittArray[5] = "L";	
      }
      else if (splittArray[5].compareTo("D") == 0)
      {
        splittArray[5] = "D";	
      }
      else if (splittArray[5].compareTo("K") == 0)
      {
        splittArray[5] = "K";	
      }
      else if (splittArray[5].compareTo("N") == 0)
      {
        splittArray[5] = "N";	
      }
      else if (splittArray[5].compareTo("M") == 0)
      {
       	splittArray[5] = "M";	
      }
      else if (splittArray[5].compareTo("SS") == 0)
      {
    	splittArray[5] = "SS";	 	  
      }    	  
      else if (splittArray[5].compareTo("SL") == 0)
      {
    	splittArray[5] = "SL";	 	  
      }    	  
      else if (splittArray[5].compareTo("ST") == 0)
      {
    	splittArray[5] = "ST";	 	  
      }
      else if (splittArray[5].compareTo("G") == 0)
      {
    	splittArray[5] = "G";	 	  
      }
      else if (splittArray[5].compareTo("B") == 0)
      {
    	splittArray[5] = "B";	 	  
      }
      
      strAktuellerFigurTypBauernumwandlung = splittArray[5];
      // The received time goes into the before-move total of the side now to move.
      if (enumFarbeamZug == EnumFarbe.weiss)
      {
        lElapsedTotalTimeWhiteBeforeMove = Long.parseLong(splittArray[6]);
      }    	    
      else
      {
        lElapsedTotalTimeBlackBeforeMove = Long.parseLong(splittArray[6]);
      }             
    }
	else if (splittArray[0].compareTo("TA3") == 0)  // Netzwerkstarteinstellungen
    {
      // In two-player mode the player is always white. In network mode, a receiver not flagged as
      // host takes the opposite of the sender (flag 0 gives white); a flagged host clears the flag
      // and, only in a continued game, takes black on 0 and white on 1. In a continued one-player
      // game 0 gives black and 1 white.
      if (enumSpielmodus == EnumSpielmodus.zwei_spieler)
      {
        enumFarbeSpieler = EnumFarbe.weiss;
      }
      else if (enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk)
      {
    	if (bInitialisiereGastgeberByTA3 == false)
        {
    	  if (splittArray[1].compareTo("0") == 0)
          {
            enumFarbeSpieler = EnumFarbe.weiss; // Wenn der Sender schwarz hat, muss der Empfänger weiß haben.
          }
          else
          {
            enumFarbeSpieler = EnumFarbe.schwarz;
          }
        }
        else
        {
          bInitialisiereGastgeberByTA3 = false;
        	  
          if (bFortsetzungsspiel == true)
          {        	
            if (splittArray[1].compareTo("0") == 0)
            {
              enumFarbeSpieler = EnumFarbe.schwarz;
            }
            else
            {
              enumFarbeSpieler = EnumFarbe.weiss;
            }
          } 
        }
      }
      else if (enumSpielmodus == EnumSpielmodus.ein_spieler && bFortsetzungsspiel == true)
      {
        if (splittArray[1].compareTo("0") == 0)
        {
          enumFarbeSpieler = EnumFarbe.schwarz;
        }
        else
        {
          enumFarbeSpieler = EnumFarbe.weiss; 
        }
      }
      
      CntReihe = Integer.parseInt(splittArray[2]);
      CntLinie = Integer.parseInt(splittArray[3]);
          	  
      if (splittArray[4].compareTo("0") == 0)
      {
        IstVerwandlungsschach = false;
      }
      else
      {
        IstVerwandlungsschach = true;        	  
      }
      if (splittArray[5].compareTo("0") == 0)
      {
        IstSchlagschach = false;	  
      }
      else
      {
        IstSchlagschach = true;	  
      }
      if (splittArray[6].compareTo("0") == 0)
      {
        IstZylinderschach = false;
      }
      else
      {
        IstZylinderschach = true;        	  
      }
      if (splittArray[7].compareTo("0") == 0)
      {
        IstTuerkischschach = false;	  
      }
      else
      {
        IstTuerkischschach = true;	  
      }
      if (splittArray[8].compareTo("0") == 0)
      {
        IstAtomschach = false;	  
      }
      else
      {
        IstAtomschach = true;	  
      }
      // The board is rebuilt from scratch: the row-0 types fill both back rows and pawns fill rows
      // 1 and CntReihe-2, so only a start position travels this way; the moves come separately in
      // TA5.
      Feld = new FeldDaten[CntReihe][CntLinie];
      int j;
      for (int i = 0; i < CntReihe; i++)
      {
        for (j = 0; j < CntLinie; j++)
        {
          Feld[i][j] = new FeldDaten("E", EnumFarbe.weiss, EnumMarkierung.unmarkiert);    
        }
      }
      
      // For a continued game the novelty flags are cleared, then set from the types found in the
      // start row below.
      if (bFortsetzungsspiel == true)
      {
        IstNarrschach = false;
        IstMaharadschaschach = false;
        IstSuperspringerschach = false;
        IstLaeuferspringerschach = false;
        IstTurmspringerschach = false;
      }
      
      for (j = 0; j < CntLinie; j++)
      {
        if (splittArray[j+9].compareTo("T") == 0)
        {
          splittArray[j+9] = "T";	
        }
        else if (splittArray[j+9].compareTo("S") == 0)
        {
          splittArray[j+9] = "S";	
        }
        else if (splittArray[j+9].compareTo("L") == 0)
        {
          splittArray[j+9] = "L";	
        }
        else if (splittArray[j+9].compareTo("D") == 0)
        {
          splittArray[j+9] = "D";	
        }
        else if (splittArray[j+9].compareTo("K") == 0)
        {
          splittArray[j+9] = "K";	
        }
        else if (splittArray[j+9].compareTo("N") == 0)
        {
          splittArray[j+9] = "N";
          if (bFortsetzungsspiel == true)
          {
            IstNarrschach = true;
          }
        }
        else if (splittArray[j+9].compareTo("M") == 0)
        {
          splittArray[j+9] = "M";
          if (bFortsetzungsspiel == true)
          {
            IstMaharadschaschach = true;
          }
        }
        else if (splittArray[j+9].compareTo("SS") == 0)
        {
      	  splittArray[j+9] = "SS";
          if (bFortsetzungsspiel == true)
          {
            IstSuperspringerschach = true;
          }
        }    	  
        else if (splittArray[j+9].compareTo("SL") == 0)
        {
      	  splittArray[j+9] = "SL";
          if (bFortsetzungsspiel == true)
          {
            IstLaeuferspringerschach = true;
          }
        }    	  
        else if (splittArray[j+9].compareTo("ST") == 0)
        {
          splittArray[j+9] = "ST";	 	  
          if (bFortsetzungsspiel == true)
          {
            IstTurmspringerschach = true;
          }
        }          
        else if (splittArray[j+9].compareTo("G") == 0)
        {
  	      splittArray[j+9] = "G";	 	  
  	    }
      }      	  
      for (j = 0; j < CntLinie; j++)
      {
        Feld[0][j] = new FeldDaten(splittArray[j+9], EnumFarbe.weiss, EnumMarkierung.unmarkiert); 
        Feld[1][j] = new FeldDaten("B", EnumFarbe.weiss, EnumMarkierung.unmarkiert);
        Feld[CntReihe-2][j] = new FeldDaten("B", EnumFarbe.schwarz, EnumMarkierung.unmarkiert);    
        Feld[CntReihe-1][j] = new FeldDaten(splittArray[j+9], EnumFarbe.schwarz, EnumMarkierung.unmarkiert);
      }        
        
      MacheKopieVonStartaufstellung();
    }
	else if (splittArray[0].compareTo("TA4") == 0)
    {
      // Cuts off the four characters of "TA4_" at the front and of "_TE4" at the end; if decoding
      // throws, strReceivedChatMessage keeps its old value.
      String strServerResponseUnencoded = strMsg.substring(4, strMsg.length()-4);
      try 
	  {
	    strReceivedChatMessage = URLDecoder.decode(strServerResponseUnencoded, "utf-8");
	  }
	  catch (Exception e) 
	  {
		  
      }     
    }
	else if (splittArray[0].compareTo("TA5") == 0)
    {
      // Spielzeiten und Partie übernehmen:
      lElapsedTotalTimeWhite = Long.parseLong(splittArray[1]);
	  lElapsedTotalTimeBlack = Long.parseLong(splittArray[2]);

      // The move list is replaced, not merged.
      m_listAktuellePartie = new ArrayList<ZugUndZielfigur>();

	  // A message with n moves splits into 3 + 5n + 1 fields, so n = (length - 4) / 5, and move i
	  // reads fields 5i+3 to 5i+7. TA5_0_0_TE5 gives 4 fields and no moves.
	  nCntHalbzuege = (splittArray.length-4) / 5;	  
	  for (int i = 0; i < nCntHalbzuege; i++)
	  {
        if (splittArray[i*5+7].compareTo("T") == 0)
        {
          splittArray[i*5+7] = "T";	
        }
        else if (splittArray[i*5+7].compareTo("S") == 0)
        {
          splittArray[i*5+7] = "S";	
        }
        else if (splittArray[i*5+7].compareTo("L") == 0)
        {
          splittArray[i*5+7] = "L";	
        }
        else if (splittArray[i*5+7].compareTo("D") == 0)
        {
          splittArray[i*5+7] = "D";	
        }
        else if (splittArray[i*5+7].compareTo("K") == 0)
        {
          splittArray[i*5+7] = "K";	
        }
        else if (splittArray[i*5+7].compareTo("N") == 0)
        {
          splittArray[i*5+7] = "N";
        }
        else if (splittArray[i*5+7].compareTo("M") == 0)
        {
         	splittArray[i*5+7] = "M";
        }
        else if (splittArray[i*5+7].compareTo("SS") == 0)
        {
      	  splittArray[i*5+7] = "SS";
        }    	  
        else if (splittArray[i*5+7].compareTo("SL") == 0)
        {
      	  splittArray[i*5+7] = "SL";
        }    	  
        else if (splittArray[i*5+7].compareTo("ST") == 0)
        {
          splittArray[i*5+7] = "ST";	 	  
        }
        else if (splittArray[i*5+7].compareTo("G") == 0)
        {
    	  splittArray[i*5+7] = "G";	 	  
        }
        else if (splittArray[i*5+7].compareTo("B") == 0)
        {
    	  splittArray[i*5+7] = "B";	 	  
        }
        
        AddiereZugZurAktuellenPartie(Integer.parseInt(splittArray[i*5+3]), Integer.parseInt(splittArray[i*5+4]), Integer.parseInt(splittArray[i*5+5]), Integer.parseInt(splittArray[i*5+6]), splittArray[i*5+7]);          
	  }
    }
		
	String strDebug = strMsg + " NextMsgnrToReceive = " + NextMsgnrToReceive + " " + Username;
	Log.d("DekodiereNetzwerkNachricht", strDebug);
  }
  
  /**
   * Appends to m_listAktuellePartie, which must already exist.
   */
  public static void AddiereZugZurAktuellenPartie(int nReiheQuelle, int nLinieQuelle, int nReiheZiel, int nLinieZiel, String strZielfigur)
  {
	  ZugUndZielfigur zugundzielfigur = new ZugUndZielfigur();
      zugundzielfigur.m_Zug = new Zug();
      zugundzielfigur.m_Zug.posQuelle = new Position();
      zugundzielfigur.m_Zug.posQuelle.nReihe = nReiheQuelle;
      zugundzielfigur.m_Zug.posQuelle.nLinie = nLinieQuelle;
      zugundzielfigur.m_Zug.posZiel = new Position();
      zugundzielfigur.m_Zug.posZiel.nReihe = nReiheZiel;
      zugundzielfigur.m_Zug.posZiel.nLinie = nLinieZiel;
	  zugundzielfigur.m_strZielfigur = strZielfigur;                        
	  m_listAktuellePartie.add(zugundzielfigur);      
  }
    
  /**
   * Keeps the first 24 characters of the current value, which in the initial value run through the
   * colon before the port, then appends field 1 of the reply and the fixed path.
   */
  public static void AendereHIGHSCORE_SERVER_BASE_URL(String strServerResponse)
  {
	// Ersetzt den Port der Server-URL durch den Port aus der Serverantwort
	String strSubString = strServerResponse.split("_")[1];
	HIGHSCORE_SERVER_BASE_URL = HIGHSCORE_SERVER_BASE_URL.substring(0, 24) + strSubString + "/TestChatSQL2";
  }
  
  /**
   * Math.random()*2+1 lies in [1, 3), so the cast gives 1 or 2 with about equal chance.
   */
  public static EnumFarbe ErmittleZufaelligFarbe()
  {
	int nZufall = (int) (Math.random() * 2 + 1);
	if (nZufall == 1)
	{
      return EnumFarbe.weiss;  		
	}
	else
	{
      return EnumFarbe.schwarz; 
	}
  }
  
  /**
   * Gives the drawable index for promotion choice nPosition of listFigurTyp, in the colour of the
   * side to move and on the colour of the target square. The index blocks match
   * HoleBitmapIdxZurPosition, and a type with no branch here, such as "G", falls back to 0, the
   * empty light square.
   */
  public static int HoleBitmapIdxZurFigurTypWahlBeiBauernumwandlung(int nPosition)
  {
	EnumFarbe nFarbeFeld;  
	// An even (row - column) marks a dark square: (0,0) is dark and (0,1) light. For a negative
	// difference Java's remainder is 0 or -1, which still separates the two.
	if ((posAktuellesZielfeld.nReihe-posAktuellesZielfeld.nLinie) % 2 == 0)
    {
      nFarbeFeld = EnumFarbe.schwarz;
    }
	else
	{
      nFarbeFeld = EnumFarbe.weiss;    		
	}
	if (listFigurTyp[nPosition].compareTo("T") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 2;	
    }  
	else if (listFigurTyp[nPosition].compareTo("T") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{
	  return 3;	
	}  
	else if (listFigurTyp[nPosition].compareTo("T") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
	{
	  return 4;
	}	
	else if (listFigurTyp[nPosition].compareTo("T") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 5;	
	}	
	else if (listFigurTyp[nPosition].compareTo("S") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 6;	
    }  
	else if (listFigurTyp[nPosition].compareTo("S") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 7;
	}
	else if (listFigurTyp[nPosition].compareTo("S") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 8;		
    }	
	else if (listFigurTyp[nPosition].compareTo("S") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 9;		
    }	
	else if (listFigurTyp[nPosition].compareTo("L") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 10;	
    } 
	else if (listFigurTyp[nPosition].compareTo("L") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 11;
	}
	else if (listFigurTyp[nPosition].compareTo("L") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 12;		
    }	
	else if (listFigurTyp[nPosition].compareTo("L") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 13;		
    }	
	else if (listFigurTyp[nPosition].compareTo("D") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 18;	
    } 
	else if (listFigurTyp[nPosition].compareTo("D") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 19;
	}
	else if (listFigurTyp[nPosition].compareTo("D") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 20;		
    }	
	else if (listFigurTyp[nPosition].compareTo("D") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 21;		
    }	
	else if (listFigurTyp[nPosition].compareTo("M") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 26;	
    } 
	else if (listFigurTyp[nPosition].compareTo("M") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 27;
	}
	else if (listFigurTyp[nPosition].compareTo("M") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 28;		
    }	
	else if (listFigurTyp[nPosition].compareTo("M") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 29;		
    }	
	else if (listFigurTyp[nPosition].compareTo("N") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 34;	
    } 
	else if (listFigurTyp[nPosition].compareTo("N") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 35;
	}
	else if (listFigurTyp[nPosition].compareTo("N") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 36;		
    }	
	else if (listFigurTyp[nPosition].compareTo("N") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 37;		
    }
	else if (listFigurTyp[nPosition].compareTo("SL") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    { 
	  return 38;		
    } 
	else if (listFigurTyp[nPosition].compareTo("SL") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 39;			
    }
	else if (listFigurTyp[nPosition].compareTo("SL") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 40;			
    }	
	else if (listFigurTyp[nPosition].compareTo("SL") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 41;
	}
	else if (listFigurTyp[nPosition].compareTo("SS") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    { 
	  return 42;
	} 
	else if (listFigurTyp[nPosition].compareTo("SS") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 43;	  			 
    }
	else if (listFigurTyp[nPosition].compareTo("SS") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 44;
	}	
	else if (listFigurTyp[nPosition].compareTo("SS") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 45;
	}
	else if (listFigurTyp[nPosition].compareTo("ST") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    { 
	  return 46;
	} 
	else if (listFigurTyp[nPosition].compareTo("ST") == 0 && enumFarbeamZug == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{
  	  return 47;	  			   
    }
	else if (listFigurTyp[nPosition].compareTo("ST") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 48;
	}	
	else if (listFigurTyp[nPosition].compareTo("ST") == 0 && enumFarbeamZug == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 49;
	}
	else
    {
	  return 0;	
    }  	
  }
    
  /**
   * Index blocks: 0 and 1 for empty light and dark squares, then four per type (white on light,
   * white on dark, black on light, black on dark) starting at 2 for T, 6 S, 10 L, 14 B, 18 D, 22
   * K, 26 M, 30 G, 34 N, 38 SL, 42 SS and 46 ST. An unknown type gives -1. A black pawn on (6,0)
   * stands on a dark square since 6 is even, so it gets 17.
   */
  public static int HoleBitmapIdxZurPosition(int nReihe, int nLinie, FeldDaten[][] Feld)
  {
	String strFigur = Feld[nReihe][nLinie].Figur;
	EnumFarbe nFarbe = Feld[nReihe][nLinie].Farbe;
	EnumFarbe nFarbeFeld;
	if ((nReihe-nLinie) % 2 == 0)
	{
	  nFarbeFeld = EnumFarbe.schwarz;
	}
	else
	{
      nFarbeFeld = EnumFarbe.weiss;			
	}      
	if (strFigur == "E" && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 0;	
    }  
	else if (strFigur == "E" && nFarbeFeld == EnumFarbe.schwarz)
	{
	  return 1;	
	}  
	else if (strFigur == "T" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
	{
	  return 2;
	}
	else if (strFigur == "T" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
    {
	  return 3;
	}	
	else if (strFigur == "T" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
	{
	  return 4;	
	}	
	else if (strFigur == "T" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
	  return 5;
	}	
	else if (strFigur == "S" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 6;	
    }  
	else if (strFigur == "S" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 7;
	}
	else if (strFigur == "S" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 8;		
    }	
	else if (strFigur == "S" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 9;		
    }	
	else if (strFigur == "L" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 10;	
    } 
	else if (strFigur == "L" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 11;
	}
	else if (strFigur == "L" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 12;		
    }	
	else if (strFigur == "L" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 13;		
    }	
	else if (strFigur == "B" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 14;	
    } 
	else if (strFigur == "B" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 15;			
    }
	else if (strFigur == "B" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 16;	
    }	
    else if (strFigur == "B" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 17;		
    }      
	else if (strFigur == "D" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 18;	
    } 
	else if (strFigur == "D" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 19;
	}
	else if (strFigur == "D" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 20;		
    }	
	else if (strFigur == "D" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 21;		
    }
	else if (strFigur == "K" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 22;	
    } 
	else if (strFigur == "K" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 23;			
    }
	else if (strFigur == "K" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 24;	
    }	
    else if (strFigur == "K" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 25;		
    }          
	else if (strFigur == "M" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 26;	
    } 
	else if (strFigur == "M" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 27;
	}
	else if (strFigur == "M" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 28;		
    }	
	else if (strFigur == "M" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 29;		
    }		
    else if (strFigur == "G" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
	{
      return 30;		
    }              
    else if (strFigur == "G" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 31;		
    }		
    else if (strFigur == "G" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
	{
      return 32;		
    }		
    else if (strFigur == "G" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 33;		
    }	
	else if (strFigur == "N" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 34;	
    } 
	else if (strFigur == "N" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 35;
	}
	else if (strFigur == "N" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 36;		
    }	
	else if (strFigur == "N" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 37;		
    }
	else if (strFigur == "SL" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    { 
	  return 38;		
    } 
	else if (strFigur == "SL" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 39;			
    }
	else if (strFigur == "SL" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 40;			
    }	
	else if (strFigur == "SL" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 41;
	}
	else if (strFigur == "SS" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    { 
	  return 42;
	} 
	else if (strFigur == "SS" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{	
	  return 43;	  			 
    }
	else if (strFigur == "SS" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 44;
	}	
	else if (strFigur == "SS" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 45;
	}
	else if (strFigur == "ST" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.weiss)
    { 
	  return 46;
	} 
	else if (strFigur == "ST" && nFarbe == EnumFarbe.weiss && nFarbeFeld == EnumFarbe.schwarz)
	{
  	  return 47;	  			   
    }
	else if (strFigur == "ST" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.weiss)
    {
	  return 48;
	}	
	else if (strFigur == "ST" && nFarbe == EnumFarbe.schwarz && nFarbeFeld == EnumFarbe.schwarz)
	{
      return 49;
	}
	else
    {
	  return -1;	
    }  	
  }   
    
  /**
   * Sets the vertical offset of the first entry with a matching ID and reports whether one was
   * found; later entries with the same ID are left alone.
   */
  public static boolean SetzeOffsetYInBtnInfo(List<ButtonInfoCanvas> lstBtnInfo, String btnId, float offsetY )
  {
	boolean bRet;
	  
	bRet = false;
	  
	for (int i = 0; i < lstBtnInfo.size(); i++)
    {
      ButtonInfoCanvas btnInfo = lstBtnInfo.get(i);
      if (btnInfo.m_strButtonID.compareTo(btnId) == 0)
      {
        btnInfo.m_dOffsetY = offsetY;
        bRet = true;
        break;
      }
    }
	return bRet;
  }
  
  /**
   * Hit-tests the point against the entries in list order, edges included, and returns the first
   * match's ID. "hintergrund" is never returned, and no hit gives "<Kein Button>". A "col" hit is
   * cut into six equal bands by x with prefixes fuenf to zehn, and a "row" hit into five bands by
   * x with prefixes sechs to zehn. A "col" box at x 0 with width 120 has band edges 20, 40, 60, 80
   * and 100, so x = 45 yields "sieben_col".
   */
  public static String HoleButtonIDCanvas(List<ButtonInfoCanvas> lstBtnInfo, int x, int y)
  {
	String strButtonID;
	  
	strButtonID = "<Kein Button>";
	for (int i = 0; i < lstBtnInfo.size(); i++)
    {
	  ButtonInfoCanvas btnInfo = lstBtnInfo.get(i);
      if (btnInfo.m_strButtonID.compareTo("col") == 0 || btnInfo.m_strButtonID.compareTo("row") == 0)
      {			  	
        if ((int) btnInfo.m_dOffsetX <= x && (int) btnInfo.m_dOffsetX+btnInfo.m_nBreite >= x && (int) btnInfo.m_dOffsetY <= y && (int) btnInfo.m_dOffsetY+btnInfo.m_nHoehe >= y)
        {
          strButtonID = btnInfo.m_strButtonID;
          if (strButtonID.compareTo("col") == 0)
          {
            if (x < (int) btnInfo.m_dOffsetX+Double.valueOf(btnInfo.m_nBreite / 6).intValue())
            {
              strButtonID = "fuenf" + "_" + strButtonID; 
            }
            else if (x < (int) btnInfo.m_dOffsetX+Double.valueOf(btnInfo.m_nBreite * 2 / 6).intValue())
            {
              strButtonID = "sechs" + "_" + strButtonID;
            }
            else if (x < (int) btnInfo.m_dOffsetX+Double.valueOf(btnInfo.m_nBreite * 3 / 6).intValue())
            {
              strButtonID = "sieben" + "_" + strButtonID;
            }
            else if (x < (int) btnInfo.m_dOffsetX+Double.valueOf(btnInfo.m_nBreite * 4 / 6).intValue())
            {
              strButtonID = "acht" + "_" + strButtonID;
            }
            else if (x < (int) btnInfo.m_dOffsetX+Double.valueOf(btnInfo.m_nBreite * 5 / 6).intValue())
            {
              strButtonID = "neun" + "_" + strButtonID;
            }
            else
            {
              strButtonID = "zehn" + "_" + strButtonID;
            }
          }
          else
          {
            if (x < (int) btnInfo.m_dOffsetX+Double.valueOf(btnInfo.m_nBreite / 5).intValue())
            {
              strButtonID = "sechs" + "_" + strButtonID;
            }
            else if (x < (int) btnInfo.m_dOffsetX+Double.valueOf(btnInfo.m_nBreite * 2 / 5).intValue())
            {
              strButtonID = "sieben" + "_" + strButtonID;
            }
            else if (x < (int) btnInfo.m_dOffsetX+Double.valueOf(btnInfo.m_nBreite * 3 / 5).intValue())
            {
              strButtonID = "acht" + "_" + strButtonID;
            }
            else if (x < (int) btnInfo.m_dOffsetX+Double.valueOf(btnInfo.m_nBreite * 4 / 5).intValue())
            {
              strButtonID = "neun" + "_" + strButtonID;
            }
            else
            {
              strButtonID = "zehn" + "_" + strButtonID;
            }            	  
          }
          break;
        }    		  
      }
      else if (btnInfo.m_strButtonID.compareTo("hintergrund") != 0 && (int) btnInfo.m_dOffsetX <= x && (int) btnInfo.m_dOffsetX+btnInfo.m_nBreite >= x && (int) btnInfo.m_dOffsetY <= y && (int) btnInfo.m_dOffsetY+btnInfo.m_nHoehe >= y)
	  {	
        strButtonID = btnInfo.m_strButtonID;
        break;  
	  }    			  
    }	 

    return strButtonID;
  }  

  /**
   * Resets the side to move, the move list, the half-move counter, the notation and the
   * before-move clocks for a new game; the running clock totals and the board stay as they are.
   */
  public static void InitialisiereNichtOffenesSpiel()
  {
	enumFarbeamZug = EnumFarbe.weiss;    
	m_listAktuellePartie = new ArrayList<ZugUndZielfigur>();
	HalbzugCnt = 0;
	strNotationAktuellerZug = "";
	lElapsedTotalTimeWhiteBeforeMove = 0;
	lElapsedTotalTimeBlackBeforeMove = 0;
  }    
  
  /**
   * Rebuilds a saved game by replaying m_listAktuellePartie onto Feld, which must hold the start
   * position. The notation flag is set before every DoZug, so strNotationAktuellerZug ends with
   * the last move's text. HalbzugCnt is raised before each DoZug, so the first move is numbered 1.
   * Afterwards the before-move clocks take the stored running totals.
   */
  public static void InitialisiereOffenesSpiel()
  {
	enumFarbeamZug = EnumFarbe.weiss;  
	HalbzugCnt = 0;
	strNotationAktuellerZug = "";
  
	for (int i = 0; i < m_listAktuellePartie.size(); i++)
	{
	  bAktualisiereNotationAktuellerZug = true;  
	  HalbzugCnt++;
	  DoZug(m_listAktuellePartie.get(i).m_Zug.posQuelle.nReihe, m_listAktuellePartie.get(i).m_Zug.posQuelle.nLinie, m_listAktuellePartie.get(i).m_Zug.posZiel.nReihe, m_listAktuellePartie.get(i).m_Zug.posZiel.nLinie, m_listAktuellePartie.get(i).m_strZielfigur, Feld);	
      if (enumFarbeamZug == EnumFarbe.weiss)
      {
    	 enumFarbeamZug = EnumFarbe.schwarz;     
      }
      else
      {
    	 enumFarbeamZug = EnumFarbe.weiss;        	  
      }	  
	}
	
	lElapsedTotalTimeWhiteBeforeMove = lElapsedTotalTimeWhite;
    lElapsedTotalTimeBlackBeforeMove = lElapsedTotalTimeBlack;
  }
  
  /**
   * Checks every character against a per-set whitelist: ASCII letters, digits and '-' for login
   * names; '_' as well for saved variation names; and for chat messages space and ! ? . , : ; - _
   * ( ) @ besides. Letters with accents or umlauts are rejected. An empty string, or a set without
   * a branch here, returns true.
   */
  public static boolean SindAlleZeichenInStringErlaubt(String strTest, EnumZeichensatz enumZeichensatz)
  {
	boolean bErlaubt = false;
    int nCnt = strTest.length();
    char c;
    if (enumZeichensatz == EnumZeichensatz.loginname)
    {
      for (int i = 0; i < nCnt; i++) 
      {
        c = strTest.charAt(i);
        if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9') && c != '-')
        {
          return bErlaubt;	 
        }
      }    	
    }
    else if (enumZeichensatz == EnumZeichensatz.savevariation)
    {
      for (int i = 0; i < nCnt; i++) 
      {
        c = strTest.charAt(i);
        if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9') && c != '-' && c != '_')
        {
          return bErlaubt;	 
        }
      }    	
    }    
    else if (enumZeichensatz == EnumZeichensatz.chatmessage)
    {
      for (int i = 0; i < nCnt; i++) 
      {
        c = strTest.charAt(i);
        if (
        		(c < 'a' || c > 'z') && 
        		(c < 'A' || c > 'Z') && 
        		(c < '0' || c > '9') && 
        		c != '!' &&
        		c != '?' &&        		
        		c != '.' &&
                c != ',' &&
                c != ':' &&
                c != ';' &&
                c != '-' &&
                c != '_' &&
        		c != '(' &&
                c != ')' &&
                c != '@' &&
                c != ' ')
        {
          return bErlaubt;	 
        }
      }    	
    }    
    return true;
  }  
  
  /**
   * Scales each axis by its own factor, so the result has exactly the requested size. The
   * arguments come as height, then width. A 100 wide, 50 high source asked for height 100 and
   * width 200 gets a factor of 2 on both axes; no filtering is applied.
   */
  public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) 
  {
  	int width = bm.getWidth();
    int height = bm.getHeight();
    float scaleWidth = ((float) newWidth) / width;
    float scaleHeight = ((float) newHeight) / height;
    // CREATE A MATRIX FOR THE MANIPULATION
    Matrix matrix = new Matrix();
    // RESIZE THE BITMAP
    matrix.postScale(scaleWidth, scaleHeight);

    // "RECREATE" THE NEW BITMAP
    Bitmap resizedBitmap = Bitmap.createBitmap(
        bm, 0, 0, width, height, matrix, false);
    
    return resizedBitmap;
  }
  
  /**
   * Builds a rotated, filtered copy; for 180 degrees the copy has the source's size.
   */
  public static Bitmap getRotatedBitmap(Bitmap source, float angle) 
  {
	Matrix matrix = new Matrix();
	matrix.postRotate(angle);
	return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
  }  
  
  /**
   * Adds the same offset to the red, green and blue of every pixel and clamps each to 0..255,
   * keeping alpha: +20 turns (250, 10, 128) into (255, 30, 148). It works pixel by pixel with
   * getPixel and setPixel, so the cost grows with the image area.
   */
  public static Bitmap processingBitmap_Brightness(Bitmap src, int nBrightness)
  {

    Bitmap dest = Bitmap.createBitmap(src.getWidth(),
        src.getHeight(), src.getConfig());

    for (int x = 0; x < src.getWidth(); x++)
    {
      for (int y = 0; y < src.getHeight(); y++)
      {
        int pixelColor = src.getPixel(x, y);
        int pixelAlpha = Color.alpha(pixelColor);
        int pixelRed = Color.red(pixelColor) + nBrightness;
        int pixelGreen = Color.green(pixelColor) + nBrightness;
        int pixelBlue = Color.blue(pixelColor) + nBrightness;

        if(pixelRed > 255){
          pixelRed = 255;
        }
        else if(pixelRed < 0){
          pixelRed = 0;
        }


        if(pixelGreen > 255){
          pixelGreen = 255;
        }
        else if(pixelGreen < 0){
          pixelGreen = 0;
        }


        if(pixelBlue > 255){
          pixelBlue = 255;
        }
        else if(pixelBlue < 0){
          pixelBlue = 0;
        }

        int newPixel = Color.argb(pixelAlpha, pixelRed, pixelGreen, pixelBlue);

        dest.setPixel(x, y, newPixel);
      }
    }
    return dest;
  }
  
  /**
   * Scripted moves: white shuttles between (0,1) and (2,2), leaving (0,1) when HalbzugCnt is a
   * multiple of 4, and black shuttles between (7,1) and (5,2), leaving (7,1) when HalbzugCnt mod 4
   * is 1. On the classic setup these are the b-knights going out and back. The promotion type is
   * always "D".
   */
  public static void MacheNaechstenZugPlayer()
  {              
    if (enumFarbeamZug == EnumFarbe.weiss)
    {
      if (HalbzugCnt % 4 == 0)
      {
        posAktuellesQuellfeld.nReihe = 0;
        posAktuellesQuellfeld.nLinie = 1;
        posAktuellesZielfeld.nReihe = 2;
        posAktuellesZielfeld.nLinie = 2;
      }
      else
      {
        posAktuellesQuellfeld.nReihe = 2;
        posAktuellesQuellfeld.nLinie = 2;
        posAktuellesZielfeld.nReihe = 0;
        posAktuellesZielfeld.nLinie = 1;
      }
    }
    else
    {
      if (HalbzugCnt % 4 == 1)
      {
        posAktuellesQuellfeld.nReihe = 7;
        posAktuellesQuellfeld.nLinie = 1;
        posAktuellesZielfeld.nReihe = 5;
        posAktuellesZielfeld.nLinie = 2;
      }
      else
      {
        posAktuellesQuellfeld.nReihe = 5;
        posAktuellesQuellfeld.nLinie = 2;
        posAktuellesZielfeld.nReihe = 7;
        posAktuellesZielfeld.nLinie = 1;
      }
    }
      
    strAktuellerFigurTypBauernumwandlung = "D";
  }  
    
}
