package com.selvadex.chessvariationsfree;

//---------------------------------------------------------------------------------------------------------------------
public class Position
{
	public int nReihe;
	public int nLinie;
	
	/**
	 * With this constructor both fields default to 0.
	 */
	Position()
	{
		
	}
	Position(int nReihe, int nLinie)
	{
		this.nReihe = nReihe;
		this.nLinie = nLinie;
	}
}
