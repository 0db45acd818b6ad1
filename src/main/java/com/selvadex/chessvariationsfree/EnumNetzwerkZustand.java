package com.selvadex.chessvariationsfree;

/*
Bedeutung EnumNetzwerkZustand:
nicht_eingeloggt -> es wurde noch kein Login durchgefuehrt
eingeloggt -> es wurde ein Login durchgefuehrt
variation_gewaehlt -> es wurde bereits eine Variation gewaehlt
brett_eroeffnet -> ein Brett wurde eroeffnet
brett_beigetreten -> einem Brett wurde beigetreten
*/

enum EnumNetzwerkZustand 
{

	/**
	 * The order follows the session steps. The last two are the open-a-board and join-a-board
	 * outcomes.
	 */
	nicht_eingeloggt,
	eingeloggt,
	variation_gewaehlt,
	brett_eroeffnet,
	brett_beigetreten
	
}
