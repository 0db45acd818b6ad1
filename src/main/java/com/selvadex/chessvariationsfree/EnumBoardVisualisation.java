/*
 * Three board display modes: normal, schwarz_gedreht and doppelfigur.
 */
package com.selvadex.chessvariationsfree;

enum EnumBoardVisualisation
{
	normal,
	schwarz_gedreht,
	doppelfigur
}
