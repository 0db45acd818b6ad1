/*
 * Three game states: partie_offen, matt and patt.
 */
package com.selvadex.chessvariationsfree;

enum EnumPartiezustand
{
	partie_offen,
	matt,
	patt
}
