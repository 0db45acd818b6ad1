/*
 * Builds small positions with Brett and, per variant flag, compares a PruefeZug code or the board
 * after DoZug with the flag off and on. Where DoZug changes more than two squares, UndoZug with
 * the returned ZugDaten must bring back exactly the same bild string.
 */
package com.selvadex.chessvariationsfree;

import static com.selvadex.chessvariationsfree.Brett.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Job 13: each rule flag of G decides a case that only it decides; undo restores what DoZug changed.
@RunWith(RobolectricTestRunner.class)
public class GVariantenTest
{
	/**
	 * Only the two kings, in opposite corners, so the pieces each test adds decide the case.
	 */
	private void koenige()
	{
		leer(8, 8);
		w(0, 7, "K");
		s(7, 7, "K");
	}

	@Test
	public void schlagschachErlaubtEigeneFigurenZuSchlagen()
	{
		koenige();
		w(3, 3, "T");
		w(3, 5, "S");
		w(1, 3, "K");
		// Taking an own piece gives -4 normally; with Schlagschach the same move returns 1, but
		// taking the own king still fails with -10.
		assertEquals(-4, G.PruefeZug(3, 3, 3, 5, EnumFarbe.weiss, G.Feld, partie));
		G.IstSchlagschach = true;
		assertEquals(1, G.PruefeZug(3, 3, 3, 5, EnumFarbe.weiss, G.Feld, partie));
		assertEquals(-10, G.PruefeZug(3, 3, 1, 3, EnumFarbe.weiss, G.Feld, partie));
	}

	@Test
	public void verwandlungsschachNimmtDenTypDerGeschlagenenFigur()
	{
		koenige();
		w(3, 3, "S");
		s(5, 4, "T");
		// Without the flag the capturing knight stays a knight; "D" is only the promotion choice.
		G.DoZug(3, 3, 5, 4, "D", G.Feld);
		assertSame("S", G.Feld[5][4].Figur);
		koenige();
		w(3, 3, "S");
		s(5, 4, "T");
		G.IstVerwandlungsschach = true;
		// With the flag on, the knight becomes a rook, the type it took, and stays white.
		G.DoZug(3, 3, 5, 4, "D", G.Feld);
		assertSame("T", G.Feld[5][4].Figur);
		assertEquals(EnumFarbe.weiss, G.Feld[5][4].Farbe);
	}

	@Test
	public void zylinderschachVerbindetDieRaender()
	{
		koenige();
		w(3, 0, "T");
		w(3, 1, "B");
		w(0, 0, "S");
		// The own pawn on (3,1) closes the row, so only the file is open.
		assertEquals(liste("1,0", "2,0", "4,0", "5,0", "6,0", "7,0"), ziele(3, 0));
		assertFalse(ziele(0, 0).contains("1,6"));
		G.IstZylinderschach = true;
		assertTrue(ziele(3, 0).contains("3,7"));
		assertTrue(ziele(3, 0).contains("3,2"));
		// The knight on (0,0) wraps too: line -2 becomes 6 and line -1 becomes 7.
		assertTrue(ziele(0, 0).contains("1,6"));
		assertTrue(ziele(0, 0).contains("2,7"));
	}

	@Test
	public void atomschachSprengtDieNachbarnAusserKoenigen()
	{
		leer(8, 8);
		w(0, 0, "K");
		w(4, 0, "T");
		s(4, 4, "L");
		s(5, 5, "S");
		w(3, 3, "B");
		s(4, 5, "K");
		G.IstAtomschach = true;
		String vorher = bild();
		// The rook takes the bishop on (4,4): (5,5) and (3,3) are cleared regardless of colour,
		// the black king on (4,5) survives, and the rook stays on (4,4).
		ZugDaten zd = G.DoZug(4, 0, 4, 4, "D", G.Feld);
		assertEquals("T", G.Feld[4][4].Figur);
		assertEquals("E", G.Feld[5][5].Figur);
		assertEquals("E", G.Feld[3][3].Figur);
		assertEquals("K", G.Feld[4][5].Figur);
		// The saved surrounding squares in zd let UndoZug restore the blown-up neighbours as well.
		G.UndoZug(zd, G.Feld);
		assertEquals(vorher, bild());
	}

	@Test
	public void tuerkischschachLaesstNurBauernSchlagen()
	{
		koenige();
		w(3, 3, "T");
		s(5, 3, "S");
		w(4, 4, "B");
		G.IstTuerkischschach = true;
		// The rook may not take the knight (-12), the pawn may, and a rook move without capture
		// stays legal.
		assertEquals(-12, G.PruefeZug(3, 3, 5, 3, EnumFarbe.weiss, G.Feld, partie));
		assertEquals(1, G.PruefeZug(4, 4, 5, 3, EnumFarbe.weiss, G.Feld, partie));
		assertEquals(1, G.PruefeZug(3, 3, 4, 3, EnumFarbe.weiss, G.Feld, partie));
	}
}
