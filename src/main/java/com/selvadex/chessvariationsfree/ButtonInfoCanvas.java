package com.selvadex.chessvariationsfree;

/*
-Bedeutung: In dieser Klasse sind Informationen gespeichert, die
fuer die Erzeugung eines Buttons benoetigt werden
    m_strButtonID
    m_dOffsetX
    m_dOffsetY
    m_nBreite
    m_nHoehe
*/

public class ButtonInfoCanvas
{

    /**
     * Width and height are whole ints, while both offsets are floats.
     */
    int m_nBreite;
    int m_nHoehe;
    String m_strButtonID;
    float m_dOffsetX; // linker Vergleichsrand
    float m_dOffsetY;

}
