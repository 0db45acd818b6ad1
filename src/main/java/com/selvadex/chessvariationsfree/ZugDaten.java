package com.selvadex.chessvariationsfree;

import java.util.List;

//---------------------------------------------------------------------------------------------------------------------
public class ZugDaten
{
	public Position posQuelle;
	public Position posZiel;
	// Figuren und Farben auf Quell- und Zielfeld vor dem Zug ("E" = leer)
	public String strFigurQuelle;
	public String strFigurZiel;
	public EnumFarbe enumFarbeQuelle;
	public EnumFarbe enumFarbeZiel;
	// weitere Felder, die der Zug veraendert hat, mit ihrem alten Inhalt
	public List<FigurUndPosition> listUmgebung;
	
	/**
	 * All fields stay null until G.DoZug sets them.
	 */
	ZugDaten()
	{
		
	}
}
