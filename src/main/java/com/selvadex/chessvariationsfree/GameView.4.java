package com.selvadex.chessvariationsfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import java.util.List;

/**
 * Game screen drawn entirely on one canvas. Board squares, border tiles and buttons are bitmaps
 * placed by the offsets held here.
 */
public class GameView extends View
{

	private Paint mLinePaint;
	private Paint mSeparatorLinePaint;
	private Paint mSpielernamePaint;
	private Paint mFortschrittBotPaint;
	private Paint mSchachuhrPaint;
	private Paint mHalbzugPaint;
	/**
	 * Counts onDraw calls. Only the value 0 is examined, to start the clock on the first draw.
	 */
	private int m_nOnDrawCnt;
	/**
	 * Wall-clock milliseconds from which the current running time of each side is measured.
	 */
	private long m_lStartTimeMillisWhite;
	private long m_lStartTimeMillisBlack;

	private int m_widthPixel;
	private int m_nBmpBreite;						// Breite jedes Bildes
	private int m_nBmpHoehe;							// Hoehe jedes Bildes
	private float m_dBmpOffsetX;					// x-Offset des Brettes vom linken Bildrand
	private float m_dBmpOffsetY;					// y-Position der untersten Reihe des Brettes
	
	public  Bitmap[] m_arBmpFiguren;		// Images fuer Schachfiguren und Markierungen
	private Bitmap mBmpMarkLegalesZielfeld, mBmpMarkFigurBeruehrt;
	private Bitmap mBmpSchachuhrWeiss,  mBmpSchachuhrSchwarz;
	private float m_fOffsetXSchachuhrWeiss, m_fOffsetXSchachuhrSchwarz, m_fOffsetYSchachuhr;
	private float m_fOffsetXSchachuhrDisplayWeiss, m_fOffsetXSchachuhrDisplaySchwarz, m_fOffsetYSchachuhrDisplay;
	private Bitmap mBmpRahmenSchachuhrWeiss,  mBmpRahmenSchachuhrSchwarz;
	private float m_fOffsetXRahmenSchachuhrWeiss;
	private float m_fOffsetXRahmenSchachuhrSchwarz; 
	private float m_fOffsetYRahmenSchachuhr;
	
	private String m_strPlayerNameWeiss;
	private String m_strPlayerNameSchwarz;
	
	private float m_fOffsetXSpielernameWeiss, m_fOffsetXSpielernameSchwarz, m_fOffsetYSpielername;
	private float m_fOffsetXFortschrittBot, m_fOffsetYFortschrittBot;
	public Bitmap[] m_arBmpBorduereOben;			// Horizontale Borduere Oben
	public Bitmap[] m_arBmpBorduereUnten;		// Horizontale Borduere Unten
	public Bitmap[] m_arBmpBorduereLinks;		// Vertikale Borduere Links
	public Bitmap[] m_arBmpBorduereRechts;		// Vertikale Borduere Rechts
	public Bitmap m_BmpBorduereEckeLinksOben, m_BmpBorduereEckeLinksUnten, m_BmpBorduereEckeRechtsOben, m_BmpBorduereEckeRechtsUnten;	// Eckborduere
	
	/**
	 * When true, the board, its border tiles and its markings are drawn point-mirrored. The corner
	 * pieces and everything outside the board are unaffected.
	 */
	private boolean m_bRotateBoard;

	/**
	 * Static, so the button list is shared by all instances of this view. Each entry's id selects
	 * which state and bitmaps are used to draw it.
	 */
	public static List<ButtonInfoCanvas> m_listButtonInfo;
	private EnumButtonZustand enumBtnCfgSpeichernZustand;
	private EnumButtonZustand enumBtnChatMsgSendenZustand;
	private EnumButtonZustand enumBtnDreheBrettZustand;
	private EnumButtonZustand enumBtnHilfeZustand;
	private EnumButtonZustand enumBtnOffenePartieSpeichernZustand;
	private EnumButtonZustand enumBtnPartieZugAnfangZustand;
	private EnumButtonZustand enumBtnPartieZugEndeZustand;
	private EnumButtonZustand enumBtnPartieZugVorZustand;
	private EnumButtonZustand enumBtnPartieZugZurueckZustand;
	private Bitmap mBmpCfgSpeichern, mBmpCfgSpeichern_Pressed, mBmpCfgSpeichern_Grey;
	private Bitmap mBmpOffenePartieSpeichern, mBmpOffenePartieSpeichern_Grey, mBmpOffenePartieSpeichern_Pressed;
	private Bitmap mBmpPartieZugAnfang, mBmpPartieZugAnfang_Grey, mBmpPartieZugAnfang_Pressed;
	private Bitmap mBmpPartieZugZurueck, mBmpPartieZugZurueck_Grey, mBmpPartieZugZurueck_Pressed;
	private Bitmap mBmpPartieZugVor, mBmpPartieZugVor_Grey, mBmpPartieZugVor_Pressed;
	private Bitmap mBmpPartieZugEnde, mBmpPartieZugEnde_Grey, mBmpPartieZugEnde_Pressed;
	private Bitmap mBmpDreheBrett, mBmpDreheBrett_Pressed;
	private Bitmap mBmpChatMsgSenden, mBmpChatMsgSenden_Grey, mBmpChatMsgSenden_Pressed;

