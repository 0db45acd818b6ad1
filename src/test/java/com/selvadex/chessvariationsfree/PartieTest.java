/*
 * Plays games through the app's screens with Geraet, then checks the board, move list, side to
 * move and clocks read through G. The cases are saving and resuming in two- and one-player mode,
 * saving during a bot move, a bot move before the first draw, mate with stepping through the
 * moves, a turned board, promotion, and mate against the bot. Positions are compared as
 * Brett.bild() snapshots taken before and after an action. The values neustart resets outlive each
 * Geraet, so it clears them before a saved game is resumed.
 */
package com.selvadex.chessvariationsfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Jobs 3 (to the end), 9, 10, 11 and 12 in a running game.
@RunWith(RobolectricTestRunner.class)
public class PartieTest
{
	private static Geraet zweiSpielerPartie()
	{
		Geraet geraet = Geraet.starte();
		geraet.tippe("btn_two_player");
		// The dialog after btn_two_player is a list; item 0 leads on to the variation builder.
		geraet.druecke("0");
		geraet.tippe("btn_build_randomly");
		return geraet;
	}

	private static Geraet einSpielerPartie()
	{
		Geraet geraet = Geraet.starte();
		geraet.tippe("btn_one_player");
		geraet.druecke("positive");
		geraet.tippe("btn_build_randomly");
		return geraet;
	}

	// as after a restart: nothing of the old game left in G, a new StartActivity
	private static Geraet neustart()
	{
		// Without these resets, the checks after resuming could pass on what the previous game
		// left behind rather than on what the save restored.
		G.IstOpenGameSaved1Player = false;
		G.IstOpenGameSaved2Player = false;
		Brett.leer(8, 8);
		G.lElapsedTotalTimeWhiteBeforeMove = 0;
		G.lElapsedTotalTimeBlackBeforeMove = 0;
		return Geraet.starte();
	}

	@Test
	public void offenePartieZweiSpielerSpeichernUndFortsetzen()
	{
		Geraet geraet = zweiSpielerPartie();
		Feld.zug(geraet, 1, 4, 3, 4);
		Feld.zug(geraet, 6, 4, 4, 4);
		String strBild = Brett.bild();
		geraet.tippe("offenepartiespeichern");
		assertEquals(geraet.aktivitaet().getString(R.string.currentgameisterminatedandsaved), geraet.meldung());
		geraet.druecke("positive");
		assertTrue(geraet.aktivitaet() instanceof StartActivity);
		long lWeiss = G.lElapsedTotalTimeWhite, lSchwarz = G.lElapsedTotalTimeBlack;
		// Black made one move, so its clock has run above 0 and the restored value is a real
		// check.
		assertTrue(lSchwarz > 0);

		geraet = neustart();
		geraet.tippe("btn_two_player");
		assertEquals(geraet.aktivitaet().getString(R.string.wollensieneuesspielo_f_2spielermode), geraet.meldung());
		// Neutral keeps the saved game; the same list dialog as for a new game follows, and item 0
		// opens GameActivity.
		geraet.druecke("neutral");
		geraet.druecke("0");
		assertTrue(geraet.aktivitaet() instanceof GameActivity);
		assertEquals(strBild, Brett.bild());
		assertEquals(2, G.m_listAktuellePartie.size());
		assertEquals(EnumFarbe.weiss, G.enumFarbeamZug);
		// The saved totals come back as the times before the next move.
		assertEquals(lWeiss, G.lElapsedTotalTimeWhiteBeforeMove);
		assertEquals(lSchwarz, G.lElapsedTotalTimeBlackBeforeMove);

		// no: a new game, and the save is gone
		geraet = neustart();
		geraet.tippe("btn_two_player");
		// Positive starts afresh: the builder opens and the save file is deleted.
		geraet.druecke("positive");
		geraet.druecke("0");
		assertTrue(geraet.aktivitaet() instanceof VariationbuilderActivity);
		assertFalse(Arrays.asList(geraet.aktivitaet().fileList()).contains(G.OPEN_GAME_SAVE_2PLAYER));
	}

