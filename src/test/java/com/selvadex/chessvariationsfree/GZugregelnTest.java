/*
 * Checks single-piece move sets on mostly empty 8x8 boards by comparing sorted target lists from
 * Brett.ziele, and pins PruefeZug's codes for typical illegal moves. Further tests cover king
 * rules, castling with its DoZug/UndoZug round trip and history checks, and en passant only right
 * after a double step. The rest covers check, mate and stalemate through HolePartieZustand, and
 * promotion to the piece passed to DoZug. White pawns move toward higher rows.
 */
package com.selvadex.chessvariationsfree;

import static com.selvadex.chessvariationsfree.Brett.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Job 13: the move generator of G (GibZugListe filtered by PruefeZug), as GameView uses it.
@RunWith(RobolectricTestRunner.class)
public class GZugregelnTest
{
	private void koenige()
	{
		leer(8, 8);
		w(0, 7, "K");
		s(7, 7, "K");
	}

	@Test
	public void klassischeFigurenUndStartstellung()
	{
		koenige();
		w(0, 0, "S");
		// A knight in the corner has just two targets.
		assertEquals(liste("1,2", "2,1"), ziele(0, 0));
		w(3, 3, "L");
		w(5, 5, "B"); // own pawn blocks the diagonal
		// All four diagonals from (3,3): up-right stops before the own pawn on (5,5), down-left
		// before the own knight on (0,0).
		assertEquals(liste("4,4", "2,2", "1,1", "4,2", "5,1", "6,0", "2,4", "1,5", "0,6"), ziele(3, 3));
		// The pawn on row 5 has only the single step, to (6,5).
		assertEquals(liste("6,5"), ziele(5, 5));

		leer(8, 8);
		G.SetzeGrundaufstellungKlassisch();
		// The pawn on (1,4) has its single and double step, and the knight on (0,1) its two jumps.
		// In the closed start position the piece on (0,3) has no move.
		assertEquals(liste("2,4", "3,4"), ziele(1, 4));
		assertEquals(liste("2,0", "2,2"), ziele(0, 1));
		assertTrue(ziele(0, 3).isEmpty());
		// -6 moving a black piece as White, -4 onto an own piece, -2 from the empty (3,3), -7 when
		// the own pawn on (1,0) blocks the rook's path.
		assertEquals(-6, G.PruefeZug(6, 4, 5, 4, EnumFarbe.weiss, G.Feld, partie));
		assertEquals(-4, G.PruefeZug(0, 0, 1, 0, EnumFarbe.weiss, G.Feld, partie));
		assertEquals(-2, G.PruefeZug(3, 3, 4, 3, EnumFarbe.weiss, G.Feld, partie));
		assertEquals(-7, G.PruefeZug(0, 0, 3, 0, EnumFarbe.weiss, G.Feld, partie));
	}

	@Test
	public void feenfiguren()
	{
		koenige();
		w(3, 3, "N"); // Narr: moves like a king
		// All eight neighbours of (3,3).
		assertEquals(liste("2,2", "2,3", "2,4", "3,2", "3,4", "4,2", "4,3", "4,4"), ziele(3, 3));

		koenige();
		w(0, 0, "M"); // Maharadscha: queen and knight
		s(2, 0, "B");
		// The black pawn on (2,0) can be taken but ends the file; the row stops before the own
		// king, the diagonal before the black king on (7,7); plus the two knight jumps.
		assertEquals(liste("1,0", "2,0", "0,1", "0,2", "0,3", "0,4", "0,5", "0,6", "1,1", "2,2", "3,3", "4,4", "5,5", "6,6", "1,2", "2,1"), ziele(0, 0));

		koenige();
		w(3, 3, "SS"); // Superspringer: knight and the two-step jumps, over pieces
		w(4, 3, "B");
		// Eight knight jumps plus four straight and four diagonal two-square jumps, 16 in all;
		// (5,3) is reached over the own pawn on (4,3).
		assertEquals(liste("1,2", "1,4", "2,1", "2,5", "4,1", "4,5", "5,2", "5,4", "1,3", "5,3", "3,1", "3,5", "1,1", "1,5", "5,1", "5,5"), ziele(3, 3));

		koenige();
		w(0, 0, "SL"); // Laeuferspringer: bishop and knight
		// The diagonal ends at (6,6) because (7,7) holds the black king.
		assertEquals(liste("1,1", "2,2", "3,3", "4,4", "5,5", "6,6", "1,2", "2,1"), ziele(0, 0));

		koenige();
		w(0, 0, "ST"); // Turmspringer: rook and knight
		w(0, 3, "B");
		// The row stops before the own pawn on (0,3); the file runs to (7,0).
		assertEquals(liste("1,0", "2,0", "3,0", "4,0", "5,0", "6,0", "7,0", "0,1", "0,2", "1,2", "2,1"), ziele(0, 0));
	}

	@Test
	public void koenigsregeln()
	{
		leer(8, 8);
		w(0, 4, "K");
		s(2, 4, "K");
		// Castling is switched off so only plain king steps count below.
		G.IstRochade = false;
		// never next to the other king
		assertEquals(-8, G.PruefeZug(0, 4, 1, 4, EnumFarbe.weiss, G.Feld, partie));
		// Kings two rows apart: (1,3), (1,4) and (1,5) all touch the black king on (2,4), leaving
		// the two sideways steps.
		assertEquals(liste("0,3", "0,5"), ziele(0, 4));
		// a king may not take the Narr
		leer(8, 8);
		w(0, 4, "K");
		s(7, 4, "K");
		s(1, 4, "N");
		assertEquals(-11, G.PruefeZug(0, 4, 1, 4, EnumFarbe.weiss, G.Feld, partie));
		// nor be taken
		w(6, 4, "T");
		// Taking the king is never allowed: the rook onto (7,4) gives -5.
		assertEquals(-5, G.PruefeZug(6, 4, 7, 4, EnumFarbe.weiss, G.Feld, partie));
	}

