/*
 * Three phases of a button press: initial, pressed, pressed_over.
 */
package com.selvadex.chessvariationsfree;

enum EnumButtonPressedPhase
{
	initial,
	pressed,
	pressed_over
}
