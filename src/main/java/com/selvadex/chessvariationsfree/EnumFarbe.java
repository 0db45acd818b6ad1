/*
 * Piece colour, stored in FeldDaten.Farbe and FigurUndPosition.enumFarbe.
 */
package com.selvadex.chessvariationsfree;

enum EnumFarbe
{
	schwarz,
	weiss
}