	@Test
	public void offenePartieEinSpielerSpeichernUndFortsetzen()
	{
		Geraet geraet = einSpielerPartie();
		Feld.zug(geraet, 1, 4, 3, 4);
		// Allows up to two minutes for the bot to answer; white is to move again once it has.
		assertTrue(geraet.warteBis(120000, () -> G.enumFarbeamZug == EnumFarbe.weiss));
		String strBild = Brett.bild();
		geraet.tippe("offenepartiespeichern");
		geraet.druecke("positive");

		geraet = neustart();
		geraet.tippe("btn_one_player");
		assertEquals(geraet.aktivitaet().getString(R.string.wollensieneuesspielo_f_1spielermode), geraet.meldung());
		geraet.druecke("neutral");
		assertTrue(geraet.aktivitaet() instanceof GameActivity);
		assertEquals(strBild, Brett.bild());
		assertEquals(2, G.m_listAktuellePartie.size());
		assertEquals(EnumFarbe.weiss, G.enumFarbeSpieler);

		geraet = neustart();
		geraet.tippe("btn_one_player");
		geraet.druecke("positive");
		// The first positive refuses the saved game; the second answers the one-player dialog also
		// seen in einSpielerPartie.
		geraet.druecke("positive");
		assertTrue(geraet.aktivitaet() instanceof VariationbuilderActivity);
		assertFalse(Arrays.asList(geraet.aktivitaet().fileList()).contains(G.OPEN_GAME_SAVE_1PLAYER));
	}

	// saved while the bot's piece still blinks: the bot's move is not made after the save
	@Test
	public void speichernWaehrendDerBotZieht()
	{
		Geraet geraet = einSpielerPartie();
		Feld.zug(geraet, 1, 4, 3, 4);
		// Ends once the selected source square is on row 6 or higher, when the bot has picked its
		// piece but its move is not yet in the list.
		assertTrue(geraet.warteBis(120000, () -> G.posAktuellesQuellfeld.nReihe >= 6));
		geraet.tippe("offenepartiespeichern");
		geraet.druecke("positive");
		assertTrue(geraet.aktivitaet() instanceof StartActivity);
		// 2.5 s pass after the save and the list still holds only the player's move, so the
		// pending bot move was dropped.
		geraet.warte(2500);
		assertEquals(1, G.m_listAktuellePartie.size());
	}

