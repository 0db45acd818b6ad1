package com.selvadex.chessvariationsfree;

//---------------------------------------------------------------------------------------------------------------------
public class Zug
{
	public Position posQuelle;
	public Position posZiel;
	
	/**
	 * Both positions stay null until the caller sets them.
	 */
	Zug()
	{
		
	}
}
