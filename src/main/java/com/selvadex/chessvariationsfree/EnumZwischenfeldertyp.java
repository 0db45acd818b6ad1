/*
 * Two kinds of in-between squares: diagonal and orthogonal.
 */
package com.selvadex.chessvariationsfree;

enum EnumZwischenfeldertyp
{
	diagonal,
	orthogonal
}
