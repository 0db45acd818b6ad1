/*
 * Three language values: englisch, deutsch and russisch.
 */
package com.selvadex.chessvariationsfree;

enum EnumSprache
{
	englisch,
	deutsch,
	russisch
}