	// the bot (white) moves before the game screen is first drawn: White's clock counts from the
	// start of the game
	@Test
	public void botZiehtVorDemErstenZeichnen() throws Exception
	{
		Geraet geraet = Geraet.starte();
		geraet.tippe("btn_one_player");
		geraet.druecke("neutral");
		assertTrue(geraet.aktivitaet() instanceof VariationbuilderActivity);
		// what "btn_build_randomly" does, with a game screen that is never drawn
		G.KreiereVariationZufaellig();
		G.MacheKopieVonStartaufstellung();
		G.InitialisiereNichtOffenesSpiel();
		// Built outside Geraet's stack, so Geraet.warte, which draws the top of that stack, never
		// draws this screen; the loop below runs the main looper by hand instead.
		org.robolectric.Robolectric.buildActivity(GameActivity.class).setup();
		long lEnde = System.currentTimeMillis() + 120000;
		while (G.m_listAktuellePartie.size() == 0 && System.currentTimeMillis() < lEnde)
		{
			Thread.sleep(50);
			org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		assertEquals(1, G.m_listAktuellePartie.size());
		// Ten minutes is far above the wait of at most two minutes, so the bound holds for any
		// clock that started with the game.
		assertTrue(G.lElapsedTotalTimeWhiteBeforeMove < 600000);
	}

	// the classical variation, chosen from the saved list as a user would
	private static Geraet klassischeZweiSpielerPartie() throws Exception
	{
		Geraet geraet = Geraet.starte();
		// Mode 0 is Context.MODE_PRIVATE; the file holds one position message, which the selection
		// list then offers as klassisch.
		java.io.FileOutputStream fos = geraet.aktivitaet().openFileOutput("klassisch", 0);
		fos.write("TA3_1_8_8_0_0_0_0_0_T_S_L_D_K_L_S_T_TE3".getBytes());
		fos.close();
		geraet.tippe("btn_two_player");
		geraet.druecke("0");
		geraet.tippe("btn_build_by_selection");
		VariationTest.waehle(geraet, "klassisch");
		return geraet;
	}

	@Test
	public void mattUndBlaettern() throws Exception
	{
		Geraet geraet = klassischeZweiSpielerPartie();
		String[] bilder = new String[5];
		bilder[0] = Brett.bild();
		// Fool's mate in row and column indices: f2-f3, e7-e5, g2-g4, then the black queen d8-h4.
		int[][] zuege = {{1, 5, 2, 5}, {6, 4, 4, 4}, {1, 6, 3, 6}, {7, 3, 3, 7}};
		for (int i = 0; i < 4; i++)
		{
			Feld.zug(geraet, zuege[i][0], zuege[i][1], zuege[i][2], zuege[i][3]);
			bilder[i + 1] = Brett.bild();
		}
		assertEquals(geraet.aktivitaet().getString(R.string.matt), geraet.meldung());
		geraet.druecke("positive");
		// A move after mate is refused, so the board stays as it was after the last move.
		Feld.zug(geraet, 1, 0, 2, 0);
		assertEquals(bilder[4], Brett.bild());

		// Each step is compared with the snapshot taken after that many half-moves, 0 through 4.
		geraet.tippe("partiezuganfang");
		assertEquals(bilder[0], Brett.bild());
		geraet.tippe("partiezugvor");
		assertEquals(bilder[1], Brett.bild());
		geraet.tippe("partiezugende");
		assertEquals(bilder[4], Brett.bild());
		geraet.tippe("partiezugzurueck");
		assertEquals(bilder[3], Brett.bild());
	}

	@Test
	public void brettDrehen()
	{
		Geraet geraet = zweiSpielerPartie();
		geraet.tippe("brettdrehen");
		assertTrue(Feld.gedreht(geraet));
		// Selection and marking are checked in board coordinates, so turning the board must not
		// change which square the tap reaches.
		Feld.tippe(geraet, 1, 2);
		assertEquals(1, G.posAktuellesQuellfeld.nReihe);
		assertEquals(2, G.posAktuellesQuellfeld.nLinie);
		assertEquals(EnumMarkierung.legales_zielfeld, G.Feld[2][2].Markierung);
		Feld.tippe(geraet, 3, 2);
		assertEquals("B", G.Feld[3][2].Figur);
		assertEquals(EnumFarbe.schwarz, G.enumFarbeamZug);
	}

	@Test
	public void bauernumwandlung()
	{
		Geraet geraet = zweiSpielerPartie();
		// A white pawn goes one step from the last row and the square in front is set to E, so the
		// next move promotes.
		G.Feld[6][0] = new FeldDaten("B", EnumFarbe.weiss, EnumMarkierung.unmarkiert);
		G.Feld[7][0] = new FeldDaten("E", EnumFarbe.weiss, EnumMarkierung.unmarkiert);
		Feld.zug(geraet, 6, 0, 7, 0);
		AlertDialog d = (AlertDialog) geraet.dialog();
		assertEquals(geraet.aktivitaet().getString(R.string.waehlefigur), shadowOf(d).getTitle());
		ListAdapter a = (ListAdapter) shadowOf(d).getAdapter();
		// The dialog has one row per entry of G.listFigurTyp; row 1 must show that entry's name
		// and an icon.
		assertEquals(G.listFigurTyp.length, a.getCount());
		View zeile = a.getView(1, null, new FrameLayout(geraet.aktivitaet()));
		assertEquals(G.listNameFigurTyp[1], ((TextView) zeile.findViewById(R.id.title)).getText().toString());
		assertNotNull(((ImageView) zeile.findViewById(R.id.icon)).getDrawable());
		geraet.druecke("1");
		// assertSame: the square must hold the very String from listFigurTyp, not an equal copy.
		assertSame(G.listFigurTyp[1], G.Feld[7][0].Figur);
		assertEquals(EnumFarbe.weiss, G.Feld[7][0].Farbe);
		assertEquals(EnumFarbe.schwarz, G.enumFarbeamZug);
	}

	@Test
	public void einSpielerBisZumMatt()
	{
		Geraet geraet = einSpielerPartie();
		// A back-rank mate: the white rook goes from 0,0 to 7,0 while the black king on 7,6 is
		// shut in by its pawns on 6,5 to 6,7.
		Brett.leer(8, 8);
		Brett.w(0, 6, "K");
		Brett.w(0, 0, "T");
		Brett.s(7, 6, "K");
		Brett.s(6, 5, "B");
		Brett.s(6, 6, "B");
		Brett.s(6, 7, "B");
		Feld.zug(geraet, 0, 0, 7, 0);
		assertEquals(geraet.aktivitaet().getString(R.string.matt), geraet.meldung());
		assertEquals(EnumSpielzustand.matt, G.enumSpielzustand);
		geraet.druecke("positive");
		String strBild = Brett.bild();
		// Any move after mate must be refused; the 500 ms also give the bot time to act, and the
		// list keeps only the mating move.
		Feld.zug(geraet, 0, 6, 0, 5);
		geraet.warte(500);
		assertEquals(strBild, Brett.bild());
		assertEquals(1, G.m_listAktuellePartie.size());
	}
}
