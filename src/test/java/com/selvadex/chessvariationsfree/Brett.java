/*
 * Lets tests build positions directly in G's static board: leer resets size, squares and rule
 * flags, setze/w/s place pieces, ziele lists a square's legal targets, and bild turns the board
 * into one string for before-and-after comparisons.
 */
package com.selvadex.chessvariationsfree;

import java.util.ArrayList;
import java.util.List;

// Test helper: sets up G's board as the app does and lists the legal targets of a square.
class Brett
{
	static List<ZugUndZielfigur> partie;

	static void leer(int nReihen, int nLinien)
	{
		G.CntReihe = nReihen;
		G.CntLinie = nLinien;
		G.Feld = new FeldDaten[nReihen][nLinien];
		for (int i = 0; i < nReihen; i++)
			for (int j = 0; j < nLinien; j++)
				G.Feld[i][j] = new FeldDaten("E", EnumFarbe.weiss, EnumMarkierung.unmarkiert);
		G.IstSchlagschach = false;
		G.IstVerwandlungsschach = false;
		G.IstZylinderschach = false;
		G.IstAtomschach = false;
		G.IstTuerkischschach = false;
		// Every variant flag is off and castling stays allowed, so each test switches on only what
		// it needs.
		G.IstRochade = true;
		// One list object serves as both partie and G.m_listAktuellePartie, so both names see the
		// same history.
		partie = new ArrayList<ZugUndZielfigur>();
		G.m_listAktuellePartie = partie;
	}

	static void setze(int r, int l, String strFigur, EnumFarbe farbe)
	{
		G.Feld[r][l] = new FeldDaten(strFigur, farbe, EnumMarkierung.unmarkiert);
	}

	static void w(int r, int l, String strFigur) { setze(r, l, strFigur, EnumFarbe.weiss); }
	static void s(int r, int l, String strFigur) { setze(r, l, strFigur, EnumFarbe.schwarz); }

	// the legal targets of (r,l) as "r,l" strings, sorted
	static List<String> ziele(int r, int l)
	{
		List<String> list = new ArrayList<String>();
		// GibZugListe gives candidate squares; only those for which PruefeZug returns 1 are kept,
		// with the piece's own colour and partie as history, e.g. "3,4".
		for (Position pos : G.GibZugListe(r, l, G.Feld))
			if (G.PruefeZug(r, l, pos.nReihe, pos.nLinie, G.Feld[r][l].Farbe, G.Feld, partie) == 1)
				list.add(pos.nReihe + "," + pos.nLinie);
		java.util.Collections.sort(list);
		return list;
	}

	static List<String> liste(String... felder)
	{
		List<String> list = new ArrayList<String>(java.util.Arrays.asList(felder));
		java.util.Collections.sort(list);
		return list;
	}

	static String bild()
	{
		StringBuilder sb = new StringBuilder();
		// Each square becomes its piece code plus the first letter of its colour's name, or just
		// "E" when empty, then a space, e.g. "Tw " for a white rook.
		for (int i = 0; i < G.CntReihe; i++)
			for (int j = 0; j < G.CntLinie; j++)
				sb.append(G.Feld[i][j].Figur).append(G.Feld[i][j].Figur == "E" ? "" : G.Feld[i][j].Farbe.toString().substring(0, 1)).append(' ');
		return sb.toString();
	}
}
