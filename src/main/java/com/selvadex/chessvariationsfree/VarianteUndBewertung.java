package com.selvadex.chessvariationsfree;

import java.util.List;

//---------------------------------------------------------------------------------------------------------------------
public class VarianteUndBewertung
{
	public List<Zug> m_Variante;
	public double m_dBewertung;
	public int m_nTiefe;
	public int m_nWeisserKoenigAbdraengung;
	
	/**
	 * m_Variante stays null until the caller sets it; the numbers default to 0.
	 */
	VarianteUndBewertung()
	{
		
	}
}
