package com.selvadex.chessvariationsfree;

/**
 * loginname, savevariation and chatmessage each select their own set of allowed characters.
 */
enum EnumZeichensatz // Art der Eingabe, nach der sich der erlaubte Zeichensatz richtet
{
	loginname,
	savevariation,
	chatmessage
}
