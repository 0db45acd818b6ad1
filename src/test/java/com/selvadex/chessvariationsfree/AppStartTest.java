/*
 * Drives the real app under Robolectric through the Geraet helper: it taps named buttons and board
 * squares, answers dialogs, then checks which activity is on top and G's shared state. It covers
 * the start screen and its info dialog, a local two-player game with move marking and turn
 * switching, and a one-player game. In the one-player game, the bot's reply is replayed on a
 * copied board and checked as legal.
 */
package com.selvadex.chessvariationsfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Jobs 1, 3 and 4 from the launcher, by touches and dialog clicks.
@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	@Test
	public void startbildschirmUndInfo()
	{
		Geraet geraet = Geraet.starte();
		assertTrue(geraet.aktivitaet() instanceof StartActivity);
		// G.heightView must equal the height of the view that was laid out.
		assertEquals(geraet.ansicht().getHeight(), G.heightView);
		geraet.knopf("btn_one_player");
		geraet.knopf("btn_two_player_network");
		geraet.knopf("btn_help");
		geraet.tippe("btn_info");
		AlertDialog d = (AlertDialog) geraet.dialog();
		assertEquals(geraet.aktivitaet().getString(R.string.ueber), shadowOf(d).getTitle());
		assertEquals(geraet.aktivitaet().getString(R.string.entwicklerdaten), shadowOf(d).getMessage());
	}

	@Test
	public void zweiSpieler()
	{
		Geraet geraet = Geraet.starte();
		geraet.tippe("btn_two_player");
		// The two-player dialog lists three entries; pressing "0" takes the first, which leads to
		// the variation builder.
		assertEquals(3, shadowOf((AlertDialog) geraet.dialog()).getAdapter().getCount());
		geraet.druecke("0");
		assertTrue(geraet.aktivitaet() instanceof VariationbuilderActivity);
		geraet.tippe("btn_build_randomly");
		assertTrue(geraet.aktivitaet() instanceof GameActivity);
		assertEquals(EnumSpielmodus.zwei_spieler, G.enumSpielmodus);

		Feld.tippe(geraet, 1, 4);
		// Tapping the pawn at (1,4) marks its one- and two-square steps as legal targets, but not
		// the square three ahead.
		assertEquals(EnumMarkierung.legales_zielfeld, G.Feld[2][4].Markierung);
		assertEquals(EnumMarkierung.legales_zielfeld, G.Feld[3][4].Markierung);
		assertNotEquals(EnumMarkierung.legales_zielfeld, G.Feld[4][4].Markierung);
		Feld.tippe(geraet, 3, 4);
		assertEquals("B", G.Feld[3][4].Figur);
		assertEquals("E", G.Feld[1][4].Figur);
		assertEquals(EnumFarbe.schwarz, G.enumFarbeamZug);

		// a wrong square changes nothing
		String vorher = Brett.bild();
		// (6,0) to (3,0) is not a legal black move, so the board and the side to move stay
		// unchanged.
		Feld.zug(geraet, 6, 0, 3, 0);
		assertEquals(vorher, Brett.bild());
		assertEquals(EnumFarbe.schwarz, G.enumFarbeamZug);
		// the source stays chosen
		Feld.tippe(geraet, 4, 0);
		// Only the target (4,0) was tapped: (6,0) is still the chosen source, so (6,0) to (4,0) is
		// played, White is to move and the game list holds two moves.
		assertEquals(EnumFarbe.weiss, G.enumFarbeamZug);
		assertEquals(2, G.m_listAktuellePartie.size());
	}

	@Test
	public void einSpielerGegenDenBot()
	{
		Geraet geraet = Geraet.starte();
		geraet.tippe("btn_one_player");
		geraet.druecke("positive");
		geraet.tippe("btn_build_randomly");
		assertTrue(geraet.aktivitaet() instanceof GameActivity);
		assertEquals(EnumFarbe.weiss, G.enumFarbeSpieler);
		Feld.zug(geraet, 1, 4, 3, 4);
		assertEquals("B", G.Feld[3][4].Figur);
		// Waits up to 120000 ms until the bot has moved and it is White's turn again.
		assertTrue(geraet.warteBis(120000, () -> G.enumFarbeamZug == EnumFarbe.weiss));
		// the position before the bot's move: the start and the player's move
		FeldDaten[][] feldVorBot = new FeldDaten[G.CntReihe][G.CntLinie];
		G.KopiereBrett(feldVorBot, G.FeldStartaufstellung);
		// Rebuilds the position the bot saw: a copy of the start setup plus the player's move,
		// with "D" passed as the promotion piece.
		G.DoZug(1, 4, 3, 4, "D", feldVorBot);
		List<ZugUndZielfigur> partieVorBot = new ArrayList<ZugUndZielfigur>(G.m_listAktuellePartie.subList(0, 1));
		ZugUndZielfigur zug = G.m_listAktuellePartie.get(1);
		assertEquals(EnumFarbe.schwarz, feldVorBot[zug.m_Zug.posQuelle.nReihe][zug.m_Zug.posQuelle.nLinie].Farbe);
		// PruefeZug returns 1 for a legal move; the bot's move must be legal for Black on that
		// board, with only the first move as history.
		assertEquals(1, G.PruefeZug(zug.m_Zug.posQuelle.nReihe, zug.m_Zug.posQuelle.nLinie, zug.m_Zug.posZiel.nReihe, zug.m_Zug.posZiel.nLinie, EnumFarbe.schwarz, feldVorBot, partieVorBot));
	}
}
