package com.selvadex.chessvariationsfree;

//---------------------------------------------------------------------------------------------------------------------
public class ZugUndZielfigur
{
	public Zug m_Zug;
	// Figur auf dem Zielfeld nach dem Zug (entscheidet die Bauernumwandlung beim Nachspielen)
	public String m_strZielfigur;
	
	/**
	 * m_Zug and m_strZielfigur stay null until the caller sets them.
	 */
	ZugUndZielfigur()
	{
		
	}
}
