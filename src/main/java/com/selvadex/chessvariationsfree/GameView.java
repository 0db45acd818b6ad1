package com.selvadex.chessvariationsfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import java.io.LineNumberReader;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GameView extends View {

	/**
	 * Static, so every GameView instance reads and writes the same button list.
	 */
	public static List<ButtonInfoCanvas> m_listButtonInfo;
	
	private int m_nOnDrawCnt = 0;
		
	/**
	 * Starts at 0 for a new view.
	 */
	public int m_nHalbzugNavigationIdx=0;
	
	// time values at start of turn
	private long m_lStartTimeMillisWhite=0;
	private long m_lStartTimeMillisBlack=0;
	
	private Paint mLinePaint;
    	private Paint mLinePaint2;
    	private Paint mSeparatorLinePaint;
    	private Paint mSpielernamePaint;
	private Paint mChatMsgPaint;
    	private Paint mFortschrittBotPaint;	
        private Paint mSchachuhrPaint;	
        private Paint mHalbzugPaint;	
        private Paint mTestPaint;
    
    //////////////////////////////////////////////////////////////////////////////////////////
    // Layout areas
    /////////////////////////////////////////////////////////////////////////////////////////
    public float m_fFractionAdArea = 0.0f; // percentage of whole GameView ViewPort to use for AdMob
    /**
     * Together with the ad fraction of 0.0, these area fractions add up to exactly 1.0 (0.11 + 0.7
     * + 0.06 + 0.08 + 0.05). Enlarging one area therefore needs another to shrink by the same
     * amount to keep that total. On a viewport 1000 pixels high, the board gets 700 pixels and the
     * status area 110.
     */
    public float m_fFractionStatusAnzeigenArea = 0.11f; // percentage of whole GameView ViewPort to use for Status info
    public float m_fFractionSpielbrettArea = 0.7f; // percentage of whole GameView ViewPort to use for game Board
    public float m_fFractionFunktionsleisteArea = 0.06f; // percentage of whole GameView ViewPort to use for Funktionsleiste = Icon Buttons: All, Options & save game
    public float m_fFractionVariationInfosArea = 0.08f; // percentage of whole GameView ViewPort to use for game Variation Buttons and Info
	public float m_fFractionChatArea = 0.05f; // percentage of whole GameView ViewPort to use for chat
        private float m_fYLineFunctionButton; // y line coordinate of three non-variation function Buttons (Help, ChatConfig, SaveGame etc.)
        private float m_fYLineGlobaleVariationButton; // y-Koordinate (Zeile) eine unterhalb der Status-Anzeigen-Buttons durchgehende Variationsauswahl-Buttons global, verwendet für die Variante, die im Spiel auf alle Figurzüge betroffen ist 
	
	/////////////////////////////
	// Vertical offset of game view, default = 0 
	// Necessary to shift game view downwards when showing AdMob
	public float m_fProzShiftHeightViewForAd=0f;
	
	/**
	 * Null until a reader is assigned.
	 */
	private LineNumberReader linereader = null;
    	
	public CancelFlagThread m_threadSendeNachricht;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this view.
	 * Constructing the view on a thread without a Looper throws.
	 */
	private Handler handler = new Handler();
	/**
	 * Final, so every user shares one lock object for the life of the view. Being reentrant, a
	 * thread that locks it more than once must unlock it as many times.
	 */
	final Lock m_lockSendeNachricht = new ReentrantLock();    
    	
    	private Context m_Ctxt;
    	
    private int m_widthPixel;       // width of view in pixel
    
        public Bitmap[] m_arBmpFiguren; 
    	// chess coordinate marker
    	private Bitmap mBmpMarkLegalesZielfeld = null;
        private Bitmap mBmpMarkFigurBeruehrt = null;
	// Schachuhren
	private Bitmap mBmpSchachuhrWeiss = null;
	private Bitmap mBmpSchachuhrSchwarz = null;
	private float m_fOffsetXSchachuhrWeiss = 0; // fOffsetX als float, da sich die Positionen der Offsets je nachdem ob das Brett gedreht wird oder nicht oft vertauschen
    	private float m_fOffsetXSchachuhrSchwarz = 0;
    	private float m_fOffsetYSchachuhr = 0;
    	// display unten an der kleinen Flaeche: wo wird die verbleibende Zeit dargestellt?
    	private float m_fOffsetXSchachuhrDisplayWeiss = 0;
    	private float m_fOffsetXSchachuhrDisplaySchwarz = 0;
    	private float m_fOffsetYSchachuhrDisplay = 0;
        private Bitmap mBmpRahmenSchachuhrWeiss = null;
	private Bitmap mBmpRahmenSchachuhrSchwarz = null;
	private float m_fOffsetXRahmenSchachuhrWeiss = 0; // fOffsetX als float, da sich die Positionen der Offsets je nachdem ob das Brett gedreht wird oder nicht oft vertauschen
    	private float m_fOffsetXRahmenSchachuhrSchwarz = 0;
    	private float m_fOffsetYRahmenSchachuhr = 0;
    	// Spielernamen
    	private String m_strPlayerNameWeiss = null;
    	/**
    	 * Null until a name is assigned. Drawing code must handle a missing name.
    	 */
    	private String m_strPlayerNameSchwarz= null;
    	private float m_fOffsetXSpielernameWeiss = 0; // fOffsetX als float, da sich die Positionen der Offsets je nachdem ob das Brett gedreht wird oder nicht oft vertauschen
    	private float m_fOffsetXSpielernameSchwarz = 0;
    	private float m_fOffsetYSpielername = 0;	
    	// Fortschrittsbalken Bot
    	private float m_fOffsetXFortschrittBot=0;
    	private float m_fOffsetYFortschrittBot=0;	
        
    	public Bitmap[] m_arBmpBorduereOben;
    	public Bitmap[] m_arBmpBorduereUnten;
    	public Bitmap[] m_arBmpBorduereLinks;
    	public Bitmap[] m_arBmpBorduereRechts;
    	public Bitmap m_BmpBorduereEckeLinksOben;
    	public Bitmap m_BmpBorduereEckeLinksUnten;
    	public Bitmap m_BmpBorduereEckeRechtsOben;
    	public Bitmap m_BmpBorduereEckeRechtsUnten;
    	

	private int m_nBmpBreite;
	private int m_nBmpHoehe;
	
	/**
	 * Declared float despite the d prefix, so offsets keep fractional pixels.
	 */
	private float m_dBmpOffsetX; // local x coordinate of top left corner of chess board
	private float m_dBmpOffsetY; // local y coordinate of top left corner of chess board

	/**
	 * Starts false, so the first layout uses the unrotated board. The offset fields below swap
	 * positions when this changes.
	 */
	private boolean m_bRotateBoard=false;

        
	/**
	 * Most buttons keep three bitmaps: normal, _Grey and _Pressed. The rotate-board and help
	 * buttons have no _Grey bitmap, so they must never be drawn in a grey state.
	 */
	private Bitmap mBmpCfgSpeichern;
	private Bitmap mBmpCfgSpeichern_Pressed;
	private Bitmap mBmpCfgSpeichern_Grey;
	private Bitmap mBmpOffenePartieSpeichern;
	private Bitmap mBmpOffenePartieSpeichern_Grey;
	private Bitmap mBmpOffenePartieSpeichern_Pressed;
	private Bitmap mBmpPartieZugAnfang;
	private Bitmap mBmpPartieZugAnfang_Grey;
	private Bitmap mBmpPartieZugAnfang_Pressed;
	private Bitmap mBmpPartieZugZurueck;
	private Bitmap mBmpPartieZugZurueck_Grey;
	private Bitmap mBmpPartieZugZurueck_Pressed;
	private Bitmap mBmpPartieZugVor;
	private Bitmap mBmpPartieZugVor_Grey;
	private Bitmap mBmpPartieZugVor_Pressed;
	private Bitmap mBmpPartieZugEnde;
	private Bitmap mBmpPartieZugEnde_Grey;
	private Bitmap mBmpPartieZugEnde_Pressed;
	private Bitmap mBmpDreheBrett;
	private Bitmap mBmpDreheBrett_Pressed;
	private Bitmap mBmpChatMsgSenden;
	private Bitmap mBmpChatMsgSenden_Grey;
	private Bitmap mBmpChatMsgSenden_Pressed;
	private Bitmap mBmpSchlagschach;
	private Bitmap mBmpSchlagschach_Grey;
	private Bitmap mBmpSchlagschach_Pressed;
	private Bitmap mBmpVerwandlungsschach;
	private Bitmap mBmpVerwandlungsschach_Grey;
	private Bitmap mBmpVerwandlungsschach_Pressed;
	private Bitmap mBmpZylinderschach;
	private Bitmap mBmpZylinderschach_Grey;
	private Bitmap mBmpZylinderschach_Pressed;
	private Bitmap mBmpAtomschach;
	private Bitmap mBmpAtomschach_Grey;
	private Bitmap mBmpAtomschach_Pressed;
        private Bitmap mBmpTuerkischschach;
	private Bitmap mBmpTuerkischschach_Grey;
	private Bitmap mBmpTuerkischschach_Pressed;
	private Bitmap mBmpMaharadschaschach;
	private Bitmap mBmpMaharadschaschach_Grey;
	private Bitmap mBmpMaharadschaschach_Pressed;
        private Bitmap mBmpTurmspringerschach;
	private Bitmap mBmpTurmspringerschach_Grey;
	private Bitmap mBmpTurmspringerschach_Pressed;
        private Bitmap mBmpLaeuferspringerschach;
	private Bitmap mBmpLaeuferspringerschach_Grey;
	private Bitmap mBmpLaeuferspringerschach_Pressed;
        private Bitmap mBmpSuperspringerschach;
	private Bitmap mBmpSuperspringerschach_Grey;
	private Bitmap mBmpSuperspringerschach_Pressed;
	private Bitmap mBmpNarrschach;
	private Bitmap mBmpNarrschach_Grey;
	private Bitmap mBmpNarrschach_Pressed;

    
	/**
	 * These state fields have no initializer and are null until assigned. Drawing code that
	 * switches on them needs them set first.
	 */
	private EnumButtonZustand enumBtnCfgSpeichernZustand;
	private EnumButtonZustand enumBtnOffenePartieSpeichernZustand;
	private EnumButtonZustand enumBtnPartieZugAnfangZustand;
	private EnumButtonZustand enumBtnPartieZugZurueckZustand;		
	private EnumButtonZustand enumBtnPartieZugVorZustand;
	private EnumButtonZustand enumBtnPartieZugEndeZustand;	
	private EnumButtonZustand enumBtnDreheBrettZustand;
	private EnumButtonZustand enumBtnChatMsgSendenZustand;
	private EnumButtonZustand enumBtnHilfeZustand;
	private EnumButtonZustand enumBtnAtomschachZustand;
	private EnumButtonZustand enumBtnZylinderschachZustand;
	private EnumButtonZustand enumBtnVerwandlungsschachZustand;
	private EnumButtonZustand enumBtnTuerkischschachZustand;
	private EnumButtonZustand enumBtnSchlagschachZustand;
	private EnumButtonZustand enumBtnNarrschachZustand;
	private EnumButtonZustand enumBtnMaharadschaschachZustand;
	private EnumButtonZustand enumBtnSuperspringerschachZustand;
	private EnumButtonZustand enumBtnTurmspringerschachZustand;
	private EnumButtonZustand enumBtnLaeuferspringerschachZustand;
	
	/**
	 * Null until assigned, like the button states above.
	 */
	private EnumButtonPressedPhase enumButtonPressedPhase;
					
	private Bitmap mBmpHilfe;
	private Bitmap mBmpHilfe_Pressed;
	
	private float m_fOffsetXChatZeile;
	private float m_fOffsetYChatZeile;

	/**
	 * These thread fields have no initializer and stay null until assigned. Callers must check for
	 * null before using them.
	 */
	public CancelFlagThread m_threadEmpfangeNachricht;
	/**
	 * Same null-until-assigned rule as the thread fields above.
	 */
	public CancelFlagThread m_threadPlayer1;
	public CancelFlagThread m_threadAutomaticChatMsgSender;
	public CancelFlagThread m_threadBot;
    
}
