package com.selvadex.chessvariationsfree;

/**
 * States of the continue-game prompt. initial means nothing is saved and nothing was asked.
 */
enum EnumAlertsFortsetzungZustand
{
	initial, // bzw. nichts gespeichert und nicht gefragt
	fortsetzung_gespeichert, // nichts gespeichert, aber gefragt + Ja beantwortet + gespeichert
	keine_fortsetzung_gespeichert,
	fortsetzung_gewaehlt, // Spiel gespeichert und gefragt + Ja beantwortet
	neues_spiel_gewaehlt
}
