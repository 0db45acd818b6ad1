package com.selvadex.chessvariationsfree;

/**
 * quellfeld_gewaehlt means a source square has been picked for the next move.
 */
enum EnumSpielzustand
{
	nicht_gewaehlt, // d.h. noch kein Feld beruehrt worden oder
							// zum letzten mal ein nun ungueltiges beruehrt worden.
	quellfeld_gewaehlt,
	matt,
	patt
	
}
