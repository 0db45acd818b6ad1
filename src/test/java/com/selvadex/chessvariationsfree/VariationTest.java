/*
 * Builds variations through the builder screens, then checks board size, rule flags and the first
 * and last rows as read back through G. The four cases are a preset picked from the list, a random
 * one, one put together by hand, and one saved under a name and chosen later. regeln and
 * ersteReihe turn that state into short strings, so a whole configuration compares in one
 * assertion. liste and waehle read and click the selection dialog; PartieTest uses waehle as well.
 */
package com.selvadex.chessvariationsfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Adapter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Jobs 5 to 8: a variation built at random, by hand, saved from the game and chosen from the list.
@RunWith(RobolectricTestRunner.class)
public class VariationTest
{
	private static Object zustand(Object view, String strFeld) throws Exception
	{
		// getDeclaredField finds only fields declared on the view's own class, not inherited ones;
		// setAccessible lets private ones be read.
		Field f = view.getClass().getDeclaredField(strFeld);
		f.setAccessible(true);
		return f.get(view);
	}

	private static Geraet zumVariationsbau()
	{
		Geraet geraet = Geraet.starte();
		geraet.tippe("btn_two_player");
		geraet.druecke("0");
		return geraet;
	}

	private static String ersteReihe()
	{
		StringBuilder sb = new StringBuilder();
		// Per column, the first row's piece, then the last row's, then a space; a rook on both
		// gives "TT ", the two-letter SL gives "SLSL ".
		for (int j = 0; j < G.CntLinie; j++) sb.append(G.Feld[0][j].Figur).append(G.Feld[G.CntReihe - 1][j].Figur).append(' ');
		return sb.toString();
	}

	private static String regeln()
	{
		// The board size, then the five flags run together: "7x6 falsefalsefalsetruefalse" has
		// only IstAtomschach set.
		return G.CntReihe + "x" + G.CntLinie + " " + G.IstSchlagschach + G.IstVerwandlungsschach + G.IstZylinderschach + G.IstAtomschach + G.IstTuerkischschach;
	}

	// the entries of the open "Choose a variation" list
	private static List<Object> liste(Geraet geraet)
	{
		Adapter a = shadowOf((AlertDialog) geraet.dialog()).getAdapter();
		List<Object> liste = new ArrayList<Object>();
		for (int i = 0; i < a.getCount(); i++) liste.add(a.getItem(i));
		return liste;
	}

	// chooses a variation by name from the open list; the list's length
	static int waehle(Geraet geraet, String strName)
	{
		List<Object> liste = liste(geraet);
		// The name as the assertion message shows which variation was missing.
		assertTrue(strName, liste.contains(strName));
		geraet.druecke("" + liste.indexOf(strName));
		return liste.size();
	}

	@Test
	public void vorkonfigurierteVariationen()
	{
		Geraet geraet = zumVariationsbau();
		geraet.tippe("btn_build_by_selection");
		List<Object> liste = liste(geraet);
		int[] namen = {R.string.tuerkischschachmittiger, R.string.janusschach, R.string.capablankaschach, R.string.kleinesbrett6reihen5linien};
		for (int n : namen) assertTrue(liste.contains(geraet.aktivitaet().getString(n)));
		// Exactly these four are offered here.
		assertEquals(4, liste.size());
		waehle(geraet, geraet.aktivitaet().getString(R.string.janusschach));
		assertTrue(geraet.aktivitaet() instanceof GameActivity);
		assertEquals("8x10 falsefalsefalsefalsefalse", regeln());
		// Ten columns, T, SL, S, L, D, K, L, S, SL, T, each repeated on the last row.
		assertEquals("TT SLSL SS LL DD KK LL SS SLSL TT ", ersteReihe());
	}

	@Test
	public void zufaelligeVariation() throws Exception
	{
		Geraet geraet = zumVariationsbau();
		geraet.tippe("btn_build_randomly");
		assertTrue(geraet.aktivitaet() instanceof GameActivity);
		Object view = geraet.ansicht();
		String[][] regel = {{"enumBtnSchlagschachZustand", "" + G.IstSchlagschach}, {"enumBtnVerwandlungsschachZustand", "" + G.IstVerwandlungsschach},
			{"enumBtnZylinderschachZustand", "" + G.IstZylinderschach}, {"enumBtnAtomschachZustand", "" + G.IstAtomschach},
			{"enumBtnTuerkischschachZustand", "" + G.IstTuerkischschach}};
		for (String[] r : regel)
			assertEquals(r[0], r[1].equals("true") ? EnumButtonZustand.aktiv : EnumButtonZustand.greyed, zustand(view, r[0]));
		assertEquals(8, G.CntReihe);
		// The board must fit across the view: left offset plus columns times square width, at most
		// the view's width.
		assertTrue(Feld.wert(view, "m_dBmpOffsetX") + G.CntLinie * Feld.wert(view, "m_nBmpBreite") <= geraet.ansicht().getWidth());
		for (int j = 0; j < G.CntLinie; j++)
		{
			assertSame(G.FeldStartaufstellung[0][j].Figur, G.Feld[0][j].Figur);
			// The last row repeats the first row's pieces, the very same Strings, in black.
			assertSame(G.Feld[0][j].Figur, G.Feld[7][j].Figur);
			assertEquals(EnumFarbe.schwarz, G.Feld[7][j].Farbe);
		}
	}

