/*
 * Holds one square's piece string, colour and marking. The no-argument constructor sets an empty
 * piece string and leaves Farbe and Markierung null.
 */
package com.selvadex.chessvariationsfree;

//---------------------------------------------------------------------------------------------------------
public class FeldDaten
{
	String		Figur;
	EnumFarbe		Farbe;
	EnumMarkierung	Markierung;
	
	FeldDaten()
	{
		Figur = new String();
	}
	
	FeldDaten(String Figur, EnumFarbe Farbe, EnumMarkierung Markierung)
	{
		this.Figur = Figur;
		this.Farbe = Farbe;
		this.Markierung = Markierung;
	}
}
