/*
 * Three direction values: links, rechts and egal.
 */
package com.selvadex.chessvariationsfree;

enum EnumZugrichtung 
{
	links,
	rechts,
	egal
	
}
