/*
 * Five section keys, from variationeinst down to functionbutton.
 */
package com.selvadex.chessvariationsfree;

enum EnumVariationctorActivityYOffset
{
	variationeinst,
	boardsizeeinst,
	figureplacement,
	figurepool,
	functionbutton
}