	@Test
	public void rochade()
	{
		leer(8, 8);
		w(0, 4, "K");
		w(0, 7, "T");
		w(0, 0, "T");
		s(7, 4, "K");
		// Both castling targets lie two squares from the king on row 0.
		assertTrue(ziele(0, 4).contains("0,6"));
		assertTrue(ziele(0, 4).contains("0,2"));
		// two squares aside but on another row is no castling
		assertNotEquals(1, G.PruefeZug(0, 4, 1, 6, EnumFarbe.weiss, G.Feld, partie));
		String vorher = bild();
		ZugDaten zd = G.DoZug(0, 4, 0, 6, "D", G.Feld);
		assertEquals("K", G.Feld[0][6].Figur);
		// DoZug also moves the rook, from (0,7) to (0,5); UndoZug must put both pieces back.
		assertEquals("T", G.Feld[0][5].Figur);
		assertEquals("E", G.Feld[0][7].Figur);
		G.UndoZug(zd, G.Feld);
		assertEquals(vorher, bild());

		// a square the king crosses is attacked
		s(5, 5, "T");
		// The black rook on (5,5) covers (0,5), which the king crosses, so only castling to (0,2)
		// remains.
		assertFalse(ziele(0, 4).contains("0,6"));
		assertTrue(ziele(0, 4).contains("0,2"));
		// the rook has moved
		G.AddiereZugZurAktuellenPartie(0, 0, 1, 0, "T");
		G.AddiereZugZurAktuellenPartie(7, 4, 7, 3, "K");
		G.AddiereZugZurAktuellenPartie(1, 0, 0, 0, "T");
		assertFalse(ziele(0, 4).contains("0,2"));
		// a piece between
		leer(8, 8);
		w(0, 4, "K");
		w(0, 0, "T");
		w(0, 1, "S");
		s(7, 4, "K");
		// The knight on (0,1) stands between king and rook.
		assertFalse(ziele(0, 4).contains("0,2"));
	}

	@Test
	public void enPassant()
	{
		leer(8, 8);
		w(0, 4, "K");
		s(7, 4, "K");
		w(4, 4, "B");
		s(6, 3, "B");
		// The double step is played on the board and also added to the history, which the en
		// passant check reads.
		G.DoZug(6, 3, 4, 3, "D", G.Feld);
		G.AddiereZugZurAktuellenPartie(6, 3, 4, 3, "B");
		// Straight ahead to (5,4), or en passant onto the empty (5,3).
		assertEquals(liste("5,3", "5,4"), ziele(4, 4));
		String vorher = bild();
		ZugDaten zd = G.DoZug(4, 4, 5, 3, "D", G.Feld);
		// The passed pawn on (4,3) is removed though the target square was empty.
		assertEquals("E", G.Feld[4][3].Figur);
		assertEquals("B", G.Feld[5][3].Figur);
		G.UndoZug(zd, G.Feld);
		assertEquals(vorher, bild());
		// only right after the double step
		G.AddiereZugZurAktuellenPartie(0, 4, 0, 3, "K");
		// Another move now comes after the double step, so en passant is gone.
		assertEquals(liste("5,4"), ziele(4, 4));
	}

	@Test
	public void schachMattPatt()
	{
		leer(8, 8);
		w(0, 6, "K");
		w(1, 5, "B");
		w(1, 6, "B");
		w(1, 7, "B");
		s(7, 6, "K");
		s(0, 0, "T"); // back-rank mate
		assertTrue(G.IstFarbeImSchach(EnumFarbe.weiss, G.Feld, partie));
		// The black rook on row 0 checks and the king's own pawns block every escape: mate for
		// White, while Black's game stays open.
		assertEquals(EnumPartiezustand.matt, G.HolePartieZustand(EnumFarbe.weiss, G.Feld, partie));
		assertEquals(EnumPartiezustand.partie_offen, G.HolePartieZustand(EnumFarbe.schwarz, G.Feld, partie));
		// a move that leaves the own king in check is refused
		w(2, 2, "L");
		// The bishop on (2,2) can take the rook at (0,0) over (1,1), so it is no longer mate.
		assertEquals(EnumPartiezustand.partie_offen, G.HolePartieZustand(EnumFarbe.weiss, G.Feld, partie));
		// A move that leaves the check in place returns 0, while taking the rook returns 1.
		assertEquals(0, G.PruefeZug(1, 7, 2, 7, EnumFarbe.weiss, G.Feld, partie));
		assertEquals(1, G.PruefeZug(2, 2, 0, 0, EnumFarbe.weiss, G.Feld, partie));

		leer(8, 8);
		s(7, 0, "K");
		w(5, 1, "D");
		w(0, 7, "K");
		assertFalse(G.IstFarbeImSchach(EnumFarbe.schwarz, G.Feld, partie));
		// The black king on (7,0) is not in check, but the queen on (5,1) covers (6,0), (6,1) and
		// (7,1): stalemate.
		assertEquals(EnumPartiezustand.patt, G.HolePartieZustand(EnumFarbe.schwarz, G.Feld, partie));
	}

	@Test
	public void bauernumwandlungNimmtDieGewaehlteFigur()
	{
		leer(8, 8);
		w(0, 0, "K");
		s(7, 7, "K");
		w(6, 3, "B");
		// The last argument is the piece a pawn turns into on the last row: here a knight, still
		// white.
		G.DoZug(6, 3, 7, 3, "S", G.Feld);
		assertSame("S", G.Feld[7][3].Figur);
		assertEquals(EnumFarbe.weiss, G.Feld[7][3].Farbe);
	}
}