	private Bitmap mBmpSchlagschach, mBmpSchlagschach_Grey, mBmpSchlagschach_Pressed;
	private Bitmap mBmpVerwandlungsschach, mBmpVerwandlungsschach_Grey, mBmpVerwandlungsschach_Pressed;
	private Bitmap mBmpZylinderschach;

	

	/**
	 * Draws the board with its borders and markings, both clocks, the move notation, player names,
	 * chat line, bot progress, the visible buttons and the separator lines. Game state is read
	 * from G. Drawing also updates the elapsed times in G and resets pressed buttons, so each
	 * redraw changes state.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// The start time of the side to move is taken only on the very first draw. Later redraws
		// measure from that same instant.
		if (m_nOnDrawCnt == 0)
		{
			if (G.enumFarbeamZug == EnumFarbe.weiss)
			{
				m_lStartTimeMillisWhite = System.currentTimeMillis();
			}
			else
			{
				m_lStartTimeMillisBlack = System.currentTimeMillis();
			}
		}
		m_nOnDrawCnt++;
		
		for (int i = 0; i < G.CntReihe; i++)
		{
			for (int j = 0; j < G.CntLinie; j++)
			{
				float x = m_dBmpOffsetX + m_nBmpBreite * j;
				// Row 0 is the bottom row and rows grow upward. With m_nBmpHoehe 80, row 2 is
				// drawn at m_dBmpOffsetY - 160.
				float y = m_dBmpOffsetY - m_nBmpHoehe * i;
				// Borders are drawn from inside the square loop, only for squares on the outer
				// edge. Each border tile lines up with its row or file.
				if (i == G.CntReihe - 1)
				{
					if (!m_bRotateBoard)
					{
						// The top border is shifted up by the height of its first tile. All top
						// tiles are placed as if they had that height.
						canvas.drawBitmap(m_arBmpBorduereOben[j], x, y - m_arBmpBorduereOben[0].getHeight(), mLinePaint);	// Oberstes Borduere
					}
					else
					{
						// When rotated, the border tiles are taken in reverse order so their
						// labels follow the mirrored squares. With 8 files, screen file 0 shows
						// tile 7.
						canvas.drawBitmap(m_arBmpBorduereOben[G.CntLinie - 1 - j], x, y - m_arBmpBorduereOben[0].getHeight(), mLinePaint);	// Oberstes Borduere
					}
				}
				if (i == 0)
				{
					if (!m_bRotateBoard)
					{
						canvas.drawBitmap(m_arBmpBorduereUnten[j], x, m_nBmpHoehe + y, mLinePaint);						// Unterstes Borduere
					}
					else
					{
						canvas.drawBitmap(m_arBmpBorduereUnten[G.CntLinie - 1 - j], x, m_nBmpHoehe + y, mLinePaint);						// Unterstes Borduere
					}
				}
				if (j == 0)
				{
					if (!m_bRotateBoard)
					{
						canvas.drawBitmap(m_arBmpBorduereLinks[i], x - m_arBmpBorduereLinks[0].getWidth(), y, mLinePaint);	// Linkestes Borduere 
					}
					else
					{
						canvas.drawBitmap(m_arBmpBorduereLinks[G.CntReihe - 1 - i], x - m_arBmpBorduereLinks[0].getWidth(), y, mLinePaint);	// Linkestes Borduere 
					}
				}
				if (j == G.CntLinie - 1)
				{
					if (!m_bRotateBoard)
					{
						canvas.drawBitmap(m_arBmpBorduereRechts[i], m_nBmpBreite + x, y, mLinePaint);						// Rechtestes Borduere 
					}
					else
					{
						canvas.drawBitmap(m_arBmpBorduereRechts[G.CntReihe - 1 - i], m_nBmpBreite + x, y, mLinePaint);						// Rechtestes Borduere 
					}
				}
				// The corner pieces are not mirrored on rotation. All four corners are offset by
				// the width of the top-left corner bitmap.
				if ((i == G.CntReihe - 1) && (j == 0))		// Eckborduere
				{
					canvas.drawBitmap(m_BmpBorduereEckeLinksOben, x - m_BmpBorduereEckeLinksOben.getWidth(), y - m_BmpBorduereEckeLinksOben.getWidth(), mLinePaint);
				}
				if ((i == G.CntReihe - 1) && (j == G.CntLinie - 1))
				{
					canvas.drawBitmap(m_BmpBorduereEckeRechtsOben, m_nBmpBreite + x, y - m_BmpBorduereEckeLinksOben.getWidth(), mLinePaint);
				}
				if ((i == 0) && (j == 0))
				{
					canvas.drawBitmap(m_BmpBorduereEckeLinksUnten, x - m_BmpBorduereEckeLinksOben.getWidth(), m_nBmpHoehe + y, mLinePaint);
				}
				if ((i == 0) && (j == G.CntLinie - 1))
				{
					canvas.drawBitmap(m_BmpBorduereEckeRechtsUnten, m_nBmpBreite + x, m_nBmpHoehe + y, mLinePaint);
				}
				// The square's image is drawn before its marking, so the marker overlays the
				// piece.
				if (!m_bRotateBoard)
				{
					canvas.drawBitmap(m_arBmpFiguren[G.HoleBitmapIdxZurPosition(i, j, G.Feld)], x, y, mLinePaint);
				}
				else
				{
					// When rotated, the board is point-mirrored: screen cell (i, j) shows square
					// (CntReihe-1-i, CntLinie-1-j). For example, with 8 rows and files, the
					// bottom-left cell shows square [7][7].
					canvas.drawBitmap(m_arBmpFiguren[G.HoleBitmapIdxZurPosition(G.CntReihe - 1 - i, G.CntLinie - 1 - j, G.Feld)], x, y, mLinePaint);
				}
				if (!m_bRotateBoard)
				{
					// In diagram mode a touched square is drawn unmarked. Because of the else-if,
					// it does not fall through to the target-square marker either. Legal target
					// markers are still shown in that mode.
					if ((G.Feld[i][j].Markierung == EnumMarkierung.beruehrt) && (!G.IstSchachdiagrammModus))
					{
						canvas.drawBitmap(mBmpMarkFigurBeruehrt, x, y, mLinePaint);
					}
					else if (G.Feld[i][j].Markierung == EnumMarkierung.legales_zielfeld)
					{
						canvas.drawBitmap(mBmpMarkLegalesZielfeld, x, y, mLinePaint);
					}
				}
				else
				{
					// Markings use the same mirrored indices as the pieces, so they stay on the
					// square they belong to.
					if ((G.Feld[G.CntReihe - 1 - i][G.CntLinie - 1 - j].Markierung == EnumMarkierung.beruehrt) && (!G.IstSchachdiagrammModus))
					{
						canvas.drawBitmap(mBmpMarkFigurBeruehrt, x, y, mLinePaint);
					}
					else if (G.Feld[G.CntReihe - 1 - i][G.CntLinie - 1 - j].Markierung == EnumMarkierung.legales_zielfeld)
					{
						canvas.drawBitmap(mBmpMarkLegalesZielfeld, x, y, mLinePaint);
					}
				}
			}
		}

		// Inhalte der Schachuhren zeichnen - beginnend von links
		double dHelp = 0.02 * G.heightView;
		float fHelp = Double.valueOf(dHelp).floatValue();
		canvas.drawBitmap(mBmpSchachuhrWeiss, m_fOffsetXSchachuhrWeiss, m_fOffsetYSchachuhr, mSchachuhrPaint);
		canvas.drawBitmap(mBmpSchachuhrSchwarz, m_fOffsetXSchachuhrSchwarz, m_fOffsetYSchachuhr, mSchachuhrPaint);
		// Rahmen um die Schachuhr der Farbe am Zug
		if (G.enumFarbeamZug == EnumFarbe.weiss)
		{
			canvas.drawBitmap(mBmpRahmenSchachuhrWeiss, m_fOffsetXRahmenSchachuhrWeiss, m_fOffsetYRahmenSchachuhr, mSchachuhrPaint);
		}
		else
		{
			canvas.drawBitmap(mBmpRahmenSchachuhrSchwarz, m_fOffsetXRahmenSchachuhrSchwarz, m_fOffsetYRahmenSchachuhr, mSchachuhrPaint);
		}

		// The totals are reset to the values saved before the move on every frame, and only then
		// is the running time added. Adding to the previous frame's total instead would count the
		// same interval again on each redraw.
		G.lElapsedTotalTimeWhite = G.lElapsedTotalTimeWhiteBeforeMove;
		G.lElapsedTotalTimeBlack = G.lElapsedTotalTimeBlackBeforeMove;
		long lCurrentTimeMillis = System.currentTimeMillis();
		// The clock runs only while the game waits for a source or target square. In any other
		// state both clocks show the saved totals unchanged.
		if ((G.enumSpielzustand == EnumSpielzustand.nicht_gewaehlt) || (G.enumSpielzustand == EnumSpielzustand.quellfeld_gewaehlt))
		{
			if (G.enumSpielmodus != EnumSpielmodus.zwei_spieler_netzwerk)
			{
				if (G.enumFarbeamZug == EnumFarbe.weiss)
				{
					G.lElapsedTotalTimeWhite += (lCurrentTimeMillis - m_lStartTimeMillisWhite);
				}
				else
				{
					G.lElapsedTotalTimeBlack += (lCurrentTimeMillis - m_lStartTimeMillisBlack);
				}
			}
			else
			{
				// In network play only the local player's clock advances, and only while that
				// player is to move. The opponent's clock stays at its saved total.
				if ((G.enumFarbeSpieler == EnumFarbe.weiss) && (G.enumFarbeamZug == EnumFarbe.weiss))
				{
					G.lElapsedTotalTimeWhite += (lCurrentTimeMillis - m_lStartTimeMillisWhite);
				}
				else if ((G.enumFarbeSpieler == EnumFarbe.schwarz) && (G.enumFarbeamZug == EnumFarbe.schwarz))
				{
					G.lElapsedTotalTimeBlack += (lCurrentTimeMillis - m_lStartTimeMillisBlack);
				}
			}
		}
		
		canvas.drawText(G.ConvertMilliSecondsToChessClockTimeFormat(G.lElapsedTotalTimeWhite), m_fOffsetXSchachuhrDisplayWeiss, m_fOffsetYSchachuhrDisplay, mSchachuhrPaint);	// Schachuhrinhalt Weiss
		// In zwei_spieler mode Black's clock text is drawn turned 180°. In every other mode it is
		// drawn upright like White's.
		if (G.enumSpielmodus != EnumSpielmodus.zwei_spieler)
		{
			canvas.drawText(G.ConvertMilliSecondsToChessClockTimeFormat(G.lElapsedTotalTimeBlack), m_fOffsetXSchachuhrDisplaySchwarz, m_fOffsetYSchachuhrDisplay, mSchachuhrPaint);		// Schachuhrinhalt Schwarz
		}
		else	// Sonderbehandlung wenn die integrierte Anzeige der Schachuhrinhalte um 180° gedreht werden soll
		{
			// save and restore keep the rotation confined to this one text. Everything drawn
			// afterwards uses the unrotated canvas.
			canvas.save();
			float widthText = mSchachuhrPaint.measureText(G.ConvertMilliSecondsToChessClockTimeFormat(G.lElapsedTotalTimeBlack));
			float heightText = mSchachuhrPaint.getTextSize();
			// The pivot lies at 5/8 of the text width and half the text size above the baseline.
			// With widthText 80 and text size 24, the pivot is 50 right of the start and 12 above
			// the baseline. The rotated text then spans 20 to 100 right of the start instead of 0
			// to 80, and its glyphs hang down from 24 above the baseline. So it stays in the same
			// band, turned upside down, shifted a quarter of its width to the right.
			canvas.rotate(180, m_fOffsetXSchachuhrDisplaySchwarz + (5.0f * widthText / 8.0f), m_fOffsetYSchachuhrDisplay - (heightText / 2.0f));
			canvas.drawText(G.ConvertMilliSecondsToChessClockTimeFormat(G.lElapsedTotalTimeBlack), m_fOffsetXSchachuhrDisplaySchwarz, m_fOffsetYSchachuhrDisplay, mSchachuhrPaint);		// Schachuhrinhalt Schwarz
			canvas.restore();
		}
		
		// The move notation is drawn at the x midpoint of the two clock offsets. For example,
		// clocks at 40 and 440 put the text at 240.
		canvas.drawText(G.strNotationAktuellerZug, Double.valueOf(m_fOffsetXSchachuhrWeiss + 0.5 * (m_fOffsetXSchachuhrSchwarz - m_fOffsetXSchachuhrWeiss)).floatValue(), m_fOffsetYSchachuhrDisplay, mHalbzugPaint);			// Zuganzeige in der Mitte
		
		canvas.drawText(m_strPlayerNameWeiss, m_fOffsetXSpielernameWeiss, m_fOffsetYSpielername, mSpielernamePaint);				// Spielername Weiss (Spieler)
		canvas.drawText(m_strPlayerNameSchwarz, m_fOffsetXSpielernameSchwarz, m_fOffsetYSpielername, mSpielernamePaint);			// Spielername Schwarz (Spieler oder Bot)
		canvas.drawText(G.strReceivedChatMessage, m_fOffsetXChatZeile, m_fOffsetYChatZeile, mChatMsgPaint);		// Chatzeile
		if (G.enumSpielmodus == EnumSpielmodus.ein_spieler)		// Bot vs Spieler
		{																						
			String text = "";
			// The bot's progress text appears only while the bot is to move. Otherwise an empty
			// string is drawn, which leaves the line blank.
			if (G.enumFarbeamZug != G.enumFarbeSpieler)
			{
				text = G.FortschrittBot;
			}
			canvas.drawText(text, m_fOffsetXFortschrittBot, m_fOffsetYFortschrittBot, mFortschrittBotPaint);	// Fortschrittsanzeige eigener Zugberechungen durch den Bot
		}
		
		// Alle aktuell sichtbaren Buttons zeichnen
		for (int i = 0; i < m_listButtonInfo.size(); i++)
		{
			// compareTo(...) == 0 is an exact, case-sensitive match on the button id. A button
			// whose id matches no branch, or whose state has no branch, is not drawn.
			if (m_listButtonInfo.get(i).m_strButtonID.compareTo("cfgspeichern") == 0)
			{
				if (enumBtnCfgSpeichernZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpCfgSpeichern, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnCfgSpeichernZustand == EnumButtonZustand.pressed)
				{
					// A pressed button is drawn pressed for exactly one frame and is set back to
					// aktiv here. The next redraw shows the normal image again. The same pattern
					// is used for every button below.
					enumBtnCfgSpeichernZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpCfgSpeichern_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnCfgSpeichernZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpCfgSpeichern_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("offenepartiespeichern") == 0)
			{
				if (enumBtnOffenePartieSpeichernZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpOffenePartieSpeichern, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnOffenePartieSpeichernZustand == EnumButtonZustand.pressed)
				{
					enumBtnOffenePartieSpeichernZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpOffenePartieSpeichern_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnOffenePartieSpeichernZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpOffenePartieSpeichern_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("partiezuganfang") == 0)
			{
				if (enumBtnPartieZugAnfangZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpPartieZugAnfang, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugAnfangZustand == EnumButtonZustand.pressed)
				{
					enumBtnPartieZugAnfangZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpPartieZugAnfang_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugAnfangZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpPartieZugAnfang_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("partiezugzurueck") == 0)
			{
				if (enumBtnPartieZugZurueckZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpPartieZugZurueck, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugZurueckZustand == EnumButtonZustand.pressed)
				{
					enumBtnPartieZugZurueckZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpPartieZugZurueck_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugZurueckZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpPartieZugZurueck_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("partiezugvor") == 0)
			{
				if (enumBtnPartieZugVorZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpPartieZugVor, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugVorZustand == EnumButtonZustand.pressed)
				{
					enumBtnPartieZugVorZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpPartieZugVor_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugVorZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpPartieZugVor_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("partiezugende") == 0)
			{
				if (enumBtnPartieZugEndeZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpPartieZugEnde, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugEndeZustand == EnumButtonZustand.pressed)
				{
					enumBtnPartieZugEndeZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpPartieZugEnde_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugEndeZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpPartieZugEnde_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("brettdrehen") == 0)
			{
				// The rotate button has no greyed image; a greyed state draws nothing for it. The
				// help button below behaves the same way.
				if (enumBtnDreheBrettZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpDreheBrett, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnDreheBrettZustand == EnumButtonZustand.pressed)
				{
					enumBtnDreheBrettZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpDreheBrett_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("chatmsgsenden") == 0)
			{
				if (enumBtnChatMsgSendenZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpChatMsgSenden, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnChatMsgSendenZustand == EnumButtonZustand.pressed)
				{
					enumBtnChatMsgSendenZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpChatMsgSenden_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnChatMsgSendenZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpChatMsgSenden_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("schlagschach") == 0)	)
			{
				if (enumBtnSchlagschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpSchlagschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnSchlagschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpSchlagschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnSchlagschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnSchlagschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpSchlagschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("verwandlungsschach") == 0)	)
			{
				if (enumBtnVerwandlungsschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpVerwandlungsschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnVerwandlungsschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpVerwandlungsschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnVerwandlungsschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnVerwandlungsschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpVerwandlungsschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("zylinderschach") == 0)	)
			{
				if (enumBtnZylinderschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpZylinderschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnZylinderschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpZylinderschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnZylinderschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnZylinderschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpZylinderschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("atomschach") == 0)	)
			{
				if (enumBtnAtomschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpAtomschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnAtomschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpAtomschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnAtomschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnAtomschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpAtomschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("tuerkischschach") == 0)	)
			{
				if (enumBtnTuerkischschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpTuerkischschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnTuerkischschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpTuerkischschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnTuerkischschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnTuerkischschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpTuerkischschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("maharadschaschach") == 0)	)
			{
				if (enumBtnMaharadschaschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpMaharadschaschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnMaharadschaschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpMaharadschaschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnMaharadschaschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnMaharadschaschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpMaharadschaschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("turmspringerschach") == 0)	)
			{
				if (enumBtnTurmspringerschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpTurmspringerschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnTurmspringerschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpTurmspringerschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnTurmspringerschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnTurmspringerschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpTurmspringerschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("laeuferspringerschach") == 0)	)
			{
				if (enumBtnLaeuferspringerschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpLaeuferspringerschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnLaeuferspringerschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpLaeuferspringerschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnLaeuferspringerschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnLaeuferspringerschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpLaeuferspringerschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("superspringerschach") == 0)	)
			{
				if (enumBtnSuperspringerschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpSuperspringerschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnSuperspringerschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpSuperspringerschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnSuperspringerschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnSuperspringerschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpSuperspringerschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("narrschach") == 0)	)
			{
				if (enumBtnNarrschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpNarrschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnNarrschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpNarrschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnNarrschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnNarrschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpNarrschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("hilfe") == 0)	)
			{
				if (enumBtnHilfeZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpHilfe, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnHilfeZustand == EnumButtonZustand.pressed)
				{
					enumBtnHilfeZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpHilfe_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
		}

		// Horizontale Trennlinien zeichnen (nur die für Variantenanzeige und Chat)
		canvas.drawLine(0, G.heightView * GetFractionVertikalArea(EnumGameActivityYOffset.variationinfos), m_widthPixel, G.heightView * GetFractionVertikalArea(EnumGameActivityYOffset.variationinfos), mSeparatorLinePaint);
		// The separator y positions are heightView times the fraction for each area. The vertical
		// line below runs at half the view width, between the same two heights.
		canvas.drawLine(0, G.heightView * GetFractionVertikalArea(EnumGameActivityYOffset.chat), m_widthPixel, G.heightView * GetFractionVertikalArea(EnumGameActivityYOffset.chat), mSeparatorLinePaint);
		// Vertikale Trennlinie zeichnen (nur die zwischen Variantenanzeige und Chat)
		canvas.drawLine(0.5f * Double.valueOf(m_widthPixel).floatValue(), G.heightView * GetFractionVertikalArea(EnumGameActivityYOffset.variationinfos), 0.5f * Double.valueOf(m_widthPixel).floatValue(), G.heightView * GetFractionVertikalArea(EnumGameActivityYOffset.chat), mSeparatorLinePaint);
	}
}
