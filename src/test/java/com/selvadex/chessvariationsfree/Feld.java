package com.selvadex.chessvariationsfree;

import java.lang.reflect.Field;

// Test helper: touches a board square where GameView draws it (its own offsets and square size).
class Feld
{
	static float wert(Object o, String strFeld)
	{
		try
		{
			Field f = o.getClass().getDeclaredField(strFeld);
			f.setAccessible(true);
			return ((Number) f.get(o)).floatValue();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	static boolean gedreht(Geraet geraet)
	{
		try
		{
			Field f = GameView.class.getDeclaredField("m_bRotateBoard");
			f.setAccessible(true);
			return f.getBoolean(geraet.ansicht());
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	static void tippe(Geraet geraet, int nReihe, int nLinie)
	{
		Object v = geraet.ansicht();
		if (gedreht(geraet))
		{
			nReihe = G.CntReihe - 1 - nReihe;
			nLinie = G.CntLinie - 1 - nLinie;
		}
		float b = wert(v, "m_nBmpBreite"), h = wert(v, "m_nBmpHoehe");
		geraet.tippe((int) (wert(v, "m_dBmpOffsetX") + nLinie * b + b / 2), (int) (wert(v, "m_dBmpOffsetY") - nReihe * h + h / 2));
	}

	// a square of the first row on the constructor's board
	static void tippeErsteReihe(Geraet geraet, int nLinie)
	{
		Object v = geraet.ansicht();
		float b = wert(v, "m_nSchachfeldBreite"), h = wert(v, "m_nSchachfeldHoehe");
		geraet.tippe((int) (wert(v, "m_dOffsetXSchachbrett") + nLinie * b + b / 2), (int) (wert(v, "m_dOffsetYSchachbrett") + h / 2));
	}

	// cell k of the constructor's row or column strip ("row": 6..10, "col": 5..10)
	static void tippeLeiste(Geraet geraet, String strID, int k)
	{
		ButtonInfoCanvas b = geraet.knopf(strID);
		int n = strID.equals("row") ? 5 : 6;
		geraet.tippe((int) b.m_dOffsetX + b.m_nBreite * (2 * k + 1) / (2 * n), (int) b.m_dOffsetY + b.m_nHoehe / 2);
	}

	static void zug(Geraet geraet, int r1, int l1, int r2, int l2)
	{
		tippe(geraet, r1, l1);
		tippe(geraet, r2, l2);
	}
}
