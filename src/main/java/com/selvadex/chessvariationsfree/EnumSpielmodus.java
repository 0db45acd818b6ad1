/*
 * Mode held in G.enumSpielmodus; zwei_spieler_netzwerk triggers server cleanup.
 */
package com.selvadex.chessvariationsfree;

enum EnumSpielmodus
{
	ein_spieler,
	zwei_spieler,
	zwei_spieler_netzwerk
}
