package com.selvadex.chessvariationsfree;

/**
 * Display state kept per button: usable, greyed out or pressed.
 */
enum EnumButtonZustand // fuers Buttonarray muessen wir uns die Zustaende merken...
{
	aktiv,
	greyed,
	pressed
}
