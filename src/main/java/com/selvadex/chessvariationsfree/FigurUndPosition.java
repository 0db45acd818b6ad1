/*
 * Pairs a piece string and colour with a Position; only pos is created, so strFigur and enumFarbe
 * start as null.
 */
package com.selvadex.chessvariationsfree;

//---------------------------------------------------------------------------------------------------------------------
public class FigurUndPosition
{
	public String strFigur;
	public EnumFarbe enumFarbe;
	public Position pos;
	
	FigurUndPosition()
	{
		pos = new Position();
	}
}
