/*
 * Checks the text formats G uses for variations and games. A TA3 message carries the board and
 * rules, TA5 the game; decoding both must rebuild the same board, flags, player colour, clock
 * times and move list. The second test pins which characters are allowed in login names, variation
 * names and chat messages.
 */
package com.selvadex.chessvariationsfree;

import static com.selvadex.chessvariationsfree.Brett.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Saving, loading and the network rest on the TA3/TA5 messages and the character sets of G.
@RunWith(RobolectricTestRunner.class)
public class GNachrichtTest
{
	@Test
	public void ta3UndTa5GebenBrettRegelnUndPartieZurueck()
	{
		leer(7, 6);
		w(0, 0, "T"); w(0, 1, "SS"); w(0, 2, "M"); w(0, 3, "K"); w(0, 4, "N"); w(0, 5, "ST");
		G.IstZylinderschach = true;
		G.IstAtomschach = true;
		G.enumSpielmodus = EnumSpielmodus.ein_spieler;
		G.enumFarbeSpieler = EnumFarbe.schwarz;
		G.MacheKopieVonStartaufstellung();
		G.AddiereZugZurAktuellenPartie(1, 2, 3, 2, "B");
		G.AddiereZugZurAktuellenPartie(5, 5, 6, 4, "D");
		G.lElapsedTotalTimeWhite = 12345;
		G.lElapsedTotalTimeBlack = 678;
		String strTA3 = G.BildeNetzwerkNachricht("TA3");
		String strTA5 = G.BildeNetzwerkNachricht("TA5");
		// The row and line counts 7 and 6 appear in the message, and the six piece codes of row 0
		// appear in order.
		assertEquals("TA3_0_7_6_0_0_1_0_1_T_SS_M_K_N_ST_TE3", strTA3);

		leer(8, 8);
		// Everything the messages should restore is reset first, so the asserts can only pass if
		// decoding sets it.
		G.m_listAktuellePartie = null;
		G.lElapsedTotalTimeWhite = 0;
		G.lElapsedTotalTimeBlack = 0;
		// Switched on just for the two decodes and back off afterwards, so later tests see false.
		G.bFortsetzungsspiel = true;
		G.DekodiereNetzwerkNachricht(new String(strTA3));
		G.DekodiereNetzwerkNachricht(new String(strTA5));
		G.bFortsetzungsspiel = false;
		assertEquals(7, G.CntReihe);
		assertEquals(6, G.CntLinie);
		assertTrue(G.IstZylinderschach && G.IstAtomschach);
		assertFalse(G.IstSchlagschach || G.IstVerwandlungsschach || G.IstTuerkischschach);
		// None of these four flags was set before encoding; the first row holds SS, M, N and ST,
		// and the flags are expected on after decoding.
		assertTrue(G.IstSuperspringerschach && G.IstMaharadschaschach && G.IstNarrschach && G.IstTurmspringerschach);
		assertEquals(EnumFarbe.schwarz, G.enumFarbeSpieler);
		// assertSame needs the very same String instance, not an equal one; the input was copied
		// with new String, so the decoder must hand out shared piece-code strings rather than
		// parts cut from the message.
		assertSame("SS", G.Feld[0][1].Figur);
		// The black first row appears on row 6, the last of the 7 rows.
		assertSame("SS", G.Feld[6][1].Figur);
		assertEquals(EnumFarbe.schwarz, G.Feld[6][1].Farbe);
		assertSame("B", G.Feld[5][3].Figur);
		assertSame("E", G.Feld[3][3].Figur);
		assertSame("M", G.FeldStartaufstellung[0][2].Figur);
		assertEquals(12345, G.lElapsedTotalTimeWhite);
		assertEquals(678, G.lElapsedTotalTimeBlack);
		assertEquals(2, G.m_listAktuellePartie.size());
		assertEquals(5, G.m_listAktuellePartie.get(1).m_Zug.posQuelle.nReihe);
		assertEquals(4, G.m_listAktuellePartie.get(1).m_Zug.posZiel.nLinie);
		assertSame("D", G.m_listAktuellePartie.get(1).m_strZielfigur);
		// Encoding again after decoding must give exactly the same TA5 text.
		assertEquals(strTA5, G.BildeNetzwerkNachricht("TA5"));
	}

	@Test
	public void zeichensaetze()
	{
		assertTrue(G.SindAlleZeichenInStringErlaubt("Abc-09", EnumZeichensatz.loginname));
		// The underscore is refused for login names but accepted for variation names, where a
		// space is refused.
		assertFalse(G.SindAlleZeichenInStringErlaubt("Abc_09", EnumZeichensatz.loginname));
		assertTrue(G.SindAlleZeichenInStringErlaubt("mein_Brett-2", EnumZeichensatz.savevariation));
		assertFalse(G.SindAlleZeichenInStringErlaubt("mein Brett", EnumZeichensatz.savevariation));
		// The apostrophe is removed before the check, so this line makes no claim about it; "/" is
		// refused below.
		assertTrue(G.SindAlleZeichenInStringErlaubt("Hallo, wie geht's?".replace("'", ""), EnumZeichensatz.chatmessage));
		assertTrue(G.SindAlleZeichenInStringErlaubt("(a@b.c): ok; _-!", EnumZeichensatz.chatmessage));
		assertFalse(G.SindAlleZeichenInStringErlaubt("a/b", EnumZeichensatz.chatmessage));
	}
}
