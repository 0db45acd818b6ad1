/*
 * Five section keys: statusanzeigen, spielbrett, funktionsleiste, variationinfos, chat.
 */
package com.selvadex.chessvariationsfree;

enum EnumGameActivityYOffset
{
	statusanzeigen,
	spielbrett,
	funktionsleiste,
	variationinfos,
	chat
}
