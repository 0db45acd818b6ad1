/*
 * Marking state of a square, stored in FeldDaten.Markierung.
 */
package com.selvadex.chessvariationsfree;

enum EnumMarkierung
{
	unmarkiert,
	beruehrt,
	legales_zielfeld
}