	@Test
	public void variationVonHand()
	{
		Geraet geraet = zumVariationsbau();
		geraet.tippe("btn_build_manually");
		assertTrue(geraet.aktivitaet() instanceof VariationconstructorActivity);
		// the first row is empty: refused
		geraet.tippe("btn_apply");
		assertEquals(geraet.aktivitaet().getString(R.string.erstereihemussgefuelltsein), geraet.meldung());
		geraet.druecke("positive");
		// One tap on each bar gives a 7x6 board, as checked next.
		Feld.tippeLeiste(geraet, "row", 1);
		Feld.tippeLeiste(geraet, "col", 1);
		assertEquals("7x6", G.CntReihe + "x" + G.CntLinie);
		geraet.tippe("atomschach");
		geraet.tippe("turm");
		for (int j = 0; j < 6; j++) Feld.tippeErsteReihe(geraet, j);
		// no king: refused
		geraet.tippe("btn_apply");
		assertTrue(geraet.aktivitaet() instanceof VariationconstructorActivity);
		// A missing king gets the same message as an empty first row.
		assertEquals(geraet.aktivitaet().getString(R.string.erstereihemussgefuelltsein), geraet.meldung());
		geraet.druecke("positive");
		geraet.tippe("koenig");
		// The king replaces the rook in column 2.
		Feld.tippeErsteReihe(geraet, 2);
		geraet.tippe("btn_apply");
		assertTrue(geraet.aktivitaet() instanceof GameActivity);
		assertEquals("7x6 falsefalsefalsetruefalse", regeln());
		assertEquals("TT TT KK TT TT TT ", ersteReihe());
		// The pawns were filled in without being placed: on row 1 and on row 5, the second row
		// from each end of seven.
		assertEquals("B", G.Feld[1][0].Figur);
		assertEquals("B", G.Feld[5][5].Figur);
	}

	@Test
	public void variationSpeichernUndAusDerListeWaehlen() throws Exception
	{
		Geraet geraet = zumVariationsbau();
		geraet.tippe("btn_build_randomly");
		String strRegeln = regeln(), strErsteReihe = ersteReihe();
		// Pairs of refused name and the string resource the app must show; the 41-character name
		// and the empty one share a message, and open_game_save_2player gets one of its own.
		String[][] falsch = {{"Brett\u00e4", "invalidcharacterschangekeyboard"}, {"", "eingegebenerdateinamekl1gr40"},
			{"x1234567890123456789012345678901234567890", "eingegebenerdateinamekl1gr40"}, {"open_game_save_2player", "eingegebenerdateinamereserviert"}};
		for (String[] f : falsch)
		{
			geraet.tippe("cfgspeichern");
			geraet.tippeText(f[0]);
			geraet.druecke("positive");
			// The resource id is looked up by name through reflection on R.string; the typed name
			// is the assertion message.
			assertEquals(f[0], geraet.aktivitaet().getString(R.string.class.getField(f[1]).getInt(null)), geraet.meldung());
			geraet.druecke("positive");
		}
		assertEquals(4, geraet.aktivitaet().fileList().length);

		geraet.tippe("cfgspeichern");
		geraet.tippeText("Meine_Variation-1");
		geraet.druecke("positive");
		// No dialog remains, so the valid name was taken without a question.
		assertNull(geraet.dialog());
		// an existing name asks first; no keeps the old file
		FileOutputStream fos = geraet.aktivitaet().openFileOutput("Alt", 0);
		fos.write("alt".getBytes());
		fos.close();
		geraet.tippe("cfgspeichern");
		geraet.tippeText("Alt");
		geraet.druecke("positive");
		assertEquals(geraet.aktivitaet().getString(R.string.variationwurdeschongespeichert), geraet.meldung());
		geraet.druecke("neutral");
		FileInputStream fis = geraet.aktivitaet().openFileInput("Alt");
		assertEquals("alt", new String(fis.readAllBytes()));
		fis.close();

		geraet.zurueck();
		geraet.druecke("positive");
		assertTrue(geraet.aktivitaet() instanceof StartActivity);
		// The board is emptied, so the later checks can only pass on what the saved file restores.
		Brett.leer(6, 5);
		geraet.tippe("btn_two_player");
		geraet.druecke("0");
		geraet.tippe("btn_build_by_selection");
		// Six entries: the four presets seen in vorkonfigurierteVariationen plus two more,
		// Meine_Variation-1 among them.
		assertEquals(6, waehle(geraet, "Meine_Variation-1"));
		assertTrue(geraet.aktivitaet() instanceof GameActivity);
		assertEquals(strRegeln, regeln());
		assertEquals(strErsteReihe, ersteReihe());
	}
}
