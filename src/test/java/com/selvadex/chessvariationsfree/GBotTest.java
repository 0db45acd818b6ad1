/*
 * Runs the bot on hand-made positions and reads its choice from G.posAktuellesQuellfeld and
 * G.posAktuellesZielfeld as "row,line-row,line". botZug sets every search setting first, since
 * these are statics of G that persist between tests.
 */
package com.selvadex.chessvariationsfree;

import static com.selvadex.chessvariationsfree.Brett.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Job 3: the bot (G.MacheNaechstenZugBot, alpha-beta depth 4) with GameView's settings.
@RunWith(RobolectricTestRunner.class)
public class GBotTest
{
	private String botZug(EnumFarbe farbe)
	{
		G.m_nMaxTiefe = 4;
		G.IstAlphaBetaPruning = true;
		G.IstEndspielTaktik = false;
		G.IstSpielOffensiv = true;
		G.m_strFigurTypMitMaxWert = "D"; // a classical first row
		G.enumFarbeamZug = farbe;
		// Fresh positions, so the result can only come from this search.
		G.posAktuellesQuellfeld = new Position();
		G.posAktuellesZielfeld = new Position();
		G.MacheNaechstenZugBot(RuntimeEnvironment.getApplication().getResources());
		return G.posAktuellesQuellfeld.nReihe + "," + G.posAktuellesQuellfeld.nLinie + "-" + G.posAktuellesZielfeld.nReihe + "," + G.posAktuellesZielfeld.nLinie;
	}

	@Test
	public void findetMattInEinem()
	{
		leer(8, 8);
		w(0, 6, "K");
		w(0, 0, "T");
		w(1, 2, "B");
		s(7, 6, "K");
		s(6, 5, "B");
		s(6, 6, "B");
		s(6, 7, "B");
		s(4, 1, "B");
		// The rook goes from (0,0) to row 7, where the black king is boxed in by its own pawns on
		// (6,5) to (6,7): mate in one.
		assertEquals("0,0-7,0", botZug(EnumFarbe.weiss));
		assertTrue(G.FortschrittBot.endsWith("pieces calculated"));
	}

	@Test
	public void schlaegtDieHaengendeDame()
	{
		leer(8, 8);
		w(0, 0, "K");
		w(4, 4, "D");
		w(1, 6, "B");
		s(7, 7, "K");
		s(2, 3, "S");
		s(6, 0, "B");
		// The knight on (2,3) takes the queen on (4,4), which no white piece guards.
		assertEquals("2,3-4,4", botZug(EnumFarbe.schwarz));
	}
}
