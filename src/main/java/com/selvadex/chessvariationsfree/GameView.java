/*
 * Draws and runs a chess board screen for one-player, two-player and network games. The
 * constructor sizes every bitmap and button from G.heightView and the display width. onDraw paints
 * the board, borders, clocks, status text and buttons from state held in G and in this view, and
 * onTouchEvent turns taps into square selection, moves or button actions. A local move is finished
 * by CodeNachSetzungTypBauernumwandlung, a bot or network move by CSteuerungNachNetzwerkZug; both
 * update board, recorded game and clocks and then call PruefePartieEnde. CancelFlagThread workers
 * make bot moves and poll or post HTTP messages, and a handler ticker redraws every second so the
 * running clock advances.
 */
package com.selvadex.chessvariationsfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GameView extends View {

	/**
	 * Static, so every GameView instance reads and writes the same button list, the layout that
	 * HoleButtonIDCanvas hit-tests against. Each constructor replaces it. Entries are appended in
	 * a fixed order: 0 to 7 function row, 8 to 17 variation row, 18 help. Sizes below are read
	 * back by index, so that order must be kept. Each entry's id selects which state and bitmaps
	 * are used to draw it.
	 */
	public static List<ButtonInfoCanvas> m_listButtonInfo;
	
	/**
	 * Counts onDraw calls since InitialisiereSpielsteuerung set it to 0. Only the value 0 is
	 * tested: on the first draw onDraw restarts the clock of the side to move, so time spent
	 * building the view is not charged to that side.
	 */
	private int m_nOnDrawCnt = 0;
		
	/**
	 * Starts at 0 for a new view.
	 */
	// index in navigation in recorded game through halfmoves
	public int m_nHalbzugNavigationIdx=0;
	
	// time values at start of turn
	// Statistikdaten zu aktuellem Spiel
	private long m_lStartTimeMillisWhite=0;
	/**
	 * Start of the current turn, one per color. onDraw adds "now minus start" to the banked total
	 * of the side to move on every redraw. CodeNachSetzungTypBauernumwandlung and
	 * CSteuerungNachNetzwerkZug reset the start of the side whose turn begins.
	 */
	private long m_lStartTimeMillisBlack=0;
	
	/**
	 * Paint used for almost every bitmap on the board and in the button rows; its text size of
	 * 2.5% of the width is set in the constructor.
	 */
	private Paint mLinePaint;
    	private Paint mLinePaint2;
    	private Paint mSeparatorLinePaint;
    	private Paint mSpielernamePaint;
	private Paint mChatMsgPaint;
    	private Paint mFortschrittBotPaint;	
        /**
         * Clock text paint. The constructor measures "00:00:00" with it and makes each clock
         * bitmap 2.5 times that width, so changing its text size also rescales both clocks, their
         * frames and the player names placed below them.
         */
        private Paint mSchachuhrPaint;	
        /**
         * Paint for G.strNotationAktuellerZug, drawn halfway between the two clocks on the same
         * baseline as the clock times.
         */
        private Paint mHalbzugPaint;	
        private Paint mTestPaint;
    
    //////////////////////////////////////////////////////////////////////////////////////////
    // Layout areas
    /////////////////////////////////////////////////////////////////////////////////////////
    public float m_fFractionAdArea = 0.0f; // percentage of whole GameView ViewPort to use for AdMob
    /**
     * The area fractions stack from top to bottom as ad, status, board, function row, variation
     * row and chat, and by default sum to 1.0 (0 + 0.11 + 0.7 + 0.06 + 0.08 + 0.05).
     * GetFractionVertikalArea adds them up to find each area's top edge, so enlarging one area
     * shifts every area below it.
     */
    public float m_fFractionStatusAnzeigenArea = 0.11f; // percentage of whole GameView ViewPort to use for Status info
    /**
     * Besides its place in the stack, this fraction sets the height the board must fit into and
     * the space used to centre the board vertically.
     */
    public float m_fFractionSpielbrettArea = 0.7f; // percentage of whole GameView ViewPort to use for game Board
    public float m_fFractionFunktionsleisteArea = 0.06f; // percentage of whole GameView ViewPort to use for Funktionsleiste = Icon Buttons: All, Options & save game
    public float m_fFractionVariationInfosArea = 0.08f; // percentage of whole GameView ViewPort to use for game Variation Buttons and Info
	/**
	 * The chat strip is the last area. Its height also sets the square help button and the upper
	 * limit of the chat font size.
	 */
	public float m_fFractionChatArea = 0.05f; // percentage of whole GameView ViewPort to use for chat
        private float m_fYLineFunctionButton; // y line coordinate of three non-variation function Buttons (Help, ChatConfig, SaveGame etc.)
        private float m_fYLineGlobaleVariationButton; // y-Koordinate (Zeile) eine unterhalb der Status-Anzeigen-Buttons durchgehende Variationsauswahl-Buttons global, verwendet für die Variante, die im Spiel auf alle Figurzüge betroffen ist 
	
	/////////////////////////////
	// Vertical offset of game view, default = 0 
	// Necessary to shift game view downwards when showing AdMob
	public float m_fProzShiftHeightViewForAd=0f;
	
	private LineNumberReader linereader = null;
    	
	/**
	 * Worker for the latest outgoing message. CSendeNachricht keeps retrying until the server
	 * accepts or this thread's m_bCancel is set, and each new send replaces the reference, so the
	 * cancel test reads whichever sender was started last.
	 */
	public CancelFlagThread m_threadSendeNachricht;

	/**
	 * new Handler() binds to the looper of the thread that runs the constructor. Runnables posted
	 * here (the second step of the pressed-button ticker, the one-second redraw ticker, the next
	 * automatic chat run) therefore run on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Held by CSendeNachricht and CAutomaticChatMsgSender for their whole send loop. Their reads
	 * and increments of G.NextMsgnrToSend, and CAutomaticChatMsgSender's temporary swap of
	 * G.strSendChatMessage, therefore cannot interleave.
	 */
	final Lock m_lockSendeNachricht = new ReentrantLock();    
    	
    	// current context of activity
    	private Context m_Ctxt;
    	
    /**
     * Read from the display metrics, not from the measured view width. Every horizontal size and
     * offset in the constructor and the separator lines in onDraw derive from it, and 800 px is
     * the threshold at which text sizes and button rows change.
     */
    private int m_widthPixel;       // width of view in pixel
    
        // Images fuer Schachfiguren und Markierungen
        public Bitmap[] m_arBmpFiguren; 
    	// chess coordinate marker
    	private Bitmap mBmpMarkLegalesZielfeld = null;
        private Bitmap mBmpMarkFigurBeruehrt = null;
	// Schachuhren
	private Bitmap mBmpSchachuhrWeiss = null;
	private Bitmap mBmpSchachuhrSchwarz = null;
	/**
	 * The white clock's left edge sits at 2% of the width and the black clock's right edge at 98%.
	 * The display offsets further down put the time text inside each clock at 33% and 26% of the
	 * clock width and at 65% of its height.
	 */
	private float m_fOffsetXSchachuhrWeiss = 0; // fOffsetX als float
    	private float m_fOffsetXSchachuhrSchwarz = 0;
    	private float m_fOffsetYSchachuhr = 0;
    	// display unten an der kleinen Flaeche: wo wird die verbleibende Zeit dargestellt?
    	private float m_fOffsetXSchachuhrDisplayWeiss = 0;
    	private float m_fOffsetXSchachuhrDisplaySchwarz = 0;
    	private float m_fOffsetYSchachuhrDisplay = 0;
        /**
         * Frame bitmaps, 940/900 of the clock width. onDraw draws only the frame of the color to
         * move, centred on that clock by the frame offsets.
         */
        private Bitmap mBmpRahmenSchachuhrWeiss = null;
	private Bitmap mBmpRahmenSchachuhrSchwarz = null;
	private float m_fOffsetXRahmenSchachuhrWeiss = 0; // fOffsetX als float
    	private float m_fOffsetXRahmenSchachuhrSchwarz = 0;
    	private float m_fOffsetYRahmenSchachuhr = 0;
    	// Spielernamen
    	private String m_strPlayerNameWeiss = null;
    	/**
    	 * Filled by the constructor. In one-player games the player's side gets R.string.sie and
    	 * the other side R.string.computer; in network games the other side gets
    	 * G.Netzwerkspieler. In two-player mode both names stay empty strings.
    	 */
    	private String m_strPlayerNameSchwarz= null;
    	/**
    	 * Names share the x offsets of the clocks above them; their baseline lies one text height
    	 * below the bottom of the clock frame.
    	 */
    	private float m_fOffsetXSpielernameWeiss = 0; // fOffsetX als float
    	private float m_fOffsetXSpielernameSchwarz = 0;
    	private float m_fOffsetYSpielername = 0;	
    	// Fortschrittsbalken Bot
    	private float m_fOffsetXFortschrittBot=0;
    	/**
    	 * Bot progress text sits halfway between the two clock x offsets, with its baseline just
    	 * above the top of the board area.
    	 */
    	private float m_fOffsetYFortschrittBot=0;	
        
    	// Horizontale Borduere Oben
    	public Bitmap[] m_arBmpBorduereOben;
    	// Horizontale Borduere Unten
    	public Bitmap[] m_arBmpBorduereUnten;
    	// Vertikale Borduere Links
    	public Bitmap[] m_arBmpBorduereLinks;
    	// Vertikale Borduere Rechts
    	public Bitmap[] m_arBmpBorduereRechts;
    	// Eckborduere
    	public Bitmap m_BmpBorduereEckeLinksOben;
    	/**
    	 * Corner tiles are squares whose side is the scaled top-border height. onDraw draws them
    	 * at the same corners whether or not the board is rotated.
    	 */
    	public Bitmap m_BmpBorduereEckeLinksUnten;
    	public Bitmap m_BmpBorduereEckeRechtsOben;
    	public Bitmap m_BmpBorduereEckeRechtsUnten;
    	

	// Breite jedes Bildes
	private int m_nBmpBreite;
	// Hoehe jedes Bildes
	private int m_nBmpHoehe;
	
	// x-Offset des Brettes vom linken Bildrand
	/**
	 * Left edge of screen column 0 and top edge of screen row 0, the bottom row on screen.
	 * Declared float despite the d prefix, so offsets keep fractional pixels.
	 */
	private float m_dBmpOffsetX;
	// y-Position der untersten Reihe des Brettes
	private float m_dBmpOffsetY;

	/**
	 * When true, the board, its border tiles and its markings are drawn point-mirrored. The corner
	 * pieces and everything outside the board are unaffected. Touch positions are then mirrored in
	 * both axes before they are used as board coordinates.
	 */
	// whether the board is drawn rotated
	private boolean m_bRotateBoard=false;

        
	/**
	 * Each button has up to three images scaled to its list entry: the plain one for aktiv,
	 * _Pressed for one frame after a tap, and _Grey for greyed. mBmpCfgSpeichern_Grey is loaded
	 * only in the ad version, which is also the only case in which InitialisiereSpielsteuerung
	 * greys that button.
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
	/**
	 * The rotate button has no grey image. onDraw handles only its aktiv and pressed states, and
	 * onTouchEvent accepts a tap on it without checking its state.
	 */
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
	 * Per-button state. onDraw reads it to pick a bitmap and onTouchEvent to decide whether a tap
	 * counts. pressed lasts for one draw: onDraw shows the pressed image and sets the state back
	 * to aktiv in the same pass.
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
	// Gedrueckt-Darstellung von Knoepfen realisieren:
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
	 * Null until assigned, like the button states above. One phase shared by all buttons. Every
	 * press resets it to initial right before starting its ticker, and the ticker reads it to
	 * decide whether to wait or to act.
	 */
	private EnumButtonPressedPhase enumButtonPressedPhase;
					
	/**
	 * The help button has no grey image; its state is only ever set to aktiv or pressed.
	 */
	private Bitmap mBmpHilfe;
	private Bitmap mBmpHilfe_Pressed;
	
	/**
	 * Origin of the received chat line. x starts right of the help button plus 1% of the width. y
	 * is the view bottom minus the font descent, raised by half the height the font leaves free in
	 * the chat strip.
	 */
	private float m_fOffsetXChatZeile;
	private float m_fOffsetYChatZeile;

	/**
	 * Handles to background workers. A new worker replaces the old handle, and stopping is
	 * cooperative: code sets m_bCancel and the worker's loop or its checkpoints read it.
	 */
	public CancelFlagThread m_threadEmpfangeNachricht;
	public CancelFlagThread m_threadPlayer1;
	public CancelFlagThread m_threadAutomaticChatMsgSender;
	/**
	 * CMacheNaechstenZugBot reads m_bCancel through this field, so it has to refer to the running
	 * bot thread. SpeichereAktuelleKonfigurationUndOffenePartie sets the flag before it finishes
	 * the activity.
	 */
	public CancelFlagThread m_threadBot;
	
	public GameView(Context context, AttributeSet attrs) 
	{
		// G.heightView must already be set when this runs: it is divided by here and in
		// RecalculateFractionVertikalArea, and every vertical position is a fraction of it.
		super(context, attrs);
		
		requestFocus();
		
		G.CntGameViewCall++;
		
		// Both chat buffers are cleared for each new view, so onDraw shows no received text from
		// an earlier game and a send does not start from an old message.
		G.strReceivedChatMessage = "";
		G.strSendChatMessage = "";
		
		// Every later cast of m_Ctxt to GameActivity (sounds, runOnUiThread, finish, fileList)
		// requires the view to be hosted by that activity.
		m_Ctxt = context;
		
		mLinePaint = new Paint();
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(1);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setAntiAlias(true);
        
        mLinePaint2 = new Paint();
        mLinePaint2.setColor(Color.WHITE);
        mLinePaint2.setStrokeWidth(1);
        mLinePaint2.setStyle(Paint.Style.FILL);
        mLinePaint2.setAntiAlias(true);
        
        mSeparatorLinePaint = new Paint();
        mSeparatorLinePaint.setStyle(Paint.Style.FILL);
        mSeparatorLinePaint.setAntiAlias(true);
        mSeparatorLinePaint.setColor(0xFF696969);
        mSeparatorLinePaint.setStrokeWidth(1);
        
        mSpielernamePaint = new Paint();
        mSpielernamePaint.setColor(0xFF696969);
        
        mFortschrittBotPaint = new Paint();
        mFortschrittBotPaint.setColor(0xFF696969);        
        
        mSchachuhrPaint = new Paint();
        mSchachuhrPaint.setColor(Color.WHITE);
        mSchachuhrPaint.setStrokeWidth(1);
        mSchachuhrPaint.setStyle(Paint.Style.FILL);
        mSchachuhrPaint.setAntiAlias(true);
        
        mHalbzugPaint = new Paint();
        mHalbzugPaint.setColor(Color.WHITE);
        mHalbzugPaint.setStrokeWidth(1);
        mHalbzugPaint.setStyle(Paint.Style.FILL);
        mHalbzugPaint.setAntiAlias(true);
               
        mTestPaint = new Paint();
        mTestPaint.setColor(Color.BLUE);
               
        // inSampleSize 1 decodes images at full resolution. Each bitmap is then replaced by a
        // G.getResizedBitmap result; throughout the file that call receives the height argument
        // before the width.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Resources res = getResources();
                
        opts.inSampleSize = 1;
                
        // 60 px expressed as a fraction of the view height; with G.heightView 1200 this is 0.05.
        if(G.IstAdVersion)
        	m_fProzShiftHeightViewForAd = Double.valueOf(60.0/Double.valueOf(G.heightView).floatValue()).floatValue();
        else
        	m_fProzShiftHeightViewForAd = 0;

        m_widthPixel  = getResources().getDisplayMetrics().widthPixels;

        // Has to run before any layout value is derived, because it rescales the area fractions
        // that every following offset reads.
        if(G.IstAdVersion)
    	{
    		RecalculateFractionVertikalArea();
    	}
        
        // Height available to the board, and the width-to-height ratio of that area.
        float fHeightBoardArea = Double.valueOf(G.heightView * m_fFractionSpielbrettArea).floatValue();
        float fQuotientBreiteHoeheBoardArea = Double.valueOf(m_widthPixel).floatValue()/Double.valueOf(fHeightBoardArea).floatValue();
        
        // the border adds 0.8888889 field widths to the board in each direction
        float fQuotientBreiteHoeheBrett = Double.valueOf(G.CntLinie+0.8888889f).floatValue()/Double.valueOf(G.CntReihe+0.8888889f).floatValue();

        float fWidthBoard;
        
        // Fits the bordered board into its area. If the board is relatively wider than the area,
        // the screen width limits it; otherwise the area height does. Example with 720 px width,
        // G.heightView 1200 and 8 files and 8 rows: the area ratio is 720/840 ≈ 0.857 and the
        // board ratio is 8.889/8.889 = 1.0, so the width wins and the field width is 720/8.889 ≈
        // 81 px.
        if(fQuotientBreiteHoeheBrett>fQuotientBreiteHoeheBoardArea)
        	fWidthBoard = Double.valueOf(m_widthPixel).floatValue();
        else {
        	fWidthBoard = Double.valueOf( Double.valueOf(fHeightBoardArea).floatValue()*fQuotientBreiteHoeheBrett).floatValue();
        }
        
        // Truncated to an int, and every piece and marker tile uses this size, so the drawn board
        // can be a few pixels narrower than fWidthBoard. The centring below uses the real bitmap
        // widths for that reason.
        int widthField = Double.valueOf(fWidthBoard/(Double.valueOf(G.CntLinie).floatValue()+0.8888889f)).intValue();

        // Fifty piece images, indices 0 to 49, so G.Schachfeld2ResID and G.SchachfeldResID must
        // each hold at least 50 entries. onDraw selects among them through
        // G.HoleBitmapIdxZurPosition.
        m_arBmpFiguren = new Bitmap[50];
        
        for (int i = 0; i <= 49; i++)
        {
        	if (G.enumBoardVisualisation == EnumBoardVisualisation.doppelfigur)
        		m_arBmpFiguren[i] = BitmapFactory.decodeResource(res, G.Schachfeld2ResID[i], opts);
        	else
        		m_arBmpFiguren[i] = BitmapFactory.decodeResource(res, G.SchachfeldResID[i], opts);
        		
        	m_arBmpFiguren[i] = G.getResizedBitmap(m_arBmpFiguren[i],widthField,widthField);
        		
        	// In this visualisation, indices of 4 and up whose remainder modulo 4 is 0 or 1 (4, 5,
        	// 8, 9, 12, 13 and so on) are turned 180 degrees after scaling; indices 0 to 3 and the
        	// rest stay upright.
        	if (G.enumBoardVisualisation == EnumBoardVisualisation.schwarz_gedreht)
        	{
        		if (i >= 4)
        			if (i % 4 <= 1)
        				m_arBmpFiguren[i] = G.getRotatedBitmap(m_arBmpFiguren[i], 180);
        	}
        }

		// Selection and target markers are scaled to one field so onDraw can draw them over the
		// piece at the same position.
		mBmpMarkLegalesZielfeld = BitmapFactory.decodeResource(res, R.drawable.mark_legales_zielfeld, opts);
		mBmpMarkLegalesZielfeld = G.getResizedBitmap(mBmpMarkLegalesZielfeld, widthField, widthField);

		mBmpMarkFigurBeruehrt = BitmapFactory.decodeResource(res, R.drawable.mark_figur_beruehrt, opts);
		mBmpMarkFigurBeruehrt = G.getResizedBitmap(mBmpMarkFigurBeruehrt, widthField, widthField);

		// Base text size is 2.5% of the width. Below 800 px the clock text grows by 1.25 and the
		// notation text by 1.4; at 720 px that gives 18, 22.5 and 25.2 px.
		mLinePaint.setTextSize(Double.valueOf((m_widthPixel*0.025)).floatValue());
        mLinePaint2.setTextSize(Double.valueOf((m_widthPixel*0.025)).floatValue());
        
        if(m_widthPixel >= 800)
        {
        	mSchachuhrPaint.setTextSize(Double.valueOf((m_widthPixel*0.025)).floatValue());
        	mHalbzugPaint.setTextSize(Double.valueOf((m_widthPixel*0.025)).floatValue());
        }
        else
        {
        	mSchachuhrPaint.setTextSize(Double.valueOf((m_widthPixel*0.025*1.25)).floatValue());
        	mHalbzugPaint.setTextSize(Double.valueOf((m_widthPixel*0.025*1.4)).floatValue());
        }
        
        // Width of a full clock reading; the clock bitmap is made 2.5 times as wide so the text
        // fits inside it.
        float widthText = mSchachuhrPaint.measureText("00:00:00");

        mBmpSchachuhrWeiss = BitmapFactory.decodeResource(res, R.drawable.schachuhr_weiss, opts); 
        int oldwidthSchachuhr = mBmpSchachuhrWeiss.getWidth();
        int oldheightSchachuhr = mBmpSchachuhrWeiss.getHeight();
        
        // The new height keeps the image's aspect ratio but is computed in int arithmetic, so it
        // truncates: a 300 x 200 image scaled to 250 wide gets 250*200/300 = 166.
        int newwidthSchachuhr = Double.valueOf(widthText * 2.5).intValue();
        int newheightSchachuhr = Double.valueOf(newwidthSchachuhr*oldheightSchachuhr/oldwidthSchachuhr).intValue();
        mBmpSchachuhrWeiss = G.getResizedBitmap(mBmpSchachuhrWeiss, newheightSchachuhr,newwidthSchachuhr);

        mBmpSchachuhrSchwarz = BitmapFactory.decodeResource(res, R.drawable.schachuhr_schwarz, opts); 
        mBmpSchachuhrSchwarz = G.getResizedBitmap(mBmpSchachuhrSchwarz, newheightSchachuhr, newwidthSchachuhr);
        // In two-player mode the black clock image is turned 180 degrees, matching the rotated
        // black time text in onDraw and the rotated top and right border tiles.
        if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
        	mBmpSchachuhrSchwarz = G.getRotatedBitmap(mBmpSchachuhrSchwarz, 180);
        
        // Example at 720 px width with a 250 px clock: white at x 14.4, black at 720*0.98 - 250 =
        // 455.6.
        m_fOffsetXSchachuhrWeiss = Double.valueOf(m_widthPixel*0.02).floatValue();
        m_fOffsetXSchachuhrSchwarz = Double.valueOf(m_widthPixel*0.98-newwidthSchachuhr).floatValue();
        
        // Clocks sit 1% of the view height below the top, or below the ad area as well in the ad
        // version.
        if(G.IstAdVersion)
        	m_fOffsetYSchachuhr = Double.valueOf(G.heightView*(0.01+m_fFractionAdArea)).floatValue();
        else
        	m_fOffsetYSchachuhr = Double.valueOf(G.heightView*0.01).floatValue();
        
        // Text origins inside the clocks: with a 250 px clock at x 14.4, white's text starts at
        // 14.4 + 82.5 = 96.9 and black's at 455.6 + 65 = 520.6.
        m_fOffsetXSchachuhrDisplayWeiss = Double.valueOf(m_fOffsetXSchachuhrWeiss + 0.33*newwidthSchachuhr).floatValue(); 
        m_fOffsetXSchachuhrDisplaySchwarz = Double.valueOf(m_fOffsetXSchachuhrSchwarz + 0.26*newwidthSchachuhr).floatValue(); 
        m_fOffsetYSchachuhrDisplay = Double.valueOf(m_fOffsetYSchachuhr + 0.65*newheightSchachuhr).floatValue();
        
        mBmpRahmenSchachuhrWeiss = BitmapFactory.decodeResource(res, R.drawable.schachuhrrahmen, opts); 
        int oldwidthRahmenSchachuhr = mBmpRahmenSchachuhrWeiss.getWidth();
        int oldheightRahmenSchachuhr = mBmpRahmenSchachuhrWeiss.getHeight();
        
        // The frame is 940/900 of the clock width, so a 250 px clock gets a 261 px frame.
        int newwidthRahmenSchachuhr = Double.valueOf(widthText * 2.5 * 940.0/900.0).intValue();
        int newheightRahmenSchachuhr = Double.valueOf(newwidthRahmenSchachuhr*oldheightRahmenSchachuhr/oldwidthRahmenSchachuhr).intValue();
        mBmpRahmenSchachuhrWeiss = G.getResizedBitmap(mBmpRahmenSchachuhrWeiss, newheightRahmenSchachuhr,newwidthRahmenSchachuhr);

        mBmpRahmenSchachuhrSchwarz = BitmapFactory.decodeResource(res, R.drawable.schachuhrrahmen, opts); 
        mBmpRahmenSchachuhrSchwarz = G.getResizedBitmap(mBmpRahmenSchachuhrSchwarz, newheightRahmenSchachuhr, newwidthRahmenSchachuhr);        
        if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
        	mBmpRahmenSchachuhrSchwarz = G.getRotatedBitmap(mBmpRahmenSchachuhrSchwarz, 180);

        // The frame is centred on its clock by moving it half the size difference left and up, in
        // int arithmetic: (261 - 250) / 2 = 5 px.
        m_fOffsetXRahmenSchachuhrWeiss = m_fOffsetXSchachuhrWeiss - Double.valueOf((newwidthRahmenSchachuhr-newwidthSchachuhr)/2).floatValue();
        m_fOffsetXRahmenSchachuhrSchwarz = m_fOffsetXSchachuhrSchwarz - Double.valueOf((newwidthRahmenSchachuhr-newwidthSchachuhr)/2).floatValue();
        m_fOffsetYRahmenSchachuhr = m_fOffsetYSchachuhr - Double.valueOf((newheightRahmenSchachuhr-newheightSchachuhr)/2).floatValue();

        m_strPlayerNameWeiss = "";
        m_strPlayerNameSchwarz = "";
        
        // Names depend on mode and on the player's color; the other modes keep the empty strings
        // set above.
        if(G.enumSpielmodus == EnumSpielmodus.ein_spieler)
        {
	        if(G.enumFarbeSpieler == EnumFarbe.weiss)
	        {
	        	m_strPlayerNameWeiss = getResources().getString(R.string.sie);
	        	m_strPlayerNameSchwarz = getResources().getString(R.string.computer);
	        }
	        else
	        {
	        	m_strPlayerNameWeiss = getResources().getString(R.string.computer);
	        	m_strPlayerNameSchwarz = getResources().getString(R.string.sie);
	        }
        }
        else
        if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk)
        {
        	if(G.enumFarbeSpieler == EnumFarbe.weiss)
	        {
	        	m_strPlayerNameWeiss = getResources().getString(R.string.sie);
	        	m_strPlayerNameSchwarz = G.Netzwerkspieler;
	        }
	        else
	        {
	        	m_strPlayerNameWeiss = G.Netzwerkspieler;
	        	m_strPlayerNameSchwarz = getResources().getString(R.string.sie);
	        }
        }

        // Names are left-aligned with their clocks, which puts black's name at the black clock's
        // left edge.
        m_fOffsetXSpielernameWeiss = m_fOffsetXSchachuhrWeiss;
        m_fOffsetXSpielernameSchwarz = m_fOffsetXSchachuhrSchwarz;
        
        // Name text size is 2% of the width, enlarged by 1.4 below 800 px.
        if(m_widthPixel >= 800)
        {
        	mSpielernamePaint.setTextSize(Double.valueOf((m_widthPixel*0.02)).floatValue());
        }
        else
        {
        	mSpielernamePaint.setTextSize(Double.valueOf((m_widthPixel*0.02*1.4)).floatValue());
        }
        
        float heightSpielernameText = mSpielernamePaint.getTextSize();
        
        // The name baseline is one text height below the bottom edge of the clock frame.
        m_fOffsetYSpielername = m_fOffsetYRahmenSchachuhr+Double.valueOf(mBmpRahmenSchachuhrWeiss.getHeight()).floatValue()+heightSpielernameText;

        mFortschrittBotPaint.setTextSize(Double.valueOf(m_widthPixel*0.025).floatValue());
        
        // Midpoint between the two clock x offsets, the same x the notation text uses in onDraw.
        m_fOffsetXFortschrittBot = Double.valueOf(m_fOffsetXSchachuhrWeiss + 0.5*(m_fOffsetXSchachuhrSchwarz-m_fOffsetXSchachuhrWeiss)).floatValue();
        // Top edge of the board area, lifted by the paint's descent (descent is positive) so the
        // text's descenders end at that edge.
        m_fOffsetYFortschrittBot = Double.valueOf(GetFractionVertikalArea(EnumGameActivityYOffset.spielbrett)*G.heightView - mFortschrittBotPaint.descent()).floatValue();
        
        // Ten tiles per side. The loop fills indices 0 to 9 and onDraw indexes them by column or
        // row, so boards with more than ten files or rows would exceed these arrays.
        m_arBmpBorduereOben = new Bitmap[10];
		m_arBmpBorduereUnten = new Bitmap[10];
		m_arBmpBorduereLinks = new Bitmap[10];
		m_arBmpBorduereRechts = new Bitmap[10];
		
		int nWidthBorduereHorizontal = 0;
		int nHeightBorduereHorizontal = 0;
		int nNewHeightBorduereHorizontal = 0;
		int nWidthBorduereVertikal = 0;
		int nHeightBorduereVertikal = 0;
		int nNewWidthBorduereVertikal = 0;
		
		// Sizes come from tile 0: horizontal tiles become one field wide with height scaled by
		// tile 0's aspect, vertical tiles one field tall with width scaled the same way, and later
		// tiles reuse those sizes.
		for (int i = 0; i <= 9; i++)
		{
			m_arBmpBorduereUnten[i] = BitmapFactory.decodeResource(res, G.BorduereUntenResID[i]);
			
			if(i==0)
			{
				nWidthBorduereHorizontal = m_arBmpBorduereUnten[0].getWidth();
				nHeightBorduereHorizontal = m_arBmpBorduereUnten[0].getHeight();		
				
				// Aspect scaling in int arithmetic; for example a 100 x 40 tile and an 81 px field
				// give 81*40/100 = 32.
				nNewHeightBorduereHorizontal = Double.valueOf(widthField*nHeightBorduereHorizontal/nWidthBorduereHorizontal).intValue();
			}
			
			m_arBmpBorduereUnten[i] = G.getResizedBitmap(m_arBmpBorduereUnten[i],nNewHeightBorduereHorizontal,widthField);

			// Outside two-player mode the top and right borders have their own images. In
			// two-player mode they are the bottom and left tiles turned 180 degrees.
			if(G.enumSpielmodus != EnumSpielmodus.zwei_spieler)
			{
				m_arBmpBorduereOben[i] = BitmapFactory.decodeResource(res, G.BorduereObenResID[i]);
				m_arBmpBorduereOben[i] = G.getResizedBitmap(m_arBmpBorduereOben[i],nNewHeightBorduereHorizontal,widthField);
			}
			else
			{	
				m_arBmpBorduereOben[i] = BitmapFactory.decodeResource(res, G.BorduereUntenResID[i]);
				m_arBmpBorduereOben[i] = G.getResizedBitmap(m_arBmpBorduereOben[i],nNewHeightBorduereHorizontal,widthField);
				m_arBmpBorduereOben[i] = G.getRotatedBitmap(m_arBmpBorduereOben[i], 180);	
			}
			
			m_arBmpBorduereLinks[i] = BitmapFactory.decodeResource(res, G.BorduereLinksResID[i]);
			
			if(i==0)
			{
				nWidthBorduereVertikal = m_arBmpBorduereLinks[0].getWidth();
				nHeightBorduereVertikal = m_arBmpBorduereLinks[0].getHeight();
				
				nNewWidthBorduereVertikal = Double.valueOf(widthField*nWidthBorduereVertikal/nHeightBorduereVertikal).intValue();
			}
			
			m_arBmpBorduereLinks[i] = G.getResizedBitmap(m_arBmpBorduereLinks[i],widthField,nNewWidthBorduereVertikal);

			if(G.enumSpielmodus != EnumSpielmodus.zwei_spieler)
			{
				m_arBmpBorduereRechts[i] = BitmapFactory.decodeResource(res, G.BorduereRechtsResID[i]);
				m_arBmpBorduereRechts[i] = G.getResizedBitmap(m_arBmpBorduereRechts[i],widthField,nNewWidthBorduereVertikal);
			}
			else
			{
				m_arBmpBorduereRechts[i] = BitmapFactory.decodeResource(res, G.BorduereLinksResID[i]);
				m_arBmpBorduereRechts[i] = G.getResizedBitmap(m_arBmpBorduereRechts[i],widthField,nNewWidthBorduereVertikal);
				m_arBmpBorduereRechts[i] = G.getRotatedBitmap(m_arBmpBorduereRechts[i], 180);
			}
		}
		
		// Corner tiles are squares of the scaled horizontal-border height, so they meet the top
		// and bottom borders exactly.
		m_BmpBorduereEckeLinksOben = BitmapFactory.decodeResource(res, R.drawable.borduere_ecke_links_oben, opts);
		m_BmpBorduereEckeLinksOben = G.getResizedBitmap(m_BmpBorduereEckeLinksOben,nNewHeightBorduereHorizontal,nNewHeightBorduereHorizontal);
		m_BmpBorduereEckeLinksUnten = BitmapFactory.decodeResource(res, R.drawable.borduere_ecke_links_unten, opts);
		m_BmpBorduereEckeLinksUnten = G.getResizedBitmap(m_BmpBorduereEckeLinksUnten,nNewHeightBorduereHorizontal,nNewHeightBorduereHorizontal);
		m_BmpBorduereEckeRechtsOben = BitmapFactory.decodeResource(res, R.drawable.borduere_ecke_rechts_oben, opts);
		m_BmpBorduereEckeRechtsOben = G.getResizedBitmap(m_BmpBorduereEckeRechtsOben,nNewHeightBorduereHorizontal,nNewHeightBorduereHorizontal);
		m_BmpBorduereEckeRechtsUnten = BitmapFactory.decodeResource(res, R.drawable.borduere_ecke_rechts_unten, opts);
		m_BmpBorduereEckeRechtsUnten = G.getResizedBitmap(m_BmpBorduereEckeRechtsUnten,nNewHeightBorduereHorizontal,nNewHeightBorduereHorizontal);
		
		// Resets button states, selection and clocks. It runs before the button images exist and
		// before the variation states are set further down, so it only touches state fields and G.
		InitialisiereSpielsteuerung();
        
        // Size of one scaled piece tile; each board field is drawn as one tile, and both touch
        // mapping and onDraw step by these values.
        m_nBmpBreite = m_arBmpFiguren[0].getWidth();
        m_nBmpHoehe = m_arBmpFiguren[0].getHeight();
        
        // Centres the real board width (two left-border widths plus all files) and then adds one
        // border width, so m_dBmpOffsetX is the left edge of column 0. Example: 8 files of 81 px
        // and 36 px borders give 720 px, no slack, offset 0 + 36.
        float fWithBoardReal = Double.valueOf(2.f*m_arBmpBorduereLinks[0].getWidth()+G.CntLinie * m_nBmpBreite).floatValue();
        m_dBmpOffsetX = Double.valueOf((m_widthPixel - fWithBoardReal) / 2.0f).floatValue();
                
        m_dBmpOffsetX += Double.valueOf(m_arBmpBorduereLinks[0].getWidth()).floatValue();
        
        // Half of the board-area height not used by the two border strips and the rows; it is
        // added below to centre the board vertically and also shifts the function row.
        float fDeltaYZentrierungSchachbrett = Double.valueOf((m_fFractionSpielbrettArea*G.heightView - (2*m_arBmpBorduereOben[0].getHeight()+G.CntReihe * m_nBmpHoehe))/2f).floatValue();
        
        // Top of the bottom screen row: area top + top border + (rows - 1) tiles + centring delta.
        // onDraw subtracts i tile heights from it to go up one row at a time.
        m_dBmpOffsetY = GetFractionVertikalArea(EnumGameActivityYOffset.spielbrett) * G.heightView + m_arBmpBorduereOben[0].getHeight() + (G.CntReihe-1) * m_nBmpHoehe + fDeltaYZentrierungSchachbrett;
        
        // In one-player and network games a player playing black starts with the board
        // point-mirrored, which puts black at the bottom; two-player games start unrotated.
        if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk || G.enumSpielmodus == EnumSpielmodus.ein_spieler)
        {
        	if(G.enumFarbeSpieler == EnumFarbe.weiss)
        		m_bRotateBoard = false;
        	else
        		m_bRotateBoard = true;
        }
        else
        	m_bRotateBoard = false;

        // Height of the function row as a fraction: the difference between its top and the top of
        // the variation row.
        float fFractionHoeheFunktionsleisteArea = GetFractionVertikalArea(EnumGameActivityYOffset.variationinfos)-GetFractionVertikalArea(EnumGameActivityYOffset.funktionsleiste);
        float fFractionSeparationRelativToButton = 0.1f;
        
        mBmpCfgSpeichern = BitmapFactory.decodeResource(res, R.drawable.cfgspeichern, opts);
    	
        // Width-to-height ratio of a row of 8 buttons with 7 gaps of 10% button width, taken from
        // the unscaled cfgspeichern image.
        float fQuotientBreiteFunktionsleisteHoeheFunktionsleiste = Double.valueOf(8*mBmpCfgSpeichern.getWidth()+7*mBmpCfgSpeichern.getWidth()*fFractionSeparationRelativToButton).floatValue()/Double.valueOf(mBmpCfgSpeichern.getHeight()).floatValue();
        float fQuotientBreiteFLAHoeheFLAOhneVertRand = Double.valueOf(m_widthPixel).floatValue()/Double.valueOf(G.heightView * fFractionHoeheFunktionsleisteArea).floatValue();
        
        float fBreiteFunktionsleiste;
        
        // Same fit as the board: the row spans the full width if it is relatively wider than its
        // area, otherwise it takes the area height times its ratio.
        if(fQuotientBreiteFunktionsleisteHoeheFunktionsleiste>fQuotientBreiteFLAHoeheFLAOhneVertRand)
        	fBreiteFunktionsleiste = Double.valueOf(m_widthPixel).floatValue();
        else
        	fBreiteFunktionsleiste = Double.valueOf(Double.valueOf(G.heightView * fFractionHoeheFunktionsleisteArea).floatValue()*fQuotientBreiteFunktionsleisteHoeheFunktionsleiste).floatValue();
        
        // On screens of 800 px or more the row is shrunk to 70%.
        if(m_widthPixel >= 800)
        	fBreiteFunktionsleiste *= 0.7f;

        // Each button gets width / 8.7; at 720 px that is ≈ 82.76 as a float and 82 as an int.
        // Offsets use the float value while the list stores the int, so rounding does not add up
        // along the row.
        float fWidthFunctionButton = fBreiteFunktionsleiste/(8+7*fFractionSeparationRelativToButton);        
        int widthFunctionButton = Double.valueOf(fBreiteFunktionsleiste/(8+7*fFractionSeparationRelativToButton)).intValue();
        
        // Height follows the cfgspeichern image's aspect ratio, computed in int arithmetic.
        int heightFunctionButton = Double.valueOf(mBmpCfgSpeichern.getHeight() * widthFunctionButton / mBmpCfgSpeichern.getWidth()).intValue();
        float fWidthSeparationBetweeenButtonsInFunctionButtonRow = Double.valueOf(widthFunctionButton).floatValue() * fFractionSeparationRelativToButton;
        
        // Centres the row horizontally; zero when it spans the full width.
        float offsetXFunctionButtonRow = Double.valueOf((Double.valueOf(m_widthPixel).floatValue()-fBreiteFunktionsleiste)/2.0f).floatValue();
        
        
        // Half of the function-row height not covered by the buttons.
        float fDeltaYZentrierungFunktionsleiste = Double.valueOf(((GetFractionVertikalArea(EnumGameActivityYOffset.variationinfos)-GetFractionVertikalArea(EnumGameActivityYOffset.funktionsleiste))*G.heightView-heightFunctionButton)/2.0f).floatValue();
        
        // Row top: area top plus the centring gap, minus 0.8 times the board's vertical centring
        // delta, so a positive delta moves the row up.
        float offsetYFunctionButtonRow = GetFractionVertikalArea(EnumGameActivityYOffset.funktionsleiste)*G.heightView+fDeltaYZentrierungFunktionsleiste-0.8f*fDeltaYZentrierungSchachbrett;

        // A new list replaces the static one, and the button images below read their sizes back
        // from it, so each entry has to be added before its images are loaded.
        m_listButtonInfo = new ArrayList<ButtonInfoCanvas>();
    	
        ButtonInfoCanvas btnInfo = new ButtonInfoCanvas();
		btnInfo.m_strButtonID = "cfgspeichern";
		btnInfo.m_dOffsetX = offsetXFunctionButtonRow;
		btnInfo.m_dOffsetY = offsetYFunctionButtonRow;
		btnInfo.m_nBreite = widthFunctionButton;
		btnInfo.m_nHoehe = heightFunctionButton;
    	m_listButtonInfo.add(btnInfo);

		mBmpCfgSpeichern = G.getResizedBitmap(mBmpCfgSpeichern, heightFunctionButton,widthFunctionButton);
		
		mBmpCfgSpeichern_Pressed = BitmapFactory.decodeResource(res, R.drawable.cfgspeichern_pressed, opts);
		// Reads entry 0, which the add above has just placed.
		mBmpCfgSpeichern_Pressed = G.getResizedBitmap(mBmpCfgSpeichern_Pressed, m_listButtonInfo.get(0).m_nHoehe,m_listButtonInfo.get(0).m_nBreite);	    
		
		// Only the ad version greys this button, so only it needs the grey image.
		if(G.IstAdVersion)
		{
			mBmpCfgSpeichern_Grey = BitmapFactory.decodeResource(res, R.drawable.cfgspeichern_grey, opts);
			mBmpCfgSpeichern_Grey = G.getResizedBitmap(mBmpCfgSpeichern_Grey, m_listButtonInfo.get(0).m_nHoehe,m_listButtonInfo.get(0).m_nBreite);
		}
		
		ButtonInfoCanvas btnInfo1 = new ButtonInfoCanvas();
		btnInfo1.m_strButtonID = "offenepartiespeichern";
		// Entry k of the function row starts at the row start plus k times (button + gap), using
		// the float button width.
		btnInfo1.m_dOffsetX = offsetXFunctionButtonRow + fWidthFunctionButton + fWidthSeparationBetweeenButtonsInFunctionButtonRow;
		btnInfo1.m_dOffsetY = offsetYFunctionButtonRow;
		btnInfo1.m_nBreite = widthFunctionButton;
		btnInfo1.m_nHoehe = heightFunctionButton;
    	m_listButtonInfo.add(btnInfo1);

		mBmpOffenePartieSpeichern = BitmapFactory.decodeResource(res, R.drawable.offenepartiespeichern, opts);
    	mBmpOffenePartieSpeichern = G.getResizedBitmap(mBmpOffenePartieSpeichern, m_listButtonInfo.get(1).m_nHoehe,m_listButtonInfo.get(1).m_nBreite);
	    
    	mBmpOffenePartieSpeichern_Grey = BitmapFactory.decodeResource(res, R.drawable.offenepartiespeichern_grey, opts);
    	mBmpOffenePartieSpeichern_Grey = G.getResizedBitmap(mBmpOffenePartieSpeichern_Grey, m_listButtonInfo.get(1).m_nHoehe,m_listButtonInfo.get(1).m_nBreite);
    	
    	mBmpOffenePartieSpeichern_Pressed = BitmapFactory.decodeResource(res, R.drawable.offenepartiespeichern_pressed, opts);
    	mBmpOffenePartieSpeichern_Pressed = G.getResizedBitmap(mBmpOffenePartieSpeichern_Pressed, m_listButtonInfo.get(1).m_nHoehe,m_listButtonInfo.get(1).m_nBreite);    	
        
		ButtonInfoCanvas btnInfo2 = new ButtonInfoCanvas();
		btnInfo2.m_strButtonID = "partiezuganfang";
		btnInfo2.m_dOffsetX = offsetXFunctionButtonRow + 2 * (fWidthFunctionButton + fWidthSeparationBetweeenButtonsInFunctionButtonRow);
		btnInfo2.m_dOffsetY = offsetYFunctionButtonRow;
		btnInfo2.m_nBreite = widthFunctionButton;
		btnInfo2.m_nHoehe = heightFunctionButton;
    	m_listButtonInfo.add(btnInfo2);

		mBmpPartieZugAnfang = BitmapFactory.decodeResource(res, R.drawable.partiezuganfang, opts);
    	mBmpPartieZugAnfang = G.getResizedBitmap(mBmpPartieZugAnfang, m_listButtonInfo.get(2).m_nHoehe,m_listButtonInfo.get(2).m_nBreite);
	    
    	mBmpPartieZugAnfang_Grey = BitmapFactory.decodeResource(res, R.drawable.partiezuganfang_grey, opts);
    	mBmpPartieZugAnfang_Grey = G.getResizedBitmap(mBmpPartieZugAnfang_Grey, m_listButtonInfo.get(2).m_nHoehe,m_listButtonInfo.get(2).m_nBreite);
    	
    	mBmpPartieZugAnfang_Pressed = BitmapFactory.decodeResource(res, R.drawable.partiezuganfang_pressed, opts);
    	mBmpPartieZugAnfang_Pressed = G.getResizedBitmap(mBmpPartieZugAnfang_Pressed, m_listButtonInfo.get(2).m_nHoehe,m_listButtonInfo.get(2).m_nBreite);
        
		ButtonInfoCanvas btnInfo3 = new ButtonInfoCanvas();
		btnInfo3.m_strButtonID = "partiezugzurueck";
		btnInfo3.m_dOffsetX = offsetXFunctionButtonRow + 3 * (fWidthFunctionButton + fWidthSeparationBetweeenButtonsInFunctionButtonRow);
		btnInfo3.m_dOffsetY = offsetYFunctionButtonRow;
		btnInfo3.m_nBreite = widthFunctionButton;
		btnInfo3.m_nHoehe = heightFunctionButton;
    	m_listButtonInfo.add(btnInfo3);

		mBmpPartieZugZurueck = BitmapFactory.decodeResource(res, R.drawable.partiezugzurueck, opts);
    	mBmpPartieZugZurueck = G.getResizedBitmap(mBmpPartieZugZurueck, m_listButtonInfo.get(3).m_nHoehe,m_listButtonInfo.get(3).m_nBreite);
	    
    	mBmpPartieZugZurueck_Grey = BitmapFactory.decodeResource(res, R.drawable.partiezugzurueck_grey, opts);
    	mBmpPartieZugZurueck_Grey = G.getResizedBitmap(mBmpPartieZugZurueck_Grey, m_listButtonInfo.get(3).m_nHoehe,m_listButtonInfo.get(3).m_nBreite);

    	mBmpPartieZugZurueck_Pressed = BitmapFactory.decodeResource(res, R.drawable.partiezugzurueck_pressed, opts);
    	mBmpPartieZugZurueck_Pressed = G.getResizedBitmap(mBmpPartieZugZurueck_Pressed, m_listButtonInfo.get(3).m_nHoehe,m_listButtonInfo.get(3).m_nBreite);
        
		ButtonInfoCanvas btnInfo4 = new ButtonInfoCanvas();
		btnInfo4.m_strButtonID = "partiezugvor";
		btnInfo4.m_dOffsetX = offsetXFunctionButtonRow + 4 * (fWidthFunctionButton + fWidthSeparationBetweeenButtonsInFunctionButtonRow);
		btnInfo4.m_dOffsetY = offsetYFunctionButtonRow;
		btnInfo4.m_nBreite = widthFunctionButton;
		btnInfo4.m_nHoehe = heightFunctionButton;
    	m_listButtonInfo.add(btnInfo4);

		mBmpPartieZugVor = BitmapFactory.decodeResource(res, R.drawable.partiezugvor, opts);
    	mBmpPartieZugVor = G.getResizedBitmap(mBmpPartieZugVor, m_listButtonInfo.get(4).m_nHoehe,m_listButtonInfo.get(4).m_nBreite);
	    
    	mBmpPartieZugVor_Grey = BitmapFactory.decodeResource(res, R.drawable.partiezugvor_grey, opts);
    	mBmpPartieZugVor_Grey = G.getResizedBitmap(mBmpPartieZugVor_Grey, m_listButtonInfo.get(4).m_nHoehe,m_listButtonInfo.get(4).m_nBreite);
    	
    	mBmpPartieZugVor_Pressed = BitmapFactory.decodeResource(res, R.drawable.partiezugvor_pressed, opts);
    	mBmpPartieZugVor_Pressed = G.getResizedBitmap(mBmpPartieZugVor_Pressed, m_listButtonInfo.get(4).m_nHoehe,m_listButtonInfo.get(4).m_nBreite);
        
		ButtonInfoCanvas btnInfo5 = new ButtonInfoCanvas();
		btnInfo5.m_strButtonID = "partiezugende";
		btnInfo5.m_dOffsetX = offsetXFunctionButtonRow + 5 * (fWidthFunctionButton + fWidthSeparationBetweeenButtonsInFunctionButtonRow);
		btnInfo5.m_dOffsetY = offsetYFunctionButtonRow;
		btnInfo5.m_nBreite = widthFunctionButton;
		btnInfo5.m_nHoehe = heightFunctionButton;
    	m_listButtonInfo.add(btnInfo5);

		mBmpPartieZugEnde = BitmapFactory.decodeResource(res, R.drawable.partiezugende, opts);
    	mBmpPartieZugEnde = G.getResizedBitmap(mBmpPartieZugEnde, m_listButtonInfo.get(5).m_nHoehe,m_listButtonInfo.get(5).m_nBreite);
	    
    	mBmpPartieZugEnde_Grey = BitmapFactory.decodeResource(res, R.drawable.partiezugende_grey, opts);
    	mBmpPartieZugEnde_Grey = G.getResizedBitmap(mBmpPartieZugEnde_Grey, m_listButtonInfo.get(5).m_nHoehe,m_listButtonInfo.get(5).m_nBreite);

    	mBmpPartieZugEnde_Pressed = BitmapFactory.decodeResource(res, R.drawable.partiezugende_pressed, opts);
    	mBmpPartieZugEnde_Pressed = G.getResizedBitmap(mBmpPartieZugEnde_Pressed, m_listButtonInfo.get(5).m_nHoehe,m_listButtonInfo.get(5).m_nBreite);
        
		ButtonInfoCanvas btnInfo6 = new ButtonInfoCanvas();
		btnInfo6.m_strButtonID = "brettdrehen";
		btnInfo6.m_dOffsetX = offsetXFunctionButtonRow + 6 * (fWidthFunctionButton + fWidthSeparationBetweeenButtonsInFunctionButtonRow);
		btnInfo6.m_dOffsetY = offsetYFunctionButtonRow;
		btnInfo6.m_nBreite = widthFunctionButton;
		btnInfo6.m_nHoehe = heightFunctionButton;
    	m_listButtonInfo.add(btnInfo6);

		mBmpDreheBrett = BitmapFactory.decodeResource(res, R.drawable.drehebrett, opts);
    	mBmpDreheBrett = G.getResizedBitmap(mBmpDreheBrett, m_listButtonInfo.get(6).m_nHoehe,m_listButtonInfo.get(6).m_nBreite);
    	
    	mBmpDreheBrett_Pressed = BitmapFactory.decodeResource(res, R.drawable.drehebrett_pressed, opts);
    	mBmpDreheBrett_Pressed = G.getResizedBitmap(mBmpDreheBrett_Pressed, m_listButtonInfo.get(6).m_nHoehe,m_listButtonInfo.get(6).m_nBreite);
        
		ButtonInfoCanvas btnInfo7 = new ButtonInfoCanvas();
		btnInfo7.m_strButtonID = "chatmsgsenden";
		btnInfo7.m_dOffsetX = offsetXFunctionButtonRow + 7 * (fWidthFunctionButton + fWidthSeparationBetweeenButtonsInFunctionButtonRow);
		btnInfo7.m_dOffsetY = offsetYFunctionButtonRow;
		btnInfo7.m_nBreite = widthFunctionButton;
		btnInfo7.m_nHoehe = heightFunctionButton;
    	m_listButtonInfo.add(btnInfo7);

		mBmpChatMsgSenden = BitmapFactory.decodeResource(res, R.drawable.chatmsgsenden, opts);
    	mBmpChatMsgSenden = G.getResizedBitmap(mBmpChatMsgSenden, m_listButtonInfo.get(7).m_nHoehe,m_listButtonInfo.get(7).m_nBreite);
    	
    	mBmpChatMsgSenden_Grey = BitmapFactory.decodeResource(res, R.drawable.chatmsgsenden_grey, opts);
    	mBmpChatMsgSenden_Grey = G.getResizedBitmap(mBmpChatMsgSenden_Grey, m_listButtonInfo.get(7).m_nHoehe,m_listButtonInfo.get(7).m_nBreite);
    	
    	mBmpChatMsgSenden_Pressed = BitmapFactory.decodeResource(res, R.drawable.chatmsgsenden_pressed, opts);
    	mBmpChatMsgSenden_Pressed = G.getResizedBitmap(mBmpChatMsgSenden_Pressed, m_listButtonInfo.get(7).m_nHoehe,m_listButtonInfo.get(7).m_nBreite);
		
                
        // Variation row: ten buttons, eight gaps of 10% and one group gap of 20%, so its width is
        // 11 button widths; at 720 px each button is 720 / 11 ≈ 65.45 px.
        float fVBFractionButtonSeparationRelativToButton = 0.1f;
        float fVBFractionButtonGroupSeparationRelativToButton = 0.2f;
        
        mBmpSchlagschach = BitmapFactory.decodeResource(res, R.drawable.schlagschach, opts);

        // Ratio of that row width to the height of the unscaled schlagschach image.
        float fQuotientBreiteHoeheVBLeiste = Double.valueOf(10*mBmpSchlagschach.getWidth()+8*mBmpSchlagschach.getWidth()*fVBFractionButtonSeparationRelativToButton+mBmpSchlagschach.getWidth()*fVBFractionButtonGroupSeparationRelativToButton).floatValue()/Double.valueOf(mBmpSchlagschach.getHeight()).floatValue();
        float fQuotientBreiteHoeheVBArea = Double.valueOf(m_widthPixel).floatValue()/Double.valueOf(m_fFractionVariationInfosArea * G.heightView).floatValue();
        
        float fBreiteVBLeiste;
        
        if(fQuotientBreiteHoeheVBLeiste>fQuotientBreiteHoeheVBArea)
        	fBreiteVBLeiste = Double.valueOf(m_widthPixel).floatValue();
        else
        	fBreiteVBLeiste = Double.valueOf(Double.valueOf(m_fFractionVariationInfosArea * G.heightView).floatValue()*fQuotientBreiteHoeheVBLeiste).floatValue();
        
        // On screens of 800 px or more the variation row is shrunk to 90%.
        if(m_widthPixel >= 800)
        	fBreiteVBLeiste *= 0.9f;
        
        // Float width for positioning, truncated int width and aspect-scaled int height for the
        // list entries.
        float fWidthVariationButton = fBreiteVBLeiste/(10+8*fVBFractionButtonSeparationRelativToButton+fVBFractionButtonGroupSeparationRelativToButton);        
        int widthVariationButton = Double.valueOf(fWidthVariationButton).intValue();
        int heightVariationButton = Double.valueOf(mBmpSchlagschach.getHeight() * widthVariationButton / mBmpSchlagschach.getWidth()).intValue();
        float fVBWidthButtonSeparationRelativToButton = Double.valueOf(widthVariationButton).floatValue() * fVBFractionButtonSeparationRelativToButton;
        float fVBWidthButtonGroupSeparationRelativToButton = Double.valueOf(widthVariationButton).floatValue() * fVBFractionButtonGroupSeparationRelativToButton;
        
        // The row is centred horizontally and vertically inside the variation area.
        float offsetXVariationButtonRow = Double.valueOf((Double.valueOf(m_widthPixel).floatValue()-fBreiteVBLeiste)/2.0f).floatValue();
        
        float fDeltaYZentrierungVBLeiste = Double.valueOf((m_fFractionVariationInfosArea * G.heightView-heightVariationButton)/2.0f).floatValue();
        
        // Top of the variation area plus half of its unused height.
        float offsetYVariationButtonRow = GetFractionVertikalArea(EnumGameActivityYOffset.variationinfos)*G.heightView+fDeltaYZentrierungVBLeiste;
	    
 		// Entries 8 to 12 form the first group of five, placed at k times (button + gap) from the
 		// row start.
 		ButtonInfoCanvas btnInfo8 = new ButtonInfoCanvas();
 		btnInfo8.m_strButtonID = "schlagschach";
 		btnInfo8.m_dOffsetX = offsetXVariationButtonRow;
 		btnInfo8.m_dOffsetY = offsetYVariationButtonRow;
 		btnInfo8.m_nBreite = widthVariationButton;
 		btnInfo8.m_nHoehe = heightVariationButton;
     	m_listButtonInfo.add(btnInfo8);
 
 		mBmpSchlagschach = G.getResizedBitmap(mBmpSchlagschach, btnInfo8.m_nHoehe,btnInfo8.m_nBreite);
 	    
		mBmpSchlagschach_Grey = BitmapFactory.decodeResource(res, R.drawable.schlagschach_grey, opts);
		mBmpSchlagschach_Grey = G.getResizedBitmap(mBmpSchlagschach_Grey, btnInfo8.m_nHoehe,btnInfo8.m_nBreite);
	    
		mBmpSchlagschach_Pressed = BitmapFactory.decodeResource(res, R.drawable.schlagschach_pressed, opts);
		mBmpSchlagschach_Pressed = G.getResizedBitmap(mBmpSchlagschach_Pressed, btnInfo8.m_nHoehe,btnInfo8.m_nBreite);
		
 		ButtonInfoCanvas btnInfo9 = new ButtonInfoCanvas();
 		btnInfo9.m_strButtonID = "verwandlungsschach";
 		// Positions use the float width and gap, so entry 9 starts one button plus one 10% gap
 		// after entry 8.
 		btnInfo9.m_dOffsetX = offsetXVariationButtonRow + fWidthVariationButton+fVBWidthButtonSeparationRelativToButton;
 		btnInfo9.m_dOffsetY = offsetYVariationButtonRow;
 		btnInfo9.m_nBreite = widthVariationButton;
 		btnInfo9.m_nHoehe = heightVariationButton;
     	m_listButtonInfo.add(btnInfo9);

		mBmpVerwandlungsschach = BitmapFactory.decodeResource(res, R.drawable.verwandlungsschach, opts);
		mBmpVerwandlungsschach = G.getResizedBitmap(mBmpVerwandlungsschach, btnInfo9.m_nHoehe,btnInfo9.m_nBreite);
	    
		mBmpVerwandlungsschach_Grey = BitmapFactory.decodeResource(res, R.drawable.verwandlungsschach_grey, opts);
		mBmpVerwandlungsschach_Grey = G.getResizedBitmap(mBmpVerwandlungsschach_Grey, btnInfo9.m_nHoehe,btnInfo9.m_nBreite);
		
		mBmpVerwandlungsschach_Pressed = BitmapFactory.decodeResource(res, R.drawable.verwandlungsschach_pressed, opts);
		mBmpVerwandlungsschach_Pressed = G.getResizedBitmap(mBmpVerwandlungsschach_Pressed, btnInfo9.m_nHoehe,btnInfo9.m_nBreite);
		
 		ButtonInfoCanvas btnInfo10 = new ButtonInfoCanvas();
 		btnInfo10.m_strButtonID = "zylinderschach";
 		btnInfo10.m_dOffsetX = offsetXVariationButtonRow + 2*(fWidthVariationButton+fVBWidthButtonSeparationRelativToButton);
 		btnInfo10.m_dOffsetY = offsetYVariationButtonRow;
 		btnInfo10.m_nBreite = widthVariationButton;
 		btnInfo10.m_nHoehe = heightVariationButton;
     	m_listButtonInfo.add(btnInfo10);
 
		mBmpZylinderschach = BitmapFactory.decodeResource(res, R.drawable.zylinderschach, opts);
		mBmpZylinderschach = G.getResizedBitmap(mBmpZylinderschach, btnInfo10.m_nHoehe,btnInfo10.m_nBreite);
	    
		mBmpZylinderschach_Grey = BitmapFactory.decodeResource(res, R.drawable.zylinderschach_grey, opts);
		mBmpZylinderschach_Grey = G.getResizedBitmap(mBmpZylinderschach_Grey, btnInfo10.m_nHoehe,btnInfo10.m_nBreite);
		
		mBmpZylinderschach_Pressed = BitmapFactory.decodeResource(res, R.drawable.zylinderschach_pressed, opts);
		mBmpZylinderschach_Pressed = G.getResizedBitmap(mBmpZylinderschach_Pressed, btnInfo10.m_nHoehe,btnInfo10.m_nBreite);
		
 		ButtonInfoCanvas btnInfo11 = new ButtonInfoCanvas();
 		btnInfo11.m_strButtonID = "atomschach";
 		btnInfo11.m_dOffsetX = offsetXVariationButtonRow + 3*(fWidthVariationButton+fVBWidthButtonSeparationRelativToButton);
 		btnInfo11.m_dOffsetY = offsetYVariationButtonRow;
 		btnInfo11.m_nBreite = widthVariationButton;
 		btnInfo11.m_nHoehe = heightVariationButton;
     	m_listButtonInfo.add(btnInfo11);
 
		mBmpAtomschach = BitmapFactory.decodeResource(res, R.drawable.atomschach, opts);
		mBmpAtomschach = G.getResizedBitmap(mBmpAtomschach, btnInfo11.m_nHoehe,btnInfo11.m_nBreite);
	    
		mBmpAtomschach_Grey = BitmapFactory.decodeResource(res, R.drawable.atomschach_grey, opts);
		mBmpAtomschach_Grey = G.getResizedBitmap(mBmpAtomschach_Grey, btnInfo11.m_nHoehe,btnInfo11.m_nBreite);
		
		mBmpAtomschach_Pressed = BitmapFactory.decodeResource(res, R.drawable.atomschach_pressed, opts);
		mBmpAtomschach_Pressed = G.getResizedBitmap(mBmpAtomschach_Pressed, btnInfo11.m_nHoehe,btnInfo11.m_nBreite);
		
 		ButtonInfoCanvas btnInfo12 = new ButtonInfoCanvas();
 		btnInfo12.m_strButtonID = "tuerkischschach";
 		btnInfo12.m_dOffsetX = offsetXVariationButtonRow + 4*(fWidthVariationButton+fVBWidthButtonSeparationRelativToButton);
 		btnInfo12.m_dOffsetY = offsetYVariationButtonRow;
 		btnInfo12.m_nBreite = widthVariationButton;
 		btnInfo12.m_nHoehe = heightVariationButton;
     	m_listButtonInfo.add(btnInfo12);
 
		mBmpTuerkischschach = BitmapFactory.decodeResource(res, R.drawable.tuerkischschach, opts);
		mBmpTuerkischschach = G.getResizedBitmap(mBmpTuerkischschach, btnInfo12.m_nHoehe,btnInfo12.m_nBreite);
	    
		mBmpTuerkischschach_Grey = BitmapFactory.decodeResource(res, R.drawable.tuerkischschach_grey, opts);
		mBmpTuerkischschach_Grey = G.getResizedBitmap(mBmpTuerkischschach_Grey, btnInfo12.m_nHoehe,btnInfo12.m_nBreite);
		
		mBmpTuerkischschach_Pressed = BitmapFactory.decodeResource(res, R.drawable.tuerkischschach_pressed, opts);
		mBmpTuerkischschach_Pressed = G.getResizedBitmap(mBmpTuerkischschach_Pressed, btnInfo12.m_nHoehe,btnInfo12.m_nBreite);
		
		// for a new game the variant follows from the pieces on the board
		if(!G.bFortsetzungsspiel)
		{
			G.IstMaharadschaschach = false;

			// For a new game only white's pieces are searched, and any "M" found turns the flag
			// on; a continued game keeps the flag it already had. These scans must stay before the
			// state setup further down, which reads the flags.
			List<Position> listPos = G.GibPositionsListe("M", EnumFarbe.weiss, G.Feld);
			if(listPos.size()>0)
			{
				G.IstMaharadschaschach = true;
			}
		}
		
 		ButtonInfoCanvas btnInfo13 = new ButtonInfoCanvas();
 		btnInfo13.m_strButtonID = "maharadschaschach";
 		// Entry 13 starts after entry 12 (four steps plus one button width) and a 20% gap, which
 		// separates the second group of five (entries 13 to 17).
 		btnInfo13.m_dOffsetX = offsetXVariationButtonRow + 4*(fWidthVariationButton+fVBWidthButtonSeparationRelativToButton)+fWidthVariationButton+fVBWidthButtonGroupSeparationRelativToButton;
 		btnInfo13.m_dOffsetY = offsetYVariationButtonRow;
 		btnInfo13.m_nBreite = widthVariationButton;
 		btnInfo13.m_nHoehe = heightVariationButton;
     	m_listButtonInfo.add(btnInfo13);
 
		mBmpMaharadschaschach = BitmapFactory.decodeResource(res, R.drawable.maharadschaschach, opts);
		mBmpMaharadschaschach = G.getResizedBitmap(mBmpMaharadschaschach, btnInfo13.m_nHoehe,btnInfo13.m_nBreite);
	    
		mBmpMaharadschaschach_Grey = BitmapFactory.decodeResource(res, R.drawable.maharadschaschach_grey, opts);
		mBmpMaharadschaschach_Grey = G.getResizedBitmap(mBmpMaharadschaschach_Grey, btnInfo13.m_nHoehe,btnInfo13.m_nBreite);
		
		mBmpMaharadschaschach_Pressed = BitmapFactory.decodeResource(res, R.drawable.maharadschaschach_pressed, opts);
		mBmpMaharadschaschach_Pressed = G.getResizedBitmap(mBmpMaharadschaschach_Pressed, btnInfo13.m_nHoehe,btnInfo13.m_nBreite);
		
		if(!G.bFortsetzungsspiel)
		{
			G.IstTurmspringerschach = false;

			// Same search as above for "ST"; each later entry in the second group adds one more
			// (button + gap) step.
			List<Position> listPos = G.GibPositionsListe("ST", EnumFarbe.weiss, G.Feld);
			if(listPos.size()>0)
			{
				G.IstTurmspringerschach = true;
			}
		}
		
 		ButtonInfoCanvas btnInfo14 = new ButtonInfoCanvas();
 		btnInfo14.m_strButtonID = "turmspringerschach";
 		btnInfo14.m_dOffsetX = offsetXVariationButtonRow + 5*(fWidthVariationButton+fVBWidthButtonSeparationRelativToButton)+fWidthVariationButton+fVBWidthButtonGroupSeparationRelativToButton;
 		btnInfo14.m_dOffsetY = offsetYVariationButtonRow;
 		btnInfo14.m_nBreite = widthVariationButton;
 		btnInfo14.m_nHoehe = heightVariationButton;
     	m_listButtonInfo.add(btnInfo14);
 
		mBmpTurmspringerschach = BitmapFactory.decodeResource(res, R.drawable.turmspringerschach, opts);
		mBmpTurmspringerschach = G.getResizedBitmap(mBmpTurmspringerschach, btnInfo14.m_nHoehe,btnInfo14.m_nBreite);
	    
		mBmpTurmspringerschach_Grey = BitmapFactory.decodeResource(res, R.drawable.turmspringerschach_grey, opts);
		mBmpTurmspringerschach_Grey = G.getResizedBitmap(mBmpTurmspringerschach_Grey, btnInfo14.m_nHoehe,btnInfo14.m_nBreite);
		
		mBmpTurmspringerschach_Pressed = BitmapFactory.decodeResource(res, R.drawable.turmspringerschach_pressed, opts);
		mBmpTurmspringerschach_Pressed = G.getResizedBitmap(mBmpTurmspringerschach_Pressed, btnInfo14.m_nHoehe,btnInfo14.m_nBreite);
		
		if(!G.bFortsetzungsspiel)
		{
			G.IstLaeuferspringerschach = false;

			// Same search for "SL" among white's pieces.
			List<Position> listPos = G.GibPositionsListe("SL", EnumFarbe.weiss, G.Feld);
			if(listPos.size()>0)
			{
				G.IstLaeuferspringerschach = true;
			}
		}
		
 		ButtonInfoCanvas btnInfo15 = new ButtonInfoCanvas();
 		btnInfo15.m_strButtonID = "laeuferspringerschach";
 		btnInfo15.m_dOffsetX = offsetXVariationButtonRow + 6*(fWidthVariationButton+fVBWidthButtonSeparationRelativToButton)+fWidthVariationButton+fVBWidthButtonGroupSeparationRelativToButton;
 		btnInfo15.m_dOffsetY = offsetYVariationButtonRow;
 		btnInfo15.m_nBreite = widthVariationButton;
 		btnInfo15.m_nHoehe = heightVariationButton;
     	m_listButtonInfo.add(btnInfo15);
 
		mBmpLaeuferspringerschach = BitmapFactory.decodeResource(res, R.drawable.laeuferspringerschach, opts);
		mBmpLaeuferspringerschach = G.getResizedBitmap(mBmpLaeuferspringerschach, btnInfo15.m_nHoehe,btnInfo15.m_nBreite);
	    
		mBmpLaeuferspringerschach_Grey = BitmapFactory.decodeResource(res, R.drawable.laeuferspringerschach_grey, opts);
		mBmpLaeuferspringerschach_Grey = G.getResizedBitmap(mBmpLaeuferspringerschach_Grey, btnInfo15.m_nHoehe,btnInfo15.m_nBreite);
		
		mBmpLaeuferspringerschach_Pressed = BitmapFactory.decodeResource(res, R.drawable.laeuferspringerschach_pressed, opts);
		mBmpLaeuferspringerschach_Pressed = G.getResizedBitmap(mBmpLaeuferspringerschach_Pressed, btnInfo15.m_nHoehe,btnInfo15.m_nBreite);
		
		if(!G.bFortsetzungsspiel)
		{
			G.IstSuperspringerschach = false;

			// Same search for "SS" among white's pieces.
			List<Position> listPos = G.GibPositionsListe("SS", EnumFarbe.weiss, G.Feld);
			if(listPos.size()>0)
			{
				G.IstSuperspringerschach = true;
			}
		}
		
 		ButtonInfoCanvas btnInfo16 = new ButtonInfoCanvas();
 		btnInfo16.m_strButtonID = "superspringerschach";
 		btnInfo16.m_dOffsetX = offsetXVariationButtonRow + 7*(fWidthVariationButton+fVBWidthButtonSeparationRelativToButton)+fWidthVariationButton+fVBWidthButtonGroupSeparationRelativToButton;
 		btnInfo16.m_dOffsetY = offsetYVariationButtonRow;
 		btnInfo16.m_nBreite = widthVariationButton;
 		btnInfo16.m_nHoehe = heightVariationButton;
     	m_listButtonInfo.add(btnInfo16);
 
		mBmpSuperspringerschach = BitmapFactory.decodeResource(res, R.drawable.superspringerschach, opts);
		mBmpSuperspringerschach = G.getResizedBitmap(mBmpSuperspringerschach, btnInfo16.m_nHoehe,btnInfo16.m_nBreite);
	    
		mBmpSuperspringerschach_Grey = BitmapFactory.decodeResource(res, R.drawable.superspringerschach_grey, opts);
		mBmpSuperspringerschach_Grey = G.getResizedBitmap(mBmpSuperspringerschach_Grey, btnInfo16.m_nHoehe,btnInfo16.m_nBreite);
		
		mBmpSuperspringerschach_Pressed = BitmapFactory.decodeResource(res, R.drawable.superspringerschach_pressed, opts);
		mBmpSuperspringerschach_Pressed = G.getResizedBitmap(mBmpSuperspringerschach_Pressed, btnInfo16.m_nHoehe,btnInfo16.m_nBreite);
		
		if(!G.bFortsetzungsspiel)
		{
			G.IstNarrschach = false;

			// Same search for "N"; entry 17 ends the row at 10 buttons + 8 gaps + 1 group gap.
			List<Position> listPos = G.GibPositionsListe("N", EnumFarbe.weiss, G.Feld);
			if(listPos.size()>0)
			{
				G.IstNarrschach = true;
			}
		}
		
 		ButtonInfoCanvas btnInfo17 = new ButtonInfoCanvas();
 		btnInfo17.m_strButtonID = "narrschach";
 		btnInfo17.m_dOffsetX = offsetXVariationButtonRow + 8*(fWidthVariationButton+fVBWidthButtonSeparationRelativToButton)+fWidthVariationButton+fVBWidthButtonGroupSeparationRelativToButton;
 		btnInfo17.m_dOffsetY = offsetYVariationButtonRow;
 		btnInfo17.m_nBreite = widthVariationButton;
 		btnInfo17.m_nHoehe = heightVariationButton;
     	m_listButtonInfo.add(btnInfo17);
 
		mBmpNarrschach = BitmapFactory.decodeResource(res, R.drawable.narrschach, opts);
		mBmpNarrschach = G.getResizedBitmap(mBmpNarrschach, btnInfo17.m_nHoehe,btnInfo17.m_nBreite);
	    
		mBmpNarrschach_Grey = BitmapFactory.decodeResource(res, R.drawable.narrschach_grey, opts);
		mBmpNarrschach_Grey = G.getResizedBitmap(mBmpNarrschach_Grey, btnInfo17.m_nHoehe,btnInfo17.m_nBreite);
		
		mBmpNarrschach_Pressed = BitmapFactory.decodeResource(res, R.drawable.narrschach_pressed, opts);
		mBmpNarrschach_Pressed = G.getResizedBitmap(mBmpNarrschach_Pressed, btnInfo17.m_nHoehe,btnInfo17.m_nBreite);
	    
        // Runs after the piece scans, so those flags decide whether their buttons start aktiv or
        // greyed. The atom, cylinder, transformation, Turkish and schlag flags are not recomputed
        // here and keep the values they arrived with.
        if(G.IstAtomschach)
        	enumBtnAtomschachZustand = EnumButtonZustand.aktiv;
        else
        	enumBtnAtomschachZustand = EnumButtonZustand.greyed;

        if(G.IstZylinderschach)
        	enumBtnZylinderschachZustand = EnumButtonZustand.aktiv;
        else
        	enumBtnZylinderschachZustand = EnumButtonZustand.greyed;

        if(G.IstVerwandlungsschach)
        	enumBtnVerwandlungsschachZustand = EnumButtonZustand.aktiv;
        else
        	enumBtnVerwandlungsschachZustand = EnumButtonZustand.greyed;
 		
        if(G.IstTuerkischschach)
        	enumBtnTuerkischschachZustand = EnumButtonZustand.aktiv;
        else
        	enumBtnTuerkischschachZustand = EnumButtonZustand.greyed;
        
        if(G.IstSchlagschach)
        	enumBtnSchlagschachZustand = EnumButtonZustand.aktiv;
        else
        	enumBtnSchlagschachZustand = EnumButtonZustand.greyed;
        
        if(G.IstNarrschach)
        	enumBtnNarrschachZustand = EnumButtonZustand.aktiv;
        else
        	enumBtnNarrschachZustand = EnumButtonZustand.greyed;
        
        if(G.IstMaharadschaschach)
        	enumBtnMaharadschaschachZustand = EnumButtonZustand.aktiv;
        else
        	enumBtnMaharadschaschachZustand = EnumButtonZustand.greyed;
        
        if(G.IstSuperspringerschach)
        	enumBtnSuperspringerschachZustand = EnumButtonZustand.aktiv;
        else
        	enumBtnSuperspringerschachZustand = EnumButtonZustand.greyed;
        
        if(G.IstTurmspringerschach)
        	enumBtnTurmspringerschachZustand = EnumButtonZustand.aktiv;
        else
        	enumBtnTurmspringerschachZustand = EnumButtonZustand.greyed;
        
        if(G.IstLaeuferspringerschach)
        	enumBtnLaeuferspringerschachZustand = EnumButtonZustand.aktiv;
        else
        	enumBtnLaeuferspringerschachZustand = EnumButtonZustand.greyed;


	    // The help button is a square as high as the chat strip, 80% of it on wide screens, drawn
	    // at x 0 and centred vertically in the strip.
	    float fHeightHelpButton = Double.valueOf(m_fFractionChatArea * G.heightView).floatValue();
		if(m_widthPixel >= 800)
			fHeightHelpButton *= 0.8f;

        float fDeltaYZentrierungHelpButton = Double.valueOf((m_fFractionChatArea * G.heightView - fHeightHelpButton)/2.0f).floatValue();
        
        mBmpHilfe = BitmapFactory.decodeResource(res, R.drawable.hilfe, opts);
	    
 		ButtonInfoCanvas btnInfo18 = new ButtonInfoCanvas();
 		btnInfo18.m_strButtonID = "hilfe";
 		// Help button top: top of the chat strip plus half the unused height.
 		btnInfo18.m_dOffsetX = 0;
 		btnInfo18.m_dOffsetY = GetFractionVertikalArea(EnumGameActivityYOffset.chat) * G.heightView + fDeltaYZentrierungHelpButton;

 		btnInfo18.m_nBreite = Double.valueOf(fHeightHelpButton).intValue();
 		btnInfo18.m_nHoehe = Double.valueOf(fHeightHelpButton).intValue();
     	m_listButtonInfo.add(btnInfo18);
 
		mBmpHilfe = G.getResizedBitmap(mBmpHilfe, btnInfo18.m_nHoehe,btnInfo18.m_nBreite);
	    
		mBmpHilfe_Pressed = BitmapFactory.decodeResource(res, R.drawable.hilfe_pressed, opts);
		mBmpHilfe_Pressed = G.getResizedBitmap(mBmpHilfe_Pressed, btnInfo18.m_nHoehe,btnInfo18.m_nBreite);

		mChatMsgPaint = new Paint();
        mChatMsgPaint.setColor(Color.WHITE);
        // Thirty wide characters, the same maximum length that SendeChatNachricht enforces, so a
        // full-length message fits the line.
        String strTestMsg = "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWW";
        

	    // Chat text width: screen width minus the help button and a 1% margin.
	    float fWidthChatMsgArea = Double.valueOf(m_widthPixel-fHeightHelpButton-m_widthPixel*0.01).floatValue();

	    // shrink the chat font until the test line fits into the chat area
	    for(int i=100;i>0;--i)
	    {
	    	// Tries sizes from 100% down to 1% of the chat strip height in 1% steps and keeps the
	    	// first one at which the test line fits; if none fits, the last size set, 1%, stays.
	    	float c = Double.valueOf(i).floatValue()/100.0f;

	    	mChatMsgPaint.setTextSize(Double.valueOf(G.heightView * c * m_fFractionChatArea).floatValue());
	    	
		    float widthChatMsgOneLine = mChatMsgPaint.measureText(strTestMsg);
		    if(widthChatMsgOneLine<fWidthChatMsgArea)
		    	break;
	    }
	    
	    // Wide screens take a further 0.8 of the fitted size.
	    if(m_widthPixel >= 800)
	    	mChatMsgPaint.setTextSize(Double.valueOf(0.8f*mChatMsgPaint.getTextSize()).floatValue());
	    
	    m_fOffsetXChatZeile = Double.valueOf(fHeightHelpButton+m_widthPixel*0.01f).floatValue();
        // The baseline starts at the view bottom and is lifted by the descent and by half of the
        // strip height not used by the font.
        m_fOffsetYChatZeile = Double.valueOf(G.heightView).floatValue()-mChatMsgPaint.descent();
        m_fOffsetYChatZeile -= Double.valueOf((m_fFractionChatArea * G.heightView-mChatMsgPaint.getTextSize())/2.0f).floatValue();

		G.IstRochade = true;

	    // Network games always start polling for messages. One-player games start the bot at once
	    // if it is to move, for example when the player plays black.
	    if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk)
	    {
	    	m_threadEmpfangeNachricht = new CancelFlagThread(new CEmpfangeNachricht(), false);
	    	m_threadEmpfangeNachricht.start();
	    }
	    else
	    if(G.enumSpielmodus == EnumSpielmodus.ein_spieler)
	    {
	    	// Compares the player's color with the side to move, so a continued game also hands
	    	// the move to the bot when it is the bot's turn.
	    	if(G.enumFarbeSpieler != G.enumFarbeamZug)
	    	{
		    	m_threadBot = new CancelFlagThread(new CMacheNaechstenZugBot(), false);
		    	m_threadBot.start();        
	    	}
	    }
        
	    // In the semi-automatic test, network games run a simulated player (only if it is to move)
	    // and an automatic chat sender.
	    if(G.IstHalbautomatischerTest)
	    {
	    	if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk)
			{
				if(G.enumFarbeSpieler == G.enumFarbeamZug)
				{
					m_threadPlayer1 = new CancelFlagThread(new CSimulierePlayerInNetwork(), false);
					m_threadPlayer1.start();
				}
				
				m_threadAutomaticChatMsgSender = new CancelFlagThread(new CAutomaticChatMsgSender(), false);
				m_threadAutomaticChatMsgSender.start();
			}
	    }
	    
		// Starts the redraw ticker. It reposts itself through handler every 1000 ms, which keeps
		// the running clock display current.
		new Thread(new CRefreshBoardTicker()).start();
	}
		
    // **********************************************************************************************
	// * Setzt Buttons, Quell-/Zielfeld und Spielstatus fuer eine neue Partie zurueck
	// **********************************************************************************************
    public void InitialisiereSpielsteuerung()
    {
    	// Buttons deaktivieren
		enumBtnPartieZugVorZustand = EnumButtonZustand.greyed;
		// Navigation buttons start greyed because a fresh game has no recorded moves to step
		// through yet.
		enumBtnPartieZugZurueckZustand = EnumButtonZustand.greyed;
		enumBtnPartieZugAnfangZustand = EnumButtonZustand.greyed;
		enumBtnPartieZugEndeZustand = EnumButtonZustand.greyed;
		
		enumBtnChatMsgSendenZustand = EnumButtonZustand.greyed;
		enumBtnOffenePartieSpeichernZustand = EnumButtonZustand.aktiv;
		enumBtnDreheBrettZustand = EnumButtonZustand.aktiv;
		if(!G.IstAdVersion)
			enumBtnCfgSpeichernZustand = EnumButtonZustand.aktiv;
		else
			enumBtnCfgSpeichernZustand = EnumButtonZustand.greyed;
    	enumBtnHilfeZustand = EnumButtonZustand.aktiv;
    	    	    	
    	// Aktuelles Quell- und Zielfeld zuruecksetzen
		G.posAktuellesQuellfeld = new Position();		
		// -1 marks "no field selected" for both source and target.
		G.posAktuellesQuellfeld.nReihe = -1;
		G.posAktuellesQuellfeld.nLinie = -1;
		G.posAktuellesZielfeld = new Position();
		G.posAktuellesZielfeld.nReihe = -1;
		G.posAktuellesZielfeld.nLinie = -1;
		G.enumSpielzustand = EnumSpielzustand.nicht_gewaehlt;	 
		
		// The piece-type lists are rebuilt from the start layout except in diagram mode.
		if(!G.IstSchachdiagrammModus)
		{
			// Liste aufbauen
			G.ErstelleFigurTypListe(G.FeldStartaufstellung);
			Resources res = getResources();
			G.ErstelleNameFigurTypListe(res);
		}
		
		// Only network games allow chat; on the guest side saving the open game stays greyed.
		if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk)
		{
			enumBtnChatMsgSendenZustand = EnumButtonZustand.aktiv;
			if(!G.IstGastgeber)
				enumBtnOffenePartieSpeichernZustand = EnumButtonZustand.greyed;
		}		
		else if(G.enumSpielmodus == EnumSpielmodus.ein_spieler)
		{
			// One-player bot parameters are reset to fixed values for each new game, and the
			// progress text is cleared so onDraw shows nothing until the bot reports.
			G.m_nMaxTiefe = 4;				
				
			G.IstAlphaBetaPruning = true;
			G.FortschrittBot = "";
			G.IstAnzeigeFortschrittBot = false;

			G.IstEndspielTaktik = false;
			
			// Der Computer spielt offensiv
			G.IstSpielOffensiv = true;
			
			// Ermittelt den Figurentyp mit dem groessten Wert
			G.m_strFigurTypMitMaxWert = G.ErmittleFigurTypMitMaxWert();			
		}
			
		// Replay and move code set this flag to true just before the move whose notation should be
		// shown.
		G.bAktualisiereNotationAktuellerZug = false;
		
		// Statistik zu aktuellem Spiel
		m_nOnDrawCnt = 0;
		// Both clocks start now, so a move made before the first draw is measured from here.
		m_lStartTimeMillisWhite = System.currentTimeMillis();
		m_lStartTimeMillisBlack = m_lStartTimeMillisWhite;
    }
        
    // **********************************************************************************************
	// * Befuellt das aktuelle Schachbrett mit den Startfiguren
	// **********************************************************************************************
	public void SetzeStartAufstellung()
	{
		// Creates a new FeldDaten for each field from the start layout instead of sharing objects,
		// so later marks and moves on G.Feld leave G.FeldStartaufstellung unchanged.
		for(int i = 0; i < G.CntReihe; ++i)
			for(int j = 0; j < G.CntLinie; ++j)
				G.Feld[i][j] = new FeldDaten(G.FeldStartaufstellung[i][j].Figur, G.FeldStartaufstellung[i][j].Farbe, G.FeldStartaufstellung[i][j].Markierung);        	
	}
		 	 	        	
	// **********************************************************************************************
	// * Prueft auf Matt oder Patt; liefert true, wenn die Partie beendet ist
	// **********************************************************************************************    
	public boolean PruefePartieEnde(FeldDaten Felder[][], List<ZugUndZielfigur> listPartie)
	{
		// Judges the side now to move, so callers run it after G.WechseleFarbeAmZug. A matt or
		// patt result ends the game with a sound, a notation suffix, a dialog and navigation
		// buttons set for review; otherwise only check is reported. Returns true only when the
		// game is over, which callers use to decide whether the bot moves.
		boolean bPartieEnde = false;
		EnumPartiezustand enumPartieZustand = G.HolePartieZustand(G.enumFarbeamZug, Felder, listPartie);

		if(enumPartieZustand != EnumPartiezustand.partie_offen)
		{
			String strPartieZustand = "";
			
			// Die Partie hat entweder durch Schachmatt oder durch Patt geendet
			if(enumPartieZustand == EnumPartiezustand.matt)
			{
				// In two-player mode mate plays a neutral sound. Otherwise the mated side is the
				// side to move, so it is the player's loss when that side is the player's color.
				// Each sound is skipped if its player is null.
				if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
				{
					if(((GameActivity)this.m_Ctxt).m_mpMattNeutral != null)
						((GameActivity)this.m_Ctxt).m_mpMattNeutral.start();
				}
				else
				{
					// Spieler hat verloren: Schachmatt ist passiert beim Zug der Spielerfarbe
					if(G.enumFarbeamZug == G.enumFarbeSpieler)
					{
						if(((GameActivity)this.m_Ctxt).m_mpMattVerlierer != null)
							((GameActivity)this.m_Ctxt).m_mpMattVerlierer.start();
					}
					// Spieler hat gewonnen
					else
					{
						if(((GameActivity)this.m_Ctxt).m_mpMattSieger != null)
							((GameActivity)this.m_Ctxt).m_mpMattSieger.start();    		
					}
				}	    								
				
				strPartieZustand = this.getResources().getString(R.string.matt);
				G.enumSpielzustand = EnumSpielzustand.matt;
				
				// Vermerke doppelte Plusse fuer Schachmatt in aktueller Notation
				G.strNotationAktuellerZug += "++";
			}
			else if(enumPartieZustand == EnumPartiezustand.patt)
			{
				strPartieZustand = this.getResources().getString(R.string.patt);
				G.enumSpielzustand = EnumSpielzustand.patt;
				
				// Vermerke Gleichheitszeichen fuer Patt in der aktuellen Notation
				G.strNotationAktuellerZug += "=";
			}
			
			// Schachmatt oder Patt anzeigen
			AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(m_Ctxt);        			        		
			dlgAlert.setMessage(strPartieZustand);
			dlgAlert.setTitle(this.getResources().getString(R.string.nachricht));
			dlgAlert.setPositiveButton(this.getResources().getString(R.string.ok), null);
			dlgAlert.setCancelable(true);	    	        	
		  	// show() does not wait for the user, so the button updates and redraw below run
		  	// immediately.
		  	dlgAlert.create().show();	
			
		  	// Buttons Partie Zug ANFANG und ZURUECK aktiv schalten,
			// Vorwaertszug-Buttons und Speichern deaktivieren
			enumBtnPartieZugAnfangZustand = EnumButtonZustand.aktiv;
			// Forward navigation is greyed because the index already stands at the last move, and
			// the ended game can no longer be saved as open.
			enumBtnPartieZugVorZustand = EnumButtonZustand.greyed;
			enumBtnPartieZugZurueckZustand = EnumButtonZustand.aktiv;
			enumBtnPartieZugEndeZustand = EnumButtonZustand.greyed;
			enumBtnOffenePartieSpeichernZustand = EnumButtonZustand.greyed;	 
			
			// Aktualisiere das Spielfeld
        	this.invalidate();			               							
		    
		    // 2 Spieler Modus: Die gespeicherte offene Partie loeschen
		    if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
		    {
		    	 // The stored two-player open game is removed, and its flag cleared, once that
		    	 // game has ended.
		    	 m_Ctxt.deleteFile(G.OPEN_GAME_SAVE_2PLAYER);
			     G.IstOpenGameSaved2Player = false;
		    }

			bPartieEnde = true;		
		}
		else
		{
            // Pruefe auf Schachgebot
            if(G.IstFarbeImSchach(G.enumFarbeamZug, G.Feld, G.m_listAktuellePartie))
            {
		    	 // Only reached while the game continues: check adds "+" and its own sound,
		    	 // otherwise the plain move sound plays.
		    	 if(((GameActivity)this.m_Ctxt).m_mpSchachgebot != null)
		         	 ((GameActivity)this.m_Ctxt).m_mpSchachgebot.start();
		    	 
		    	 // Vermerke ein "+" fuer Schachgebot fuer die aktuelle Notation
		    	 G.strNotationAktuellerZug += "+"; 
		    	 
		    	 this.invalidate();
		    }
		    else
		    {
		    	 if(((GameActivity)this.m_Ctxt).m_mpZugAusgefuehrt != null)
		         	 ((GameActivity)this.m_Ctxt).m_mpZugAusgefuehrt.start();
		    }
		}
		
		return bPartieEnde;
	}    	

	

	/**
	 * Paints in layers: board and borders, clocks and their frame, clock times, notation, names,
	 * chat and bot progress, then buttons and separator lines. Drawing also changes state: the
	 * first draw restarts a clock, every draw recomputes the G.lElapsedTotalTime values, and
	 * pressed buttons fall back to aktiv.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// On the first draw after InitialisiereSpielsteuerung, the side to move gets a fresh start
		// time.
		if (m_nOnDrawCnt == 0)
		{
			if (G.enumFarbeamZug == EnumFarbe.weiss)
			{
				m_lStartTimeMillisWhite = System.currentTimeMillis();
			}
			else
			{
				m_lStartTimeMillisBlack = System.currentTimeMillis();
			}
		}
		m_nOnDrawCnt++;
		
		// i is the screen row counted up from the bottom and j the screen column. When the board
		// is rotated, screen cell (i, j) shows field (CntReihe-1-i, CntLinie-1-j) and border tiles
		// are taken in reverse order.
		for (int i = 0; i < G.CntReihe; i++)
		{
			for (int j = 0; j < G.CntLinie; j++)
			{
				float x = m_dBmpOffsetX + m_nBmpBreite * j;
				float y = m_dBmpOffsetY - m_nBmpHoehe * i;
				// Border strips are drawn during the passes over the outer rows and columns, just
				// outside the tile at (x, y).
				if (i == G.CntReihe - 1)
				{
					if (!m_bRotateBoard)
					{
						canvas.drawBitmap(m_arBmpBorduereOben[j], x, y - m_arBmpBorduereOben[0].getHeight(), mLinePaint);	// Oberstes Borduere
					}
					else
					{
						canvas.drawBitmap(m_arBmpBorduereOben[G.CntLinie - 1 - j], x, y - m_arBmpBorduereOben[0].getHeight(), mLinePaint);	// Oberstes Borduere
					}
				}
				if (i == 0)
				{
					if (!m_bRotateBoard)
					{
						canvas.drawBitmap(m_arBmpBorduereUnten[j], x, m_nBmpHoehe + y, mLinePaint);						// Unterstes Borduere
					}
					else
					{
						canvas.drawBitmap(m_arBmpBorduereUnten[G.CntLinie - 1 - j], x, m_nBmpHoehe + y, mLinePaint);						// Unterstes Borduere
					}
				}
				if (j == 0)
				{
					if (!m_bRotateBoard)
					{
						canvas.drawBitmap(m_arBmpBorduereLinks[i], x - m_arBmpBorduereLinks[0].getWidth(), y, mLinePaint);	// Linkestes Borduere 
					}
					else
					{
						canvas.drawBitmap(m_arBmpBorduereLinks[G.CntReihe - 1 - i], x - m_arBmpBorduereLinks[0].getWidth(), y, mLinePaint);	// Linkestes Borduere 
					}
				}
				if (j == G.CntLinie - 1)
				{
					if (!m_bRotateBoard)
					{
						canvas.drawBitmap(m_arBmpBorduereRechts[i], m_nBmpBreite + x, y, mLinePaint);						// Rechtestes Borduere 
					}
					else
					{
						canvas.drawBitmap(m_arBmpBorduereRechts[G.CntReihe - 1 - i], m_nBmpBreite + x, y, mLinePaint);						// Rechtestes Borduere 
					}
				}
				// All corner offsets use the width of the top-left corner, which equals the other
				// corners' size because all four are scaled to the same square.
				if ((i == G.CntReihe - 1) && (j == 0))		// Eckborduere
				{
					canvas.drawBitmap(m_BmpBorduereEckeLinksOben, x - m_BmpBorduereEckeLinksOben.getWidth(), y - m_BmpBorduereEckeLinksOben.getWidth(), mLinePaint);
				}
				if ((i == G.CntReihe - 1) && (j == G.CntLinie - 1))
				{
					canvas.drawBitmap(m_BmpBorduereEckeRechtsOben, m_nBmpBreite + x, y - m_BmpBorduereEckeLinksOben.getWidth(), mLinePaint);
				}
				if ((i == 0) && (j == 0))
				{
					canvas.drawBitmap(m_BmpBorduereEckeLinksUnten, x - m_BmpBorduereEckeLinksOben.getWidth(), m_nBmpHoehe + y, mLinePaint);
				}
				if ((i == 0) && (j == G.CntLinie - 1))
				{
					canvas.drawBitmap(m_BmpBorduereEckeRechtsUnten, m_nBmpBreite + x, m_nBmpHoehe + y, mLinePaint);
				}
				// Example for an 8 x 8 rotated board: the bottom-left screen cell (0, 0) shows
				// field (7, 7).
				if (!m_bRotateBoard)
				{
					canvas.drawBitmap(m_arBmpFiguren[G.HoleBitmapIdxZurPosition(i, j, G.Feld)], x, y, mLinePaint);
				}
				else
				{
					canvas.drawBitmap(m_arBmpFiguren[G.HoleBitmapIdxZurPosition(G.CntReihe - 1 - i, G.CntLinie - 1 - j, G.Feld)], x, y, mLinePaint);
				}
				// At most one marker is drawn per field; the selection marker is hidden in diagram
				// mode, while target markers still show there.
				if (!m_bRotateBoard)
				{
					if ((G.Feld[i][j].Markierung == EnumMarkierung.beruehrt) && (!G.IstSchachdiagrammModus))
					{
						canvas.drawBitmap(mBmpMarkFigurBeruehrt, x, y, mLinePaint);
					}
					else if (G.Feld[i][j].Markierung == EnumMarkierung.legales_zielfeld)
					{
						canvas.drawBitmap(mBmpMarkLegalesZielfeld, x, y, mLinePaint);
					}
				}
				else
				{
					if ((G.Feld[G.CntReihe - 1 - i][G.CntLinie - 1 - j].Markierung == EnumMarkierung.beruehrt) && (!G.IstSchachdiagrammModus))
					{
						canvas.drawBitmap(mBmpMarkFigurBeruehrt, x, y, mLinePaint);
					}
					else if (G.Feld[G.CntReihe - 1 - i][G.CntLinie - 1 - j].Markierung == EnumMarkierung.legales_zielfeld)
					{
						canvas.drawBitmap(mBmpMarkLegalesZielfeld, x, y, mLinePaint);
					}
				}
			}
		}

		// Inhalte der Schachuhren zeichnen - beginnend von links
		canvas.drawBitmap(mBmpSchachuhrWeiss, m_fOffsetXSchachuhrWeiss, m_fOffsetYSchachuhr, mSchachuhrPaint);
		canvas.drawBitmap(mBmpSchachuhrSchwarz, m_fOffsetXSchachuhrSchwarz, m_fOffsetYSchachuhr, mSchachuhrPaint);
		// Rahmen um die Schachuhr der Farbe am Zug
		if (G.enumFarbeamZug == EnumFarbe.weiss)
		{
			canvas.drawBitmap(mBmpRahmenSchachuhrWeiss, m_fOffsetXRahmenSchachuhrWeiss, m_fOffsetYRahmenSchachuhr, mSchachuhrPaint);
		}
		else
		{
			canvas.drawBitmap(mBmpRahmenSchachuhrSchwarz, m_fOffsetXRahmenSchachuhrSchwarz, m_fOffsetYRahmenSchachuhr, mSchachuhrPaint);
		}

		// Each draw starts from the banked totals and adds the running time of the side to move.
		// Example: 60 000 ms banked for white and 5 000 ms since white's turn began shows 65 000
		// ms.
		G.lElapsedTotalTimeWhite = G.lElapsedTotalTimeWhiteBeforeMove;
		G.lElapsedTotalTimeBlack = G.lElapsedTotalTimeBlackBeforeMove;
		long lCurrentTimeMillis = System.currentTimeMillis();
		// Clocks only run while a move is being chosen; after matt or patt they freeze at the
		// banked totals.
		if ((G.enumSpielzustand == EnumSpielzustand.nicht_gewaehlt) || (G.enumSpielzustand == EnumSpielzustand.quellfeld_gewaehlt))
		{
			// In network games only the local player's clock runs live; the opponent's shows its
			// banked total.
			if (G.enumSpielmodus != EnumSpielmodus.zwei_spieler_netzwerk)
			{
				if (G.enumFarbeamZug == EnumFarbe.weiss)
				{
					G.lElapsedTotalTimeWhite += (lCurrentTimeMillis - m_lStartTimeMillisWhite);
				}
				else
				{
					G.lElapsedTotalTimeBlack += (lCurrentTimeMillis - m_lStartTimeMillisBlack);
				}
			}
			else
			{
				if ((G.enumFarbeSpieler == EnumFarbe.weiss) && (G.enumFarbeamZug == EnumFarbe.weiss))
				{
					G.lElapsedTotalTimeWhite += (lCurrentTimeMillis - m_lStartTimeMillisWhite);
				}
				else if ((G.enumFarbeSpieler == EnumFarbe.schwarz) && (G.enumFarbeamZug == EnumFarbe.schwarz))
				{
					G.lElapsedTotalTimeBlack += (lCurrentTimeMillis - m_lStartTimeMillisBlack);
				}
			}
		}
		
		canvas.drawText(G.ConvertMilliSecondsToChessClockTimeFormat(G.lElapsedTotalTimeWhite), m_fOffsetXSchachuhrDisplayWeiss, m_fOffsetYSchachuhrDisplay, mSchachuhrPaint);	// Schachuhrinhalt Weiss
		// In two-player mode black's time is drawn rotated 180 degrees; save and restore confine
		// the rotation to this text.
		if (G.enumSpielmodus != EnumSpielmodus.zwei_spieler)
		{
			canvas.drawText(G.ConvertMilliSecondsToChessClockTimeFormat(G.lElapsedTotalTimeBlack), m_fOffsetXSchachuhrDisplaySchwarz, m_fOffsetYSchachuhrDisplay, mSchachuhrPaint);		// Schachuhrinhalt Schwarz
		}
		else	// Sonderbehandlung wenn die integrierte Anzeige der Schachuhrinhalte um 180° gedreht werden soll
		{
			canvas.save();
			float widthText = mSchachuhrPaint.measureText(G.ConvertMilliSecondsToChessClockTimeFormat(G.lElapsedTotalTimeBlack));
			float heightText = mSchachuhrPaint.getTextSize();
			// The pivot lies at 5/8 of the text width and half a text height above the baseline,
			// which keeps the rotated text near its unrotated position.
			canvas.rotate(180, m_fOffsetXSchachuhrDisplaySchwarz + (5.0f * widthText / 8.0f), m_fOffsetYSchachuhrDisplay - (heightText / 2.0f));
			canvas.drawText(G.ConvertMilliSecondsToChessClockTimeFormat(G.lElapsedTotalTimeBlack), m_fOffsetXSchachuhrDisplaySchwarz, m_fOffsetYSchachuhrDisplay, mSchachuhrPaint);		// Schachuhrinhalt Schwarz
			canvas.restore();
		}
		
		// The notation shares the clock baseline and sits at the midpoint between the clocks.
		canvas.drawText(G.strNotationAktuellerZug, Double.valueOf(m_fOffsetXSchachuhrWeiss + 0.5 * (m_fOffsetXSchachuhrSchwarz - m_fOffsetXSchachuhrWeiss)).floatValue(), m_fOffsetYSchachuhrDisplay, mHalbzugPaint);			// Zuganzeige in der Mitte
		
		canvas.drawText(m_strPlayerNameWeiss, m_fOffsetXSpielernameWeiss, m_fOffsetYSpielername, mSpielernamePaint);				// Spielername Weiss (Spieler)
		canvas.drawText(m_strPlayerNameSchwarz, m_fOffsetXSpielernameSchwarz, m_fOffsetYSpielername, mSpielernamePaint);			// Spielername Schwarz (Spieler oder Bot)
		canvas.drawText(G.strReceivedChatMessage, m_fOffsetXChatZeile, m_fOffsetYChatZeile, mChatMsgPaint);		// Chatzeile
		// Bot progress is shown only while the bot is to move; otherwise an empty string is drawn.
		if (G.enumSpielmodus == EnumSpielmodus.ein_spieler)		// Bot vs Spieler
		{																						
			String text = "";
			if (G.enumFarbeamZug != G.enumFarbeSpieler)
			{
				text = G.FortschrittBot;
			}
			canvas.drawText(text, m_fOffsetXFortschrittBot, m_fOffsetYFortschrittBot, mFortschrittBotPaint);	// Fortschrittsanzeige eigener Zugberechungen durch den Bot
		}
		
		// Alle aktuell sichtbaren Buttons zeichnen
		for (int i = 0; i < m_listButtonInfo.size(); i++)
		{
			// Each list entry is matched by id and drawn according to its state. A pressed button
			// is drawn once with its pressed image and set back to aktiv in the same pass, so the
			// pressed look lasts until the next redraw.
			if (m_listButtonInfo.get(i).m_strButtonID.compareTo("cfgspeichern") == 0)
			{
				if (enumBtnCfgSpeichernZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpCfgSpeichern, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnCfgSpeichernZustand == EnumButtonZustand.pressed)
				{
					enumBtnCfgSpeichernZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpCfgSpeichern_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnCfgSpeichernZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpCfgSpeichern_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("offenepartiespeichern") == 0)
			{
				if (enumBtnOffenePartieSpeichernZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpOffenePartieSpeichern, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnOffenePartieSpeichernZustand == EnumButtonZustand.pressed)
				{
					enumBtnOffenePartieSpeichernZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpOffenePartieSpeichern_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnOffenePartieSpeichernZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpOffenePartieSpeichern_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("partiezuganfang") == 0)
			{
				if (enumBtnPartieZugAnfangZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpPartieZugAnfang, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugAnfangZustand == EnumButtonZustand.pressed)
				{
					enumBtnPartieZugAnfangZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpPartieZugAnfang_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugAnfangZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpPartieZugAnfang_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("partiezugzurueck") == 0)
			{
				if (enumBtnPartieZugZurueckZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpPartieZugZurueck, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugZurueckZustand == EnumButtonZustand.pressed)
				{
					enumBtnPartieZugZurueckZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpPartieZugZurueck_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugZurueckZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpPartieZugZurueck_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("partiezugvor") == 0)
			{
				if (enumBtnPartieZugVorZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpPartieZugVor, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugVorZustand == EnumButtonZustand.pressed)
				{
					enumBtnPartieZugVorZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpPartieZugVor_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugVorZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpPartieZugVor_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("partiezugende") == 0)
			{
				if (enumBtnPartieZugEndeZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpPartieZugEnde, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugEndeZustand == EnumButtonZustand.pressed)
				{
					enumBtnPartieZugEndeZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpPartieZugEnde_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnPartieZugEndeZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpPartieZugEnde_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("brettdrehen") == 0)
			{
				// Only aktiv and pressed have images for the rotate button.
				if (enumBtnDreheBrettZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpDreheBrett, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnDreheBrettZustand == EnumButtonZustand.pressed)
				{
					enumBtnDreheBrettZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpDreheBrett_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("chatmsgsenden") == 0)
			{
				if (enumBtnChatMsgSendenZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpChatMsgSenden, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnChatMsgSendenZustand == EnumButtonZustand.pressed)
				{
					enumBtnChatMsgSendenZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpChatMsgSenden_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnChatMsgSendenZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpChatMsgSenden_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("schlagschach") == 0)	)
			{
				// Variation buttons test aktiv, greyed and pressed in a different order from the
				// function buttons, but each state still maps to one image.
				if (enumBtnSchlagschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpSchlagschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnSchlagschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpSchlagschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnSchlagschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnSchlagschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpSchlagschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("verwandlungsschach") == 0)	)
			{
				if (enumBtnVerwandlungsschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpVerwandlungsschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnVerwandlungsschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpVerwandlungsschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnVerwandlungsschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnVerwandlungsschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpVerwandlungsschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("zylinderschach") == 0)	)
			{
				if (enumBtnZylinderschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpZylinderschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnZylinderschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpZylinderschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnZylinderschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnZylinderschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpZylinderschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("atomschach") == 0)	)
			{
				if (enumBtnAtomschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpAtomschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnAtomschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpAtomschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnAtomschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnAtomschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpAtomschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("tuerkischschach") == 0)	)
			{
				if (enumBtnTuerkischschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpTuerkischschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnTuerkischschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpTuerkischschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnTuerkischschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnTuerkischschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpTuerkischschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("maharadschaschach") == 0)	)
			{
				if (enumBtnMaharadschaschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpMaharadschaschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnMaharadschaschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpMaharadschaschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnMaharadschaschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnMaharadschaschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpMaharadschaschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("turmspringerschach") == 0)	)
			{
				if (enumBtnTurmspringerschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpTurmspringerschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnTurmspringerschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpTurmspringerschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnTurmspringerschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnTurmspringerschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpTurmspringerschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("laeuferspringerschach") == 0)	)
			{
				if (enumBtnLaeuferspringerschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpLaeuferspringerschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnLaeuferspringerschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpLaeuferspringerschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnLaeuferspringerschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnLaeuferspringerschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpLaeuferspringerschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("superspringerschach") == 0)	)
			{
				if (enumBtnSuperspringerschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpSuperspringerschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnSuperspringerschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpSuperspringerschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnSuperspringerschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnSuperspringerschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpSuperspringerschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("narrschach") == 0)	)
			{
				if (enumBtnNarrschachZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpNarrschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnNarrschachZustand == EnumButtonZustand.greyed)
				{
					canvas.drawBitmap(mBmpNarrschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnNarrschachZustand == EnumButtonZustand.pressed)
				{
					enumBtnNarrschachZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpNarrschach_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if ((m_listButtonInfo.get(i).m_strButtonID.compareTo("hilfe") == 0)	)
			{
				// Help has no greyed branch, matching the lack of a grey image.
				if (enumBtnHilfeZustand == EnumButtonZustand.aktiv)
				{
					canvas.drawBitmap(mBmpHilfe, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnHilfeZustand == EnumButtonZustand.pressed)
				{
					enumBtnHilfeZustand = EnumButtonZustand.aktiv;
					canvas.drawBitmap(mBmpHilfe_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
		}

		// Horizontale Trennlinien zeichnen (nur die für Variantenanzeige und Chat)
		canvas.drawLine(0, G.heightView * GetFractionVertikalArea(EnumGameActivityYOffset.variationinfos), m_widthPixel, G.heightView * GetFractionVertikalArea(EnumGameActivityYOffset.variationinfos), mSeparatorLinePaint);
		// The lines mark the top of the variation row and the top of the chat strip; the vertical
		// line runs between them at half the width.
		canvas.drawLine(0, G.heightView * GetFractionVertikalArea(EnumGameActivityYOffset.chat), m_widthPixel, G.heightView * GetFractionVertikalArea(EnumGameActivityYOffset.chat), mSeparatorLinePaint);
		// Vertikale Trennlinie zeichnen (nur die zwischen Variantenanzeige und Chat)
		canvas.drawLine(0.5f * Double.valueOf(m_widthPixel).floatValue(), G.heightView * GetFractionVertikalArea(EnumGameActivityYOffset.variationinfos), 0.5f * Double.valueOf(m_widthPixel).floatValue(), G.heightView * GetFractionVertikalArea(EnumGameActivityYOffset.chat), mSeparatorLinePaint);
	}

// **************************************************************************************
    // *** Unterklasse, die in eigenen Threads Darstellungen von gedrueckten Knoepfen 
    // *** realisiert
    private class CButtonPressedPhaseTicker implements Runnable 
    {                   
            /**
             * Action to run once the pressed image has been shown.
             */
            private Runnable m_runnable;

            CButtonPressedPhaseTicker(Runnable runnable) 
            {
                    m_runnable=runnable;
            } // CButtonPressedPhaseTicker(Runnable runnable) 

            @Override
            public void run() 
            {
                // Brett im UI-Thread neu zeichnen; nach 200 ms wird die eigentliche
                // Aktion des Knopfes im UI-Thread ausgefuehrt
                ((GameActivity)m_Ctxt).runOnUiThread(new CRefreshBoard());

                // First run, started on a new thread: the redraw above shows the pressed image,
                // the phase advances, and the ticker reposts itself through handler for 200 ms
                // later. Second run: phase pressed_over, and the wrapped action runs on the UI
                // thread. Any other phase only redraws.
                if(enumButtonPressedPhase==EnumButtonPressedPhase.initial)
                {
                    enumButtonPressedPhase=
                        EnumButtonPressedPhase.pressed;
                    // handler was created by the constructor, so this second run happens on that
                    // thread's looper rather than on the thread that started the ticker.
                    handler.postDelayed(this, 200);
                } // if(enumButtonPressedPhase==EnumButtonPressedPhase.initial)
                else if(enumButtonPressedPhase==EnumButtonPressedPhase.pressed)
                {
                    // pressed_over keeps further runs from repeating the action.
                    enumButtonPressedPhase=
                        EnumButtonPressedPhase.pressed_over;
                    ((GameActivity)m_Ctxt).runOnUiThread(m_runnable);
                } // else if(enumButtonPressedPhase==EnumButtonPressedPhase.pressed)
            } // public void run()
    } // private class CButtonPressedPhaseTicker implements Runnable

// **************************************************************************************
    private class CProcessBlaettereInPartie implements Runnable
    {
            /**
             * The tapped navigation id is handed to BlaettereInPartie, which decides how far to
             * move the navigation index.
             */
            private String m_strButtonID;

            CProcessBlaettereInPartie(String strButtonID)
            {
                m_strButtonID=strButtonID;
            } // CProcessBlaettereInPartie(String strButtonID)

            @Override
            public void run() 
            {
                BlaettereInPartie(m_strButtonID);
            } // public void run() 
    } // private class CProcessBlaettereInPartie implements Runnable

// **************************************************************************************
    private class CProcessDreheBrett implements Runnable
    {
            /**
             * These small runnables let the ticker call member methods later on the UI thread,
             * where the dialogs and redraws they trigger are created.
             */
            @Override
            public void run() 
            {
                DreheBrett();
            } // public void run() 
    } // private class CProcessDreheBrett implements Runnable

// **************************************************************************************
    private class CProcessHilfe implements Runnable
    {
            @Override
            public void run() 
            {
                // The intent carries no extras; each help tap sets G.strURLHelp before its ticker
                // starts.
                Intent i = new Intent(m_Ctxt,
                                      HelpActivity.class);
                ((GameActivity)m_Ctxt).startActivity(i);
            } // public void run() 
    } // private class CProcessHilfe implements Runnable

// **************************************************************************************
    private class CProcessSendeChatNachricht implements Runnable
    {
            /**
             * Opens the chat input dialog; the send itself happens only after the user confirms.
             */
            @Override
            public void run() 
            {
                SendeChatNachricht();
            } // public void run() 
    } // private class CProcessSendeChatNachricht implements Runnable

// **************************************************************************************
    private class CProcessSpeichereAktuelleKonfiguration implements Runnable
    {
            @Override
            public void run() 
            {
                SpeichereAktuelleKonfiguration();
            } // public void run() 
    } // private class CProcessSpeichereAktuelleKonfiguration implements Runnable

// **************************************************************************************
    private class CProcessSpeichereAktuelleKonfigurationUndOffenePartie implements Runnable
    {
            @Override
            public void run() 
            {
                SpeichereAktuelleKonfigurationUndOffenePartie();
            } // public void run() 
    } // private class CProcessSpeichereAktuelleKonfigurationUndOffenePartie implements Runnable

// **************************************************************************************
 // Verarbeitung von Touch-Berhuehrungen entgegennehmen
 @Override
 public boolean onTouchEvent(MotionEvent event) 
 {
    // Acts only on ACTION_UP. A tap inside the board grid selects, deselects or moves; a tap
    // elsewhere is matched against m_listButtonInfo. ACTION_DOWN returns true so that the UP of
    // the same gesture arrives here, while MOVE, CANCEL and OUTSIDE return false.
    int nLinieLogisch, nReiheLogisch;

    // In the semi-automatic network test every touch is consumed and ignored.
    if(G.IstHalbautomatischerTest && G.enumSpielmodus==EnumSpielmodus.zwei_spieler_netzwerk) return(true);
    
    switch (event.getAction()) 
    {
    case MotionEvent.ACTION_DOWN: 
    {
        // Consuming the DOWN event is what makes the view receive the following UP.
        return(true);
    } // case MotionEvent.ACTION_DOWN: 
    case MotionEvent.ACTION_UP: 
    {
        int nLinieBoard,
            nReiheBoard;
        // Screen to field: distance from the centre of column 0 over the tile width, rounded; rows
        // count upward from the bottom row. Example with offset 36 and tile 80 (int half 40): x
        // 200 gives round((200 - 76) / 80) = round(1.55) = 2. Taps on the border map to -1 or past
        // the last index and fall through to the buttons.
        int nTouchX = (int) event.getX();
        int nTouchY = (int) event.getY();
        
        // Touch-Koordinaten in Linie und Reihe des Brettes umrechnen
        nLinieLogisch=(int)Math.round((nTouchX-(m_dBmpOffsetX+m_nBmpBreite/2))/m_nBmpBreite);
        nReiheLogisch=(int)Math.round(((m_dBmpOffsetY+m_nBmpHoehe/2)-nTouchY)/m_nBmpHoehe);    
        
        // For a rotated board the screen position is mirrored in both axes to get the field on
        // G.Feld.
        if(!m_bRotateBoard) 
        { // kanonische Lage des Brettes
            nLinieBoard=nLinieLogisch;
            nReiheBoard=nReiheLogisch;
        } // if(!m_bRotateBoard) 
        else 
        { // Brett wurde umgedreht
            nLinieBoard=nLinieLogisch;
            nReiheBoard=nReiheLogisch;
            
            nLinieLogisch=G.CntLinie-1-nLinieBoard;
            nReiheLogisch=G.CntReihe-1-nReiheBoard;
        } // else

        // Inside the grid, taps are ignored after matt or patt and, in network and bot games,
        // while the opponent is to move. In that check && binds tighter than ||, so the color test
        // applies only to those two modes.
        if(nReiheLogisch>=0 && nReiheLogisch<G.CntReihe &&
           nLinieLogisch>=0 && nLinieLogisch<G.CntLinie)
        {
            // Board hat Fokus
            
            if(G.enumSpielzustand==EnumSpielzustand.matt ||
               G.enumSpielzustand==EnumSpielzustand.patt ||
               (G.enumSpielmodus==EnumSpielmodus.zwei_spieler_netzwerk ||
                G.enumSpielmodus==EnumSpielmodus.ein_spieler) &&
                                       G.enumFarbeamZug!=G.enumFarbeSpieler)
                return(true);
            
            // First tap: only a field holding a piece of the side to move is selected; any other
            // tap only plays the error sound.
            if(G.enumSpielzustand==EnumSpielzustand.nicht_gewaehlt)
            {
                if(StehtAufBeruehrtemFeldEigeneFigur(nReiheLogisch,nLinieLogisch,G.Feld))
                {
                    // fuer akustisches Feedback (bei gelungener Beruehrung eines Feldes, das
                    // eine eigene Figur enthaelt):
                    if(((GameActivity)m_Ctxt).m_mpGueltigesFeldSelektiert!=null)
                        ((GameActivity)m_Ctxt).m_mpGueltigesFeldSelektiert.start();

                    // Marks the source, remembers it, enters quellfeld_gewaehlt and marks the
                    // targets that pass the move test, then redraws.
                    G.Feld[nReiheLogisch][nLinieLogisch].Markierung=EnumMarkierung.beruehrt;
                    G.posAktuellesQuellfeld.nReihe=nReiheLogisch;
                    G.posAktuellesQuellfeld.nLinie=nLinieLogisch;
                    G.enumSpielzustand=EnumSpielzustand.quellfeld_gewaehlt;
                    MarkiereLegaleZielfelder(nReiheLogisch, nLinieLogisch,G.Feld);
                    invalidate();
                } // if(StehtAufBeruehrtemFeldEigeneFigur(nReiheLogisch,nLinieLogisch,G.Feld))
                else
                {
                    // fuer akustisches Feedback (bei Beruehrung eines Feldes, das keine eigene
                    // Figur enthaelt):
                    if(((GameActivity)m_Ctxt).m_mpUngueltigesFeldSelektiert!=null)
                        ((GameActivity)m_Ctxt).m_mpUngueltigesFeldSelektiert.start();
                } // else
            } // if(G.enumSpielzustand==EnumSpielzustand.nicht_gewaehlt)
            else if(G.enumSpielzustand==EnumSpielzustand.quellfeld_gewaehlt)
            {
                // Tapping the selected field again clears every marker and returns to
                // nicht_gewaehlt.
                if(G.posAktuellesQuellfeld.nReihe==nReiheLogisch && 
                   G.posAktuellesQuellfeld.nLinie==nLinieLogisch)
                {
                    // wieder rueckgangig machen
                    
                    // fuer akustisches Feedback (bei gelungener Beruehrung des 
                    // gewaehlten Feldes, das eine eigene Figur enthaelt):
                    if(((GameActivity)m_Ctxt).m_mpGueltigesFeldDeselektiert!=null)
                        ((GameActivity)m_Ctxt).m_mpGueltigesFeldDeselektiert.start();

                    DeselektiereAlleMarkierungen(G.Feld);
                    G.enumSpielzustand=EnumSpielzustand.nicht_gewaehlt;
                    invalidate();
                } // if(G.posAktuellesQuellfeld.nReihe==nReiheLogisch && ...
                else
                {
                    // A result of 1 accepts the move. Any other result changes nothing: the
                    // selection and markers stay and the next tap is again treated as a target,
                    // including a tap on another own piece.
                    if(G.PruefeZug(G.posAktuellesQuellfeld.nReihe,
                                   G.posAktuellesQuellfeld.nLinie,
                                   nReiheLogisch, 
                                   nLinieLogisch, 
                                   G.enumFarbeamZug,
                                   G.Feld, 
                                   G.m_listAktuellePartie)==1)
                    {
                        // The half-move counter is raised here because
                        // CodeNachSetzungTypBauernumwandlung does not raise it itself.
                        G.HalbzugCnt++;
                        
                        G.posAktuellesZielfeld.nReihe=nReiheLogisch;
                        G.posAktuellesZielfeld.nLinie=nLinieLogisch;
    
                        DeselektiereAlleMarkierungen(G.Feld);

                        // Reads the source field before the move is applied. A piece "B" leaving
                        // row CntReihe-2 as white, or row 1 as black, opens a choice dialog; every
                        // other move continues at once.
                        if((G.enumFarbeamZug==EnumFarbe.weiss && 
                            G.posAktuellesQuellfeld.nReihe==G.CntReihe-2 &&
                            G.Feld[G.posAktuellesQuellfeld.nReihe]
                                  [G.posAktuellesQuellfeld.nLinie].Figur=="B") ||
                           (G.enumFarbeamZug==EnumFarbe.schwarz &&
                            G.posAktuellesQuellfeld.nReihe==1 &&
                            G.Feld[G.posAktuellesQuellfeld.nReihe]
                                  [G.posAktuellesQuellfeld.nLinie].Figur=="B"))
                        {
                            // *** Auswahlliste aufbauen
                            ListAdapter adapter = 
                                        new ArrayAdapter<String>(
                                                                 m_Ctxt.getApplicationContext(),
                                                                 R.layout.list_row, 
                                                                 G.listNameFigurTyp) 
                            {
                                    // The adapter reuses row views through a ViewHolder stored as
                                    // the view's tag. Names come from G.listNameFigurTyp, icons
                                    // from m_arBmpFiguren via the position, and the click below
                                    // maps the same position into G.listFigurTyp, so those lists
                                    // must line up by index.
                                    class ViewHolder 
                                    {
                                        ImageView icon;
                                        TextView title;
                                    } // class ViewHolder 
                                    
                                    public ViewHolder holder;
                                    public Drawable icon;
                                    
                                    @Override
                                    public View getView(int position,
                                                        View convertView,
                                                        ViewGroup parent) 
                                    {
                                        LayoutInflater inflater = (LayoutInflater) m_Ctxt.getApplicationContext().
                                                getSystemService(
                                                                       Context.LAYOUT_INFLATER_SERVICE);
                                        if (convertView == null) 
                                        {
                                                convertView = inflater.inflate(
                                                                               R.layout.list_row,
                                                                               null);

                                                holder = new ViewHolder();
                                                holder.icon = 
                                                        (ImageView) convertView.findViewById(
                                                                                             R.id.icon);
                                                holder.title = 
                                                        (TextView) convertView.findViewById(
                                                                                            R.id.title);

                                                convertView.setTag(holder);
                                        } // if (convertView == null) 
                                        else 
                                                holder = (ViewHolder) convertView.getTag();

                                        // A new drawable wraps the shared piece bitmap for each
                                        // row.
                                        icon=new BitmapDrawable(
                                                                GameView.this.getResources(),
                                                                GameView.this.m_arBmpFiguren[
                                                                      G.HoleBitmapIdxZurFigurTypWahlBeiBauernumwandlung(position)]);
                                        holder.title.setText(G.listNameFigurTyp[position]);
                                        holder.icon.setImageDrawable(icon);

                                        return(convertView);
                                    } // public View getView(int position,...
                            }; // ListAdapter adapter ...
                            // ***
                            AlertDialog.Builder builder = 
                                    new AlertDialog.Builder(m_Ctxt);
                            builder.setTitle(getResources().getString(R.string.waehlefigur));
                            builder.setAdapter(adapter, new DialogInterface.OnClickListener() 
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int item) 
                                {
                                    // The chosen position selects the piece type, and the move is
                                    // completed with the target stored before the dialog opened.
                                    G.strAktuellerFigurTypBauernumwandlung = G.listFigurTyp[item];
                                    CodeNachSetzungTypBauernumwandlung(G.posAktuellesZielfeld.nReihe, 
                                                                       G.posAktuellesZielfeld.nLinie);
                                }
                            });
                            // show() returns at once; the move is finished only in the click
                            // handler, so until then the state stays quellfeld_gewaehlt with all
                            // markers cleared.
                            AlertDialog alert = builder.create();

                            // zeigt Dialog an; der Zug wird nach der Auswahl im
                            // OnClickListener abgeschlossen
                            alert.show(); 
                        } // if(G.enumFarbeamZug==EnumFarbe.weiss &&... 
                        else
                        {
                            // For moves without the dialog "D" is passed as the type, and the move
                            // completes immediately.
                            G.strAktuellerFigurTypBauernumwandlung = "D";
                            CodeNachSetzungTypBauernumwandlung(nReiheLogisch, 
                                                               nLinieLogisch);
                        } // else
                    } // if(G.PruefeZug(G.posAktuellesQuellfeld...
                } // else
            } // else if(G.enumSpielzustand==EnumSpielzustand.quellfeld_gewaehlt)
        } // if(nReiheLogisch>=0 && ...
        else
        {
            // Fokus liegt nicht auf dem Board => Hinterlegung der Buttons, Button-Feedback usw.
            // runterfahren
            String strButtonID=G.HoleButtonIDCanvas(m_listButtonInfo,
                                                    nTouchX,
                                                    nTouchY); // ID des beruehrten Buttons
            // "<Kein Button>" is the value G.HoleButtonIDCanvas hands back when the tap hit no
            // button.
            if(strButtonID.compareTo("<Kein Button>")!=0)
            {
                // Each accepted button plays the click sound, shows pressed, resets the shared
                // phase to initial and starts a ticker thread that runs the button's action about
                // 200 ms later.
                if(enumBtnCfgSpeichernZustand==EnumButtonZustand.aktiv && 
                   strButtonID.compareTo("cfgspeichern")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnCfgSpeichernZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    new Thread(new CButtonPressedPhaseTicker(new CProcessSpeichereAktuelleKonfiguration())).start();
                } // if(enumBtnCfgSpeichernZustand==EnumButtonZustand.aktiv && ...
                else if(enumBtnOffenePartieSpeichernZustand==EnumButtonZustand.aktiv && 
                   strButtonID.compareTo("offenepartiespeichern")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnOffenePartieSpeichernZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    new Thread(new CButtonPressedPhaseTicker(new CProcessSpeichereAktuelleKonfigurationUndOffenePartie())).start();
                } // if(enumBtnOffenePartieSpeichernZustand==EnumButtonZustand.aktiv && ...
                else if(enumBtnPartieZugAnfangZustand==EnumButtonZustand.aktiv && 
                        strButtonID.compareTo("partiezuganfang")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnPartieZugAnfangZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    new Thread(new CButtonPressedPhaseTicker(new CProcessBlaettereInPartie(strButtonID))).start();
                } // else if(enumBtnPartieZugAnfangZustand==EnumButtonZustand.aktiv &&
                else if(enumBtnPartieZugZurueckZustand==EnumButtonZustand.aktiv && 
                        strButtonID.compareTo("partiezugzurueck")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnPartieZugZurueckZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    new Thread(new CButtonPressedPhaseTicker(new CProcessBlaettereInPartie(strButtonID))).start();
                } // else if(enumBtnPartieZugZurueckZustand==EnumButtonZustand.aktiv &&
                else if(enumBtnPartieZugVorZustand==EnumButtonZustand.aktiv && 
                        strButtonID.compareTo("partiezugvor")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnPartieZugVorZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    new Thread(new CButtonPressedPhaseTicker(new CProcessBlaettereInPartie(strButtonID))).start();
                } // else if(enumBtnPartieZugVorZustand==EnumButtonZustand.aktiv && ...
                else if(enumBtnPartieZugEndeZustand==EnumButtonZustand.aktiv && 
                        strButtonID.compareTo("partiezugende")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnPartieZugEndeZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    new Thread(new CButtonPressedPhaseTicker(new CProcessBlaettereInPartie(strButtonID))).start();
                } // else if(enumBtnPartieZugEndeZustand==EnumButtonZustand.aktiv && ...
                else if(strButtonID.compareTo("brettdrehen")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    // The rotate button is accepted without checking its state.
                    enumBtnDreheBrettZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    new Thread(new CButtonPressedPhaseTicker(new CProcessDreheBrett())).start();
                } // else if(strButtonID.compareTo("brettdrehen")==0)
                else if(enumBtnChatMsgSendenZustand==EnumButtonZustand.aktiv && 
                        strButtonID.compareTo("chatmsgsenden")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnChatMsgSendenZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    new Thread(new CButtonPressedPhaseTicker(new CProcessSendeChatNachricht())).start();
                } // else if(enumBtnChatMsgSendenZustand==EnumButtonZustand.aktiv && ...
                else if(G.IstSchlagschach && strButtonID.compareTo("schlagschach")==0)
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    // Variation buttons are accepted by their G flag, set the help page for that
                    // variation and open help through the same ticker.
                    enumBtnSchlagschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="schlagschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstSchlagschach && strButtonID.compareTo("schlagschach")==0) 
                else if(G.IstVerwandlungsschach && strButtonID.compareTo("verwandlungsschach")==0) 
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnVerwandlungsschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="verwandlungsschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstVerwandlungsschach && strButtonID.compareTo("verwandlungsschach")==0) 
                else if(G.IstZylinderschach && strButtonID.compareTo("zylinderschach")==0) 
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnZylinderschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="zylinderschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstZylinderschach && ...
                else if(G.IstAtomschach && strButtonID.compareTo("atomschach")==0) 
                {
                    // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                    {
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();
                    } // if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)

                    enumBtnAtomschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="atomschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstAtomschach && strButtonID.compareTo("atomschach")==0) 
                else if(G.IstTuerkischschach && strButtonID.compareTo("tuerkischschach")==0) 
                {
                        // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();

                    enumBtnTuerkischschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="tuerkischschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstTuerkischschach && strButtonID.compareTo("tuerkischschach")==0) 
                else if(G.IstMaharadschaschach && strButtonID.compareTo("maharadschaschach")==0) 
                {
                        // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();

                    enumBtnMaharadschaschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="maharadschaschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstMaharadschaschach && strButtonID.compareTo("maharadschaschach")==0)
                else if(G.IstTurmspringerschach && strButtonID.compareTo("turmspringerschach")==0) 
                {
                        // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();

                    enumBtnTurmspringerschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="turmspringerschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstTurmspringerschach && ...
                else if(G.IstLaeuferspringerschach && strButtonID.compareTo("laeuferspringerschach")==0) 
                {
                        // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();

                    enumBtnLaeuferspringerschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="laeuferspringerschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstLaeuferspringerschach && ...
                else if(G.IstSuperspringerschach && strButtonID.compareTo("superspringerschach")==0) 
                {
                        // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();

                    enumBtnSuperspringerschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="superspringerschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstSuperspringerschach && strButtonID.compareTo("superspringerschach")==0) 
                else if(G.IstNarrschach && strButtonID.compareTo("narrschach")==0) 
                {
                        // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();

                    enumBtnNarrschachZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="narrschach.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(G.IstNarrschach && strButtonID.compareTo("narrschach")==0) 
                else if(strButtonID.compareTo("hilfe")==0) 
                {
                        // fuer akustisches Feedback:
                    if(((GameActivity)m_Ctxt).m_mpButtonClick!=null)
                        ((GameActivity)m_Ctxt).m_mpButtonClick.start();

                    // Help is accepted in any state and opens the general page.
                    enumBtnHilfeZustand=EnumButtonZustand.pressed;
                    enumButtonPressedPhase=EnumButtonPressedPhase.initial;
                    G.strURLHelp="game.html";
                    new Thread(new CButtonPressedPhaseTicker(new CProcessHilfe())).start();
                } // else if(strButtonID.compareTo("hilfe")==0) 
            } // if(strButtonID.compareTo("<Kein Button>")!=0)
        } // else
        // The UP event is consumed whether or not it hit the board or a button.
        return(true);
    } // case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_MOVE: 
    {
        // MOVE returns false and is not handled; selection happens only on release.
        return(false);
    } // case MotionEvent.ACTION_MOVE: 
    case MotionEvent.ACTION_CANCEL: 
    {
        return(false);
    } // case MotionEvent.ACTION_CANCEL: 
    case MotionEvent.ACTION_OUTSIDE: 
    {
        return(false);
    } // case MotionEvent.ACTION_OUTSIDE: 
    default: return false;
    } // switch (event.getAction())
 } // public boolean onTouchEvent(MotionEvent event) 

/**************************************************************************************/
	
	// redraws the view on the UI thread
	private class CRefreshBoard implements Runnable {
		/**
		 * Posted through runOnUiThread, so invalidate is called from the UI thread.
		 */
		@Override
		public void run() {
			invalidate();
		}
	}
	
	// Runnable that makes the bot's move
	private class CMacheNaechstenZugBot implements Runnable {
		/**
		 * Runs on its own thread: waits 300 ms, asks G for the bot move, flashes its source field
		 * for about two seconds, then applies the move on the UI thread. Both later steps read the
		 * move from G.posAktuellesQuellfeld and G.posAktuellesZielfeld, which the bot call must
		 * leave filled.
		 */
		@Override
		public void run() {
			try { Thread.sleep(300); } catch(Exception e) { }

			// make bots move
			Resources res = getResources();
			// Blocks this worker thread for as long as the bot takes.
			G.MacheNaechstenZugBot(res);
			
			// A cancel during the search stops here, so neither the flashing nor the move takes
			// place.
			if (m_threadBot.m_bCancel) return;

			// after bots move animate the piece at its source field
			AnimiereFeld(G.posAktuellesQuellfeld.nReihe,G.posAktuellesQuellfeld.nLinie,G.Feld);
			// cancelled while the animation ran: the move is not made
			if (m_threadBot.m_bCancel) return;

			((GameActivity) m_Ctxt).runOnUiThread(new CSteuerungNachNetzwerkZug());
		}
	}
	
	// After the move
	public void CodeNachSetzungTypBauernumwandlung(int nReiheLogisch, int nLinieLogisch) {
		// Completes a player move on the UI thread: applies and records it, moves the navigation
		// index to the end, switches sides, banks the mover's time and then continues per mode.
		// Callers raise G.HalbzugCnt first, as onTouchEvent and
		// CCodeNachSetzungTypBauernumwandlung do.
		G.bAktualisiereNotationAktuellerZug = true; // update notation to most actual game
		
		// execute move
		G.DoZug(G.posAktuellesQuellfeld.nReihe, G.posAktuellesQuellfeld.nLinie, 
				  nReiheLogisch, nLinieLogisch, G.strAktuellerFigurTypBauernumwandlung, G.Feld);
		// add move (source position, target position and target figure) to list of current game
		G.AddiereZugZurAktuellenPartie(G.posAktuellesQuellfeld.nReihe, G.posAktuellesQuellfeld.nLinie, 
				 nReiheLogisch, nLinieLogisch, G.Feld[nReiheLogisch][nLinieLogisch].Figur);
		
		// set the navigation index to the last move
		m_nHalbzugNavigationIdx = G.m_listAktuellePartie.size();
		
		// The state goes back to nicht_gewaehlt before the side changes, so the next tap starts a
		// new selection for the new side.
		G.enumSpielzustand = EnumSpielzustand.nicht_gewaehlt;
		G.WechseleFarbeAmZug();
		
		invalidate(); // redraw screen
		
		// The side that just moved banks its elapsed time. Example: black's turn began at 10 000
		// ms and now is 25 000 ms, so black's bank grows by 15 000. In network mode the new side's
		// start time is not reset here.
		long lMillis = System.currentTimeMillis();
		
		if (G.enumFarbeamZug == EnumFarbe.weiss) {
			if (G.enumSpielmodus != EnumSpielmodus.zwei_spieler_netzwerk) m_lStartTimeMillisWhite = lMillis;
			G.lElapsedTotalTimeBlackBeforeMove += (lMillis-m_lStartTimeMillisBlack);
		}
		else {
			if (G.enumSpielmodus != EnumSpielmodus.zwei_spieler_netzwerk) m_lStartTimeMillisBlack = lMillis;
			G.lElapsedTotalTimeWhiteBeforeMove += (lMillis-m_lStartTimeMillisWhite);
		}
		

		
		// Send own move to network
		if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk) {
			// new thread to send message
			m_threadSendeNachricht = new CancelFlagThread(new CSendeNachricht("TA2"), false);
			// CSendeNachricht builds its "TA2" message only after it holds the lock, from the game
			// state at that moment. The game-end check runs here without waiting for the send.
			m_threadSendeNachricht.start();
			
			PruefePartieEnde(G.Feld, G.m_listAktuellePartie);
		}
		// let the bot move if the game is not over
		else if (G.enumSpielmodus == EnumSpielmodus.ein_spieler) {
			// The bot gets a new thread only if the move did not end the game.
			if (!PruefePartieEnde(G.Feld, G.m_listAktuellePartie)) {
				m_threadBot = new CancelFlagThread(new CMacheNaechstenZugBot(), false);
				m_threadBot.start();
			}
		}
		else if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler) {
			PruefePartieEnde(G.Feld, G.m_listAktuellePartie);
		}
		
		// Log half move
		String strDebug = "Halbzug = " + G.HalbzugCnt + " " + G.Username;
		Log.d("CodeNachSetzungTypBauernumwandlung",strDebug);
	}

	
	
	/**
	 * Compares with the side to move, not the player's color, so in two-player mode either player
	 * can pick up the pieces whose turn it is. "E" marks an empty field.
	 */
	public boolean StehtAufBeruehrtemFeldEigeneFigur(int nReihe,int nLinie,FeldDaten[][] Feld) { 
		if (Feld[nReihe][nLinie].Figur != "E" && Feld[nReihe][nLinie].Farbe == G.enumFarbeamZug) return true;
		return false;		
	}
	
	
	/**
	 * Uses the color of the piece on the field and marks only targets that the move test accepts
	 * with 1. Existing marks are not cleared here; the selection flow clears them afterwards with
	 * DeselektiereAlleMarkierungen.
	 */
	public void MarkiereLegaleZielfelder(int nReihe,int nLinie,FeldDaten[][] Feld) {
		EnumFarbe enumFarbeAmZug = Feld[nReihe][nLinie].Farbe;
		List<Position> listMoeglicheZielfelder = G.GibZugListe(nReihe,nLinie,Feld);
	

		// Each candidate from G.GibZugListe is tested once.
		for (int i = 0; i < listMoeglicheZielfelder.size(); i++) {
			// check whether the move is legal
			if (G.PruefeZug(nReihe, nLinie, 
					listMoeglicheZielfelder.get(i).nReihe, listMoeglicheZielfelder.get(i).nLinie, 
					enumFarbeAmZug, Feld,G.m_listAktuellePartie) == 1) { 
				// mark target fields as legal
				Feld[listMoeglicheZielfelder.get(i).nReihe][listMoeglicheZielfelder.get(i).nLinie].Markierung = EnumMarkierung.legales_zielfeld;
			}
		}
	}

	
	/**
	 * Resets every field of the given board, including the source mark.
	 */
	public void DeselektiereAlleMarkierungen(FeldDaten[][] Feld) {	
		for (int i = 0;  i < G.CntReihe; i++) {
			for (int j = 0; j < G.CntLinie; j++) {
				Feld[i][j].Markierung = EnumMarkierung.unmarkiert;
			}
		}		
	}
	
	/**
	 * Flashes a field: five steps of 400 ms alternate between empty and the saved piece, about 2
	 * 000 ms in total, asking the UI thread to redraw each time. It blocks the calling thread, so
	 * callers run it on worker threads.
	 */
	public void AnimiereFeld(int nReihe, int nLinie, FeldDaten[][] Feld) {
		String strFigur = Feld[nReihe][nLinie].Figur; // save figure
		EnumFarbe enumFarbe = Feld[nReihe][nLinie].Farbe; // save figure color

		// Steps 0, 2 and 4 show the field empty and steps 1 and 3 restore the piece.
		for (int i = 0; i <= 4; i++) {
			if (i%2 == 0) {
				Feld[nReihe][nLinie].Figur = "E"; // empty
			}
			else {
				Feld[nReihe][nLinie].Figur = strFigur; // set back figure and color
				Feld[nReihe][nLinie].Farbe = enumFarbe;
			}
			// refresh GUI
			((GameActivity) m_Ctxt).runOnUiThread(new CRefreshBoard());
			
			// Use Thread.sleep to create animation effect
			try { Thread.sleep(400); } catch(Exception e) { }
		}
				
		// Restores the piece and color after the final empty step, so the board is unchanged on
		// return.
		Feld[nReihe][nLinie].Figur = strFigur; // set back figure and color
		Feld[nReihe][nLinie].Farbe = enumFarbe;
	}

	
	/**
	 * Writes the recorded game to G.ACTUAL_GAME_SAVE; in Context.MODE_PRIVATE an existing file is
	 * replaced.
	 */
	public void SpeichereAktuellePartie() {	
		// Each move becomes five space-separated tokens (source row, source file, target row,
		// target file, target piece), followed by "EOP ". One move from (1, 4) to (3, 4) with
		// piece P gives "1 4 3 4 P EOP ". LadeAktuellePartie reads this format back.
		String str = "";
		for (int i= 0; i < G.m_listAktuellePartie.size(); i++) {
			ZugUndZielfigur zugundzielfigur = G.m_listAktuellePartie.get(i);
			str += Integer.toString(zugundzielfigur.m_Zug.posQuelle.nReihe) + " ";
			str += Integer.toString(zugundzielfigur.m_Zug.posQuelle.nLinie) + " ";
			str += Integer.toString(zugundzielfigur.m_Zug.posZiel.nReihe) + " ";
			str += Integer.toString(zugundzielfigur.m_Zug.posZiel.nLinie) + " ";
			str += zugundzielfigur.m_strZielfigur+ " ";
		}
		// "EOP" ends the list; the loader stops at it.
		str += "EOP" + " ";
		
		// An IOException is swallowed, so a failed write leaves no sign beyond the missing or old
		// file.
		try {
			// write recorded game to file
			FileOutputStream fos = m_Ctxt.openFileOutput(G.ACTUAL_GAME_SAVE, Context.MODE_PRIVATE);
			fos.write(str.getBytes());
			fos.close();
		} catch(IOException e) {}
	}
	
	
	// save current configuration
	
	public void SpeichereAktuelleKonfiguration() {
		// Asks for a file name and saves the "TA3" message text under it. Checks run in order:
		// allowed characters, reserved names, existing names, length 1 to 40; then the file is
		// written directly or after an overwrite question.
		AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
		alert.setTitle(getResources().getString(R.string.speicherevariation));
		alert.setMessage(getResources().getString(R.string.bittedateinameneingebenmin1max40));
		final EditText input = new EditText(m_Ctxt);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		
		 // Rejects a whole inserted chunk if any character is not a letter, digit, '_' or '-':
		 // returning "" drops the input, null accepts it unchanged.
		 InputFilter filter = new InputFilter() { 
		        public CharSequence filter(CharSequence source, int start, int end, 
		Spanned dest, int dstart, int dend) { 
		            for (int i = start; i < end; i++) {
		                if (!Character.isLetterOrDigit(source.charAt(i))
		                	&& source.charAt(i) != '_' 
		                	&& source.charAt(i) != '-') {
		                    return "";
		                }
		            }
		            return null;
		        }
		    };
		    
		// The filter applies while typing; the confirm handler checks the text again.
		input.setFilters(new InputFilter[]{filter});
		alert.setView(input);
		alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int whichButton) {
  				// Text that passed the filter is checked again against the savevariation character
  				// set, and an invalid name only shows a message.
  				String filename = input.getText().toString();
    			
  				// check if name of savefile is valid
    			if (!G.SindAlleZeichenInStringErlaubt(filename,EnumZeichensatz.savevariation)) {
    				// inform user about invalid file name and characters!
    				AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
    				alert.setTitle(getResources().getString(R.string.nichtvalidername));
    				alert.setMessage(getResources().getString(R.string.invalidcharacterschangekeyboard));
    				alert.setPositiveButton(getResources().getString(R.string.ok), null);
    				alert.show();
    				
    				return;
    			}
    			
    			// check if given filename is not reserved for preconfigured variations or for open game saves
    			boolean bPreconfiguedVariationFileName = false;
    			// Names of preconfigured variations and the three open-game save files are
    			// reserved.
    			boolean bNameExist = false;
    			for (int i = 0; i < G.listPreconfiguredVariationFileName.length; i++)
    				if (filename.compareTo(G.listPreconfiguredVariationFileName[i]) == 0) {
    					bPreconfiguedVariationFileName = true;
    					break;
    				}
    			if (   filename.compareTo(G.OPEN_GAME_SAVE_1PLAYER) == 0
    				|| filename.compareTo(G.OPEN_GAME_SAVE_2PLAYER) == 0
    				|| filename.compareTo(G.OPEN_GAME_SAVE_NETWORK) == 0)
    				bPreconfiguedVariationFileName = true;
    			// Existing files are looked up only for non-reserved names, and the activity's
    			// fileList is refreshed first.
    			if (!bPreconfiguedVariationFileName) {
	    			// check if filename is already in use by another variation
	    			((GameActivity) m_Ctxt).fileList = ((GameActivity) m_Ctxt).fileList();
	    			for (int i = 0; i < ((GameActivity) m_Ctxt).fileList.length; i++) {
	    				String str =((GameActivity) m_Ctxt).fileList[i];
	    				if (filename.compareTo(str) == 0) {
	    					bNameExist = true;
	    					break;
	    				}
	    			}
    			}
    			
    			
    			// check if length of filename is in correct range
    			if (filename.length() < 1 || filename.length() > 40) {
    				// tell user that length of filename is not in correct range
    				AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
    				alert.setTitle(getResources().getString(R.string.invaliderdateiname));
    				alert.setMessage(getResources().getString(R.string.eingegebenerdateinamekl1gr40));
    				alert.setPositiveButton(getResources().getString(R.string.ok), null);
    				alert.show();
    				return;
    			}
    			
    			// check whether filename is not reserved for variation or for open game save
    			if (bPreconfiguedVariationFileName) {
    				// inform user that given file name is already reserved
    				AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
    				alert.setTitle(getResources().getString(R.string.invaliderdateiname));
    				alert.setMessage(getResources().getString(R.string.eingegebenerdateinamereserviert));
    				alert.setPositiveButton(getResources().getString(R.string.ok), null);
    				alert.show();
    				return;
    			}
    			else if (!bNameExist) {
    				// write configuration to save file
        			String str = G.BildeNetzwerkNachricht("TA3");
        			try {
        				FileOutputStream fos = m_Ctxt.openFileOutput(filename, Context.MODE_PRIVATE);
        				fos.write(str.getBytes());
        				fos.close();
        			} catch(IOException e) {}
        			
        			
    			}
    			else {
    				// ask user whether the existing save file is to be overwritten
        			AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(m_Ctxt);
    
        			dlgAlert.setMessage(getResources().getString(R.string.variationwurdeschongespeichert));
    				// The overwrite path reads the name from the input again and writes the same
    				// content.
    				dlgAlert.setPositiveButton(getResources().getString(R.string.ja), new DialogInterface.OnClickListener() {
    		  			public void onClick(DialogInterface dialog, int whichButton) {
    		  				String filename = input.getText().toString();
    			  			String str = G.BildeNetzwerkNachricht("TA3");
    			  			try {
    			  				FileOutputStream fos = m_Ctxt.openFileOutput(filename, Context.MODE_PRIVATE);
    			  				fos.write(str.getBytes());
    			  				fos.close();
    			    		} catch(IOException e) {}
    		  			}
        			});
        			// "No" and "Cancel" both just close the question without writing.
        			dlgAlert.setNeutralButton(getResources().getString(R.string.nein), new DialogInterface.OnClickListener() {
    		  			public void onClick(DialogInterface dialog, int whichButton) {	
    		  			}
    				});
    				dlgAlert.setNegativeButton(getResources().getString(R.string.abbrechen), new DialogInterface.OnClickListener() {
    		  			public void onClick(DialogInterface dialog, int whichButton) {	
    		  			}
        			});
        			dlgAlert.show(); 
    			}
    		}
  		});
  		alert.setNegativeButton(getResources().getString(R.string.abbrechen), new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int whichButton) {
    		}
  		});
  		alert.show();
	}
	
	
	public void SpeichereAktuelleKonfigurationUndOffenePartie() {
		// After confirmation, writes configuration and open game to the mode's save file, sets the
		// saved flag, cancels the workers and finishes the activity. Cancel leaves the game
		// running.
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(m_Ctxt);
		dlgAlert.setMessage(getResources().getString(R.string.currentgameisterminatedandsaved));
		dlgAlert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int whichButton) {
	  			// build configuration and open game content
	  			String str = G.BildeNetzwerkNachricht("TA3");
	  			// The file holds the "TA3" and "TA5" messages joined by "_".
	  			str += "_";
	  			str += G.BildeNetzwerkNachricht("TA5");
	  			String filename = "";
	  			// write in open game save file
	  			if (G.enumSpielmodus == EnumSpielmodus.ein_spieler)
	  				filename = G.OPEN_GAME_SAVE_1PLAYER;
	  			else if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
	  				filename = G.OPEN_GAME_SAVE_2PLAYER;
	  			else if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk)
	  				filename = G.OPEN_GAME_SAVE_NETWORK;
	  			// The saved flag is set only after the write and close succeed.
	  			try {
	  				FileOutputStream fos = m_Ctxt.openFileOutput(filename, Context.MODE_PRIVATE);
	  				fos.write(str.getBytes());
	  				fos.close();
	  				if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
	  					G.IstOpenGameSaved2Player = true;
	  				else if (G.enumSpielmodus == EnumSpielmodus.ein_spieler)
	  					G.IstOpenGameSaved1Player = true;
	  				else if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk)
		  				G.IstOpenGameSavedNetwork = true;
	  			} catch(IOException e) {
	  				return; // not saved: the game goes on
	  			}
	  			
	  			if (G.enumSpielmodus == EnumSpielmodus.ein_spieler) {
	  				// Workers are stopped by flag before finish(); each loop or checkpoint that
	  				// reads its flag then ends.
	  				if (m_threadBot != null) m_threadBot.m_bCancel = true;
	  			}
	  			
	  			if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk) {
	  				if (m_threadEmpfangeNachricht != null) m_threadEmpfangeNachricht.m_bCancel = true;
	  			}
	  			
	  			if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk) {
	  				if (m_threadSendeNachricht != null) m_threadSendeNachricht.m_bCancel = true;
	  			}

	  			// end activity
	  			((GameActivity) m_Ctxt).finish();
  			}
  		});
		dlgAlert.setNegativeButton(getResources().getString(R.string.abbrechen), new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int whichButton) {
    		}
  		});
		dlgAlert.show(); 
	}

	
	public void LadeAktuellePartie() {
		// Reads G.ACTUAL_GAME_SAVE in buffer-sized chunks and parses five tokens per move until
		// "EOP". Moves are appended to G.m_listAktuellePartie without clearing it first. A missing
		// or unreadable file returns without changes.
		StringBuffer fileContent = new StringBuffer("");
	    
	    try {
	    	// load game from file
	    	FileInputStream fis = m_Ctxt.openFileInput(G.ACTUAL_GAME_SAVE);
	        byte[] buffer = new byte[G.SIZE_INPUT_BUFFER];
	        int nGelesen;
	        while ((nGelesen = fis.read(buffer)) != -1) {
	            fileContent.append(new String(buffer, 0, nGelesen));
	        }
	        fis.close();
	    } catch (IOException e) {
	    	return; // no saved game to load
	    }
	    // Splits on single spaces, matching the writer's format.
	    String[] arr = fileContent.toString().split(" ");
	    for (int i = 0; i < arr.length; i+=5) {
	    	// The end marker is tested at the start of each five-token group.
	    	if (arr[i].compareTo("EOP") == 0) break; // end of game
	    	ZugUndZielfigur zugundzielfigur = new ZugUndZielfigur();
	    	zugundzielfigur.m_Zug = new Zug();
	    	zugundzielfigur.m_Zug.posQuelle = new Position();
	    	zugundzielfigur.m_Zug.posQuelle.nReihe = Integer.parseInt(arr[i]);
	    	zugundzielfigur.m_Zug.posQuelle.nLinie = Integer.parseInt(arr[i+1]);
	    	zugundzielfigur.m_Zug.posZiel = new Position(); 
	    	zugundzielfigur.m_Zug.posZiel.nReihe = Integer.parseInt(arr[i+2]);
	    	zugundzielfigur.m_Zug.posZiel.nLinie = Integer.parseInt(arr[i+3]);
	    	zugundzielfigur.m_strZielfigur = arr[i+4];
	    	// Each parsed move is appended; the board itself is not changed here.
	    	G.m_listAktuellePartie.add(zugundzielfigur);
	    }
	}
	

	public void BlaettereInPartie(String strButtonID) {		
		// reset board to starting position
		SetzeStartAufstellung();

		// Replays from the start position up to the navigation index, rebuilding board, notation,
		// half-move count and side to move. G.m_listAktuellePartie itself is not changed.
		G.strNotationAktuellerZug = ""; // reset notation to empty string
		G.HalbzugCnt = 0;
		G.enumFarbeamZug = EnumFarbe.weiss; // white starts
		
		// number of half moves in recorded game
		int nHalbZugCntPartie = G.m_listAktuellePartie.size();
		
		// set navigation index to new value
		if (strButtonID.compareTo("partiezuganfang") == 0)
			m_nHalbzugNavigationIdx = 0;
		else if (strButtonID.compareTo("partiezugzurueck") == 0) { 
			// The index stays between 0 and the number of recorded moves; back at 0 and forward at
			// the end do nothing.
			if (m_nHalbzugNavigationIdx > 0) m_nHalbzugNavigationIdx--;
		}
		else if (strButtonID.compareTo("partiezugvor") == 0) {
			// Example: with 5 recorded moves and index 5, forward leaves the index at 5.
			if (m_nHalbzugNavigationIdx < nHalbZugCntPartie) // range must be lower game length
				m_nHalbzugNavigationIdx++;
		}
		else if (strButtonID.compareTo("partiezugende") == 0) { // last move
			m_nHalbzugNavigationIdx = nHalbZugCntPartie;
		}
		
		// Example: index 3 replays moves 0, 1 and 2, leaves black to move and sets notation only
		// for move 2.
		for (int i = 0; i< m_nHalbzugNavigationIdx; i++) { // for every move till navigation index
			G.HalbzugCnt++;

			// update notation string for last move
			if (i == m_nHalbzugNavigationIdx-1) G.bAktualisiereNotationAktuellerZug = true;
			
			// execute moves on game board from recorded game
			G.DoZug(G.m_listAktuellePartie.get(i).m_Zug.posQuelle.nReihe,
					 G.m_listAktuellePartie.get(i).m_Zug.posQuelle.nLinie, 
					 G.m_listAktuellePartie.get(i).m_Zug.posZiel.nReihe,
					 G.m_listAktuellePartie.get(i).m_Zug.posZiel.nLinie,
					 G.m_listAktuellePartie.get(i).m_strZielfigur,G.Feld);
			
			// switch colors like in a regular game
			if (G.enumFarbeamZug == EnumFarbe.weiss)
				G.enumFarbeamZug = EnumFarbe.schwarz;
			else G.enumFarbeamZug = EnumFarbe.weiss;
			
			// for last move: add information about check / checkmate / stalemate
			if (i == m_nHalbzugNavigationIdx-1) {
				// Only the last replayed move gets "++", "=" or "+", judged for the side now to
				// move.
				EnumPartiezustand enumPartiezustand = G.HolePartieZustand(G.enumFarbeamZug,G.Feld,G.m_listAktuellePartie);
				if (enumPartiezustand== EnumPartiezustand.matt) {
					String strNotationAktuellerZug = G.strNotationAktuellerZug;
					G.strNotationAktuellerZug = strNotationAktuellerZug + "++";
				}
				else if (enumPartiezustand == EnumPartiezustand.patt ) {
					String strNotationAktuellerZug = G.strNotationAktuellerZug;
					G.strNotationAktuellerZug = strNotationAktuellerZug + "=";					
				}
				else if (G.IstFarbeImSchach(G.enumFarbeamZug, G.Feld, G.m_listAktuellePartie)) {
					String strNotationAktuellerZug = G.strNotationAktuellerZug;
					G.strNotationAktuellerZug = strNotationAktuellerZug + "+";
				}
			}
		}
		
		// adapt GUI to new navigation index / game length
		if (m_nHalbzugNavigationIdx == 0) {
			// At index 0 only forward navigation is enabled; in the middle all four are; at the
			// end only backward.
			enumBtnPartieZugAnfangZustand = EnumButtonZustand.greyed;
			enumBtnPartieZugZurueckZustand = EnumButtonZustand.greyed;
			enumBtnPartieZugVorZustand = EnumButtonZustand.aktiv;
			enumBtnPartieZugEndeZustand = EnumButtonZustand.aktiv;
		}
		else if (m_nHalbzugNavigationIdx > 0 && m_nHalbzugNavigationIdx < nHalbZugCntPartie) {
			enumBtnPartieZugAnfangZustand = EnumButtonZustand.aktiv;
			enumBtnPartieZugZurueckZustand = EnumButtonZustand.aktiv;
			enumBtnPartieZugVorZustand = EnumButtonZustand.aktiv;
			enumBtnPartieZugEndeZustand = EnumButtonZustand.aktiv;
		}
		else {
			// Also reached when the index equals the game length.
			enumBtnPartieZugAnfangZustand = EnumButtonZustand.aktiv;
			enumBtnPartieZugZurueckZustand = EnumButtonZustand.aktiv;
			enumBtnPartieZugVorZustand = EnumButtonZustand.greyed;
			enumBtnPartieZugEndeZustand = EnumButtonZustand.greyed;
		}
		
		invalidate(); // refresh GUI
	}

	
	public void DreheBrett() {
		// Only the flag flips; onDraw and onTouchEvent read it, so the next redraw and tap use the
		// new orientation.
		if(m_bRotateBoard) m_bRotateBoard = false;
		else m_bRotateBoard = true;
		
		invalidate(); // refresh GUI
	}

	public void SendeChatNachricht() {
        // Asks for a chat message; OK validates it, stores it in G.strSendChatMessage and sends it
        // as "TA4" on a new worker.
        AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
        alert.setTitle("Chat message");
        
        String strMsg = getResources().getString(R.string.bittenachrichteingebenmin1max30);   
        alert.setMessage(strMsg);
        
        final EditText input = new EditText(m_Ctxt);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Allows letters, digits, space and the listed punctuation; a chunk containing any other
        // character is dropped whole.
        InputFilter filter = new InputFilter() {
            @Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (!Character.isLetterOrDigit(source.charAt(i)) &&
					    source.charAt(i) != '!' &&
					    source.charAt(i) != '?' &&
					    source.charAt(i) != '.' &&
					    source.charAt(i) != ',' &&
					    source.charAt(i) != ':' &&
					    source.charAt(i) != ';' &&
					    source.charAt(i) != '-' &&
					    source.charAt(i) != '_' &&
					    source.charAt(i) != '(' &&
					    source.charAt(i) != ')' &&      
					    source.charAt(i) != '@' &&
					    source.charAt(i) != ' ')
						return "";
				}
				return null;
			}
        };
        
        input.setFilters(new InputFilter[] { filter });  
        alert.setView(input);

        alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			
			// Text is checked against the chatmessage character set and then for length 1 to 30; a
			// failing check only shows a message.
			String value = input.getText().toString();
			if (!G.SindAlleZeichenInStringErlaubt(value, EnumZeichensatz.chatmessage)) {
		        AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
		        alert.setTitle(getResources().getString(R.string.nichtvalidername));
		        alert.setMessage(getResources().getString(R.string.invalidcharacterschangekeyboard));		        
		        alert.setPositiveButton(getResources().getString(R.string.ok), null);
		        alert.show();				
			}
			else  if (value.length() < 1 || value.length() > 30) {
		        AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
		        alert.setTitle(getResources().getString(R.string.invalidelaengechatnachricht));
		        String strMsg = getResources().getString(R.string.eingegebenenachrichtkl1gr30);		        
		        alert.setMessage(strMsg);			
				alert.setPositiveButton(getResources().getString(R.string.ok), null);
		        alert.show();
			}
			else {
				// CSendeNachricht builds its message from G.strSendChatMessage only after it holds
				// the lock.
				G.strSendChatMessage = value;
		        
				// Alert Dialog schliessen und Nachricht senden
				m_threadSendeNachricht = new CancelFlagThread(new CSendeNachricht("TA4"), false);
				m_threadSendeNachricht.start();
			}
		}
        });

        alert.setNegativeButton(getResources().getString(R.string.abbrechen), 
        		new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
        	}
        });
        alert.show();
	}
	
	public void RecalculateFractionVertikalArea() {
		// The ad area becomes 65 px of the view height, and the other fractions are multiplied by
		// the remainder so the total stays 1. Example with G.heightView 1300: ad 0.05 and board
		// 0.7 * 0.95 = 0.665. Each call scales the current values again, and the constructor calls
		// it once.
		m_fFractionAdArea = Double.valueOf(65.0f/G.heightView).floatValue();
		
		// All five other areas shrink by the same factor, so their proportions are kept.
		m_fFractionStatusAnzeigenArea =  m_fFractionStatusAnzeigenArea * (1 - m_fFractionAdArea);
		m_fFractionSpielbrettArea = m_fFractionSpielbrettArea * (1 - m_fFractionAdArea);
		m_fFractionFunktionsleisteArea = m_fFractionFunktionsleisteArea * (1 - m_fFractionAdArea);
		m_fFractionVariationInfosArea = m_fFractionVariationInfosArea * (1 - m_fFractionAdArea);
		m_fFractionChatArea = m_fFractionChatArea * (1 - m_fFractionAdArea);	
	}
		
	public float GetFractionVertikalArea(EnumGameActivityYOffset enumGameActivityYOffset) {
		
		// Returns the top edge of an area as a fraction of the view height. Defaults without ad
		// give status 0, board 0.11, function row 0.81, variation row 0.87 and chat 0.95.
		if (enumGameActivityYOffset == EnumGameActivityYOffset.statusanzeigen)
			return m_fFractionAdArea;
		else if (enumGameActivityYOffset == EnumGameActivityYOffset.spielbrett)
			return m_fFractionAdArea + m_fFractionStatusAnzeigenArea;
		else if (enumGameActivityYOffset == EnumGameActivityYOffset.funktionsleiste)
			return m_fFractionAdArea + m_fFractionStatusAnzeigenArea + m_fFractionSpielbrettArea;
		else if (enumGameActivityYOffset == EnumGameActivityYOffset.variationinfos)
			return m_fFractionAdArea + m_fFractionStatusAnzeigenArea + m_fFractionSpielbrettArea + m_fFractionFunktionsleisteArea;
		else if (enumGameActivityYOffset == EnumGameActivityYOffset.chat)
			return m_fFractionAdArea + m_fFractionStatusAnzeigenArea + m_fFractionSpielbrettArea + m_fFractionFunktionsleisteArea + m_fFractionVariationInfosArea;
		// Any other value returns -1.
		return -1;
	}		

    private class CCodeNachSetzungTypBauernumwandlung implements Runnable {
		@Override
		public void run() {
	        // Raises the half-move counter and then completes the move with the stored target on
	        // the UI thread, as a tap would.
	        G.HalbzugCnt++;
	        CodeNachSetzungTypBauernumwandlung(G.posAktuellesZielfeld.nReihe, G.posAktuellesZielfeld.nLinie);
		}       	
    }
    
    private class CAutomaticChatMsgSender implements Runnable {

		@Override
		public void run() {	

			// Test-mode chat sender: holds the send lock, posts "N" plus the next message number
			// as a "TA4" message until the server accepts, then schedules itself again 10 to 12 s
			// later, or starts CUserLoeschen once cancelled.
			String strDebug = "LOCK " + G.Username;
	        Log.d("CAutomaticChatMsgSender", strDebug);
	        
			// Held for the whole send, including the one-second pauses between retries.
			m_lockSendeNachricht.lock();
			
    		// The generated text uses the message number current before the send.
    		String strData = "N" + G.NextMsgnrToSend;
			try {
				// the user's chat message waiting for the lock stays as it is
				String strChatDesUsers = G.strSendChatMessage;
				// The message is built with the generated text and the user's pending text is put
				// back at once, so a chat typed meanwhile is kept.
				G.strSendChatMessage = strData;

				// Nachricht wiederholt senden, bis es erfolgreich geht
				String strSend = G.BildeNetzwerkNachricht("TA4");
				// Restoring the user's text right after building means only strSend carries the
				// generated text.
				G.strSendChatMessage = strChatDesUsers;

		        DefaultHttpClient client = new DefaultHttpClient();
		        HttpResponse response = null;
		        String uri = "";
				boolean bAbbruch = false;
		        // An empty reply counts as accepted: the number is advanced and the loop ends. Any
		        // non-empty reply makes it retry after one second.
		        while (bAbbruch == false) {
		        	String strMsgNr = String.valueOf(G.NextMsgnrToSend);
		        	uri = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=sm&user=" + G.Netzwerkspieler +
		        			  "&msgnr=" + strMsgNr + "&data=" + strSend;
		                
		            HttpGet request = new HttpGet(uri);
					response = client.execute(request);

		            //Anfrageantwort holen
		            HttpEntity entity = response.getEntity();
		            InputStreamReader reader = new InputStreamReader(entity.getContent(), "UTF8");
			
		            //Die Antwort Zeile fuer Zeile lesen
					LineNumberReader linereader = new LineNumberReader(reader);
					String strInput = "";
					while (true) {
						String strTemp = linereader.readLine();
						// End of stream: a non-empty reply breaks out without success, an empty
						// one marks success.
						if (strTemp == null) {
							if (!(strInput.compareTo("") == 0))
								break;
	
							bAbbruch = true;
							++G.NextMsgnrToSend;
							break;					
						}
					
						strInput += strTemp;
					}
					
					try {
					    Thread.sleep(1000);
					} catch(InterruptedException ex) {
					}
		        }
		        // The client is shut down only after the loop ends without an IOException.
		        client.getConnectionManager().shutdown();
			}
	        catch (IOException e) 
	        {
	        }

			// Keeps running until cancelled; after a cancel the user is removed instead.
			if (m_threadAutomaticChatMsgSender.m_bCancel == false) {
				// A random 0 to 2 000 ms added to 10 s spreads the automatic messages out.
				int nTimeToWait = (int)(Math.random()*2000.0f);
				// the next run again on a thread of its own, not on the UI thread of the handler
				handler.postDelayed(new Runnable() {
					public void run() {
						// The delayed runnable fires on handler's thread and only starts a new
						// thread, so the blocking send does not run there.
						new Thread(CAutomaticChatMsgSender.this).start();
					}
				}, 10000 + nTimeToWait);
			}
			else {
				// Runs on its own thread, so this sender can release the lock.
				new Thread(new CUserLoeschen()).start();
			}
				
				
	        // Unlocked after scheduling; the next run takes the lock again when it starts.
	        m_lockSendeNachricht.unlock();
	        
	        strDebug = "UNLOCK " + G.Username;
	        Log.d("CAutomaticChatMsgSender", strDebug);
		}
		
	}
    
    private class CSimulierePlayerInNetwork implements Runnable {

		@Override
		public void run() {	

			// Zufallszahl bestimmt die Millisekunden, die gewartet wird
			int nTimeToWait = (int)(Math.random()*300.0f);
			// Waits a random 0 to 300 ms before the simulated move.
			long lTimeToWait = nTimeToWait;
			try {
				Thread.sleep(lTimeToWait);
			} catch (Exception e) {
			}

			// Mache Zug
		    G.MacheNaechstenZugPlayer();
	        
	        // Unless cancelled, flashes the source field here and then finishes the move on the UI
	        // thread, using the position G.MacheNaechstenZugPlayer left in G.
	        if (m_threadPlayer1.m_bCancel == false) {
				AnimiereFeld( G.posAktuellesQuellfeld.nReihe, 
							  G.posAktuellesQuellfeld.nLinie, G.Feld);
	        
		        ((GameActivity)m_Ctxt).runOnUiThread(new CCodeNachSetzungTypBauernumwandlung());
	        }
	        
	        String strDebug = G.Username;
	        Log.d("CSimulierePlayerInNetwork", strDebug);

		}
		
	}
    
    private class CEmpfangeNachricht implements Runnable {

		@Override
		public void run() {
	        // Polls the server for the next incoming message number until
	        // m_threadEmpfangeNachricht is cancelled. An empty reply or one starting with "E" is
	        // skipped; anything else is consumed, decoded and dispatched by its four-character
	        // prefix. Each round ends with a sleep of G.POLLING_FREQUENZ_GAME_ACTIVITY.
	        DefaultHttpClient client = new DefaultHttpClient();
	        HttpResponse response = null;

	        
	        // The cancel flag is checked once per round, so a stop takes effect after the current
	        // request and sleep.
	        while (m_threadEmpfangeNachricht.m_bCancel == false) {
	                
	                // Requests are addressed with this user's name and the next expected number,
	                // so each message is fetched in order.
	                String strMsgNr = String.valueOf(G.NextMsgnrToReceive);
	                String uri = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=gm&user=" + G.Username +
	                		     "&msgnr=" + strMsgNr;
	                
	                HttpGet request = new HttpGet(uri);

	                boolean bIsExceptionOcurred = false;  
					try {
						response = client.execute(request);
					} catch (Exception e) {
						bIsExceptionOcurred = true;
						String strException = e.getMessage();
						strException = "EXCEPTION AUFGETRETEN!  client.execute " + strException;
						Log.d("CEmpfangeNachricht", strException);
					}

					if (bIsExceptionOcurred == false) {
		                //Anfrageantwort holen
		                HttpEntity entity = response.getEntity();
		                InputStreamReader reader = null;
						
		                try {
							reader = new InputStreamReader(entity.getContent(), "UTF8");
						} catch (Exception e) {
							bIsExceptionOcurred = true;
							String strException = e.getMessage();
							strException = "EXCEPTION AUFGETRETEN!  entity.getcontent " + strException;
							Log.d("CEmpfangeNachricht", strException);
						}
						
						if (bIsExceptionOcurred == false) {
			                //Die Antwort Zeile fuer Zeile lesen
							LineNumberReader linereader = new LineNumberReader(reader);
							String strInput = "";
							try {
								while (true) {
									String strTemp = linereader.readLine();
									if (strTemp == null)
										break;
									strInput += strTemp;
								}
							} catch (Exception e) {
								bIsExceptionOcurred = true;
								String strException = e.getMessage();
								strException = "EXCEPTION AUFGETRETEN!  linereader.readline " + strException;
								Log.d("CEmpfangeNachricht", strException);
							}
							
							if (bIsExceptionOcurred == false) {
			
								//Keine Antwort vom Server
								if (strInput.compareTo("") == 0) {
								}
								//Fehler aufgetreten
								else if (strInput.substring(0,1).compareTo("E") == 0) {  
								}
								else {
									// The number is advanced before decoding, so a message is
									// consumed once even if its handling fails.
									++G.NextMsgnrToReceive;

									// Decoding fills G state; for "TA2" the dispatch below reads
									// the move positions that decoding set.
									G.DekodiereNetzwerkNachricht(strInput);
									
									// A move is flashed on this thread and then applied on the UI
									// thread by CSteuerungNachNetzwerkZug.
									if (strInput.substring(0,4).compareTo("TA2_") == 0) {
							            AnimiereFeld( G.posAktuellesQuellfeld.nReihe, 
							                          G.posAktuellesQuellfeld.nLinie, G.Feld);
								            
										int nTemp = G.NextMsgnrToReceive - 1;
									    String strDebug = "Nachricht " + nTemp + " empfangen.     " + strInput + "  " +
												          " NextMsgnrToReceive = " + G.NextMsgnrToReceive + " " + G.Username;
										Log.d("CEmpfangeNachricht", strDebug);

										((GameActivity)m_Ctxt).runOnUiThread(new CSteuerungNachNetzwerkZug());
									}
									else if (strInput.substring(0,4).compareTo("TA3_") == 0) {
									}
									else if (strInput.substring(0,4).compareTo("TA4_") == 0) {
										// A chat message plays its sound and triggers a redraw;
										// onDraw shows G.strReceivedChatMessage.
										if (((GameActivity)m_Ctxt).m_mpEingehendeNachricht != null) {
											((GameActivity)m_Ctxt).m_mpEingehendeNachricht.start();
										}

										String strDebug = strInput + " " + " NextMsgnrToReceive = " + G.NextMsgnrToReceive + " " + G.Username;
										Log.d("CEmpfangeNachricht", strDebug);

										((GameActivity)m_Ctxt).runOnUiThread(new CRefreshBoard());
									}
								}
							}
						}
					}

	                // Sleeps even after an error or empty reply, so a failing server is polled at
	                // the same rate.
	                try {
						Thread.sleep(G.POLLING_FREQUENZ_GAME_ACTIVITY);
					} catch (InterruptedException e) {
					}                
		    	}
		}
		
	}

	private class CSendeNachricht implements Runnable {

		/**
		 * Tag passed to G.BildeNetzwerkNachricht, such as "TA2" for a move or "TA4" for chat.
		 */
		private String m_strTag;
		
		CSendeNachricht(String strTag) {
			m_strTag = strTag;
		}

		@Override
		public void run() {	
	        
	        String strDebug = "LOCK " + G.Username;
	        Log.d("CSendeNachricht", strDebug);
	        
			// The message is built after the lock is taken, so it reflects G state at that moment
			// rather than when the send was requested.
			m_lockSendeNachricht.lock();
        
			// Nachricht wiederholt senden, bis es erfolgreich geht
			String strSend = G.BildeNetzwerkNachricht(m_strTag);

	        // Retries with one-second pauses until the server accepts with an empty reply or this
	        // send is cancelled.
	        DefaultHttpClient client = new DefaultHttpClient();
	        HttpResponse response = null;
	        String uri = "";
			boolean bAbbruch = false;
	        // The number is read again in every round, so a retry uses the same number until
	        // success.
	        while (bAbbruch == false && m_threadSendeNachricht.m_bCancel == false) {
	                
	        	String strMsgNr = String.valueOf(G.NextMsgnrToSend);
	        	uri = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=sm&user=" + G.Netzwerkspieler +
	        			  "&msgnr=" + strMsgNr + "&data=" + strSend;

                HttpGet request = new HttpGet(uri);

                boolean bIsExceptionOcurred = false;  
				try {
					Log.d("CSendeNachricht", "Vor client.execute");

					response = client.execute(request);

			        Log.d("CSendeNachricht", "Nach client.execute");
				} catch (Exception e) {
					bIsExceptionOcurred = true;
					String strException = e.getMessage();
					strException = "EXCEPTION AUFGETRETEN!  client.execute " + strException;
					Log.d("CSendeNachricht", strException);
				}
	                
				if (bIsExceptionOcurred == false) {
		            //Anfrageantwort holen
		            HttpEntity entity = response.getEntity();
		            InputStreamReader reader = null;
		            try {
			            Log.d("CSendeNachricht", "Vor InputStreamReader reader");

			            reader = new InputStreamReader(entity.getContent(), "UTF8");

			            Log.d("CSendeNachricht", "Nach InputStreamReader reader");
					} catch (Exception e) {
						bIsExceptionOcurred = true;
						String strException = e.getMessage();
						strException = "EXCEPTION AUFGETRETEN!  entity.getcontent " + strException;
						Log.d("CSendeNachricht", strException);
					}
				
					// Verarbeitung fortsetzen, wenn es keine Exception gab
					if (bIsExceptionOcurred == false) {
			            //Die Antwort Zeile fuer Zeile lesen
						LineNumberReader linereader = new LineNumberReader(reader);
						String strInput = "";
						try {
				            Log.d("CSendeNachricht", "Vor linereader.readLine");

							while (true) {
								String strTemp = linereader.readLine();
							
								if (strTemp == null) {
						            Log.d("CSendeNachricht", "Nach linereader.readLine");
									break;
								}
							
								strInput += strTemp;
							}
						} catch (Exception e) {
							bIsExceptionOcurred = true;
							String strException = e.getMessage();
							strException = "EXCEPTION AUFGETRETEN!  linereader.readline " + strException;
							Log.d("CSendeNachricht", strException);
						}
					
						if (bIsExceptionOcurred == false) {
							// Only an empty reply counts as success and advances
							// G.NextMsgnrToSend; a non-empty reply or an exception retries.
							if (strInput.compareTo("") == 0) {
								++G.NextMsgnrToSend;
								bAbbruch = true;
							}
						}
					}
				}

				// The one-second pause also follows a successful send before the loop ends.
				try {
				    Thread.sleep(1000);
				} catch(InterruptedException ex) {
				}
	        }

	        int nTemp = G.NextMsgnrToSend - 1;
	        strDebug = "Nachricht " + nTemp + " gesendet. " + G.NextMsgnrToSend + 
	        		        " " + G.Username; 
	        Log.d("CSendeNachricht", strDebug);
	        	        	        
			// A cancelled send removes the user on a separate thread.
			if (m_threadSendeNachricht.m_bCancel == true) {
				new Thread(new CUserLoeschen()).start();			
			}
	        
			// Released only after the loop ends, so a send that never succeeds blocks all other
			// senders until it is cancelled.
			m_lockSendeNachricht.unlock();
	        
	        strDebug = "UNLOCK " + G.Username;
	        Log.d("CSendeNachricht", strDebug);
		}
		
	}

	
	private class CSteuerungNachNetzwerkZug implements Runnable {

		@Override
		public void run() {
			// Applies the move held in G.posAktuellesQuellfeld, G.posAktuellesZielfeld and
			// G.strAktuellerFigurTypBauernumwandlung on the UI thread, for bot moves, received
			// network moves and simulated test moves alike. It then records the move, switches
			// sides, restarts clocks and checks for game end.
			G.bAktualisiereNotationAktuellerZug = true;
			
	        // Raised here because the bot and network paths bypass onTouchEvent.
	        G.HalbzugCnt++;

	        //Logik des Zuges durchziehen
	        G.DoZug(G.posAktuellesQuellfeld.nReihe, G.posAktuellesQuellfeld.nLinie, 
	        			G.posAktuellesZielfeld.nReihe, G.posAktuellesZielfeld.nLinie,
	        			G.strAktuellerFigurTypBauernumwandlung, G.Feld);
        
	        //Für die Navigation die Zuege speichern
	        G.AddiereZugZurAktuellenPartie(  G.posAktuellesQuellfeld.nReihe, 
						    				 G.posAktuellesQuellfeld.nLinie, 
										     G.posAktuellesZielfeld.nReihe,
										     G.posAktuellesZielfeld.nLinie,
										     G.Feld[G.posAktuellesZielfeld.nReihe][G.posAktuellesZielfeld.nLinie].Figur);
	        // Replayed navigation then ends at the newest move.
	        m_nHalbzugNavigationIdx = G.m_listAktuellePartie.size();

	        
	        //Anderer Spielzustand
	        G.enumSpielzustand = EnumSpielzustand.nicht_gewaehlt;     		                    
	            
	        //Wechsel der Farbe
	        G.WechseleFarbeAmZug();
	        invalidate();	        
	        
			// The side now to move gets a fresh start time. Outside network mode the side that
			// just moved banks its time; example: white started at 40 000 ms and now is 52 000 ms,
			// so white banks 12 000.
			long lMillis = System.currentTimeMillis();
			if (G.enumFarbeamZug == EnumFarbe.weiss) {
				m_lStartTimeMillisWhite = lMillis;			
				
				if (G.enumSpielmodus != EnumSpielmodus.zwei_spieler_netzwerk)
					G.lElapsedTotalTimeBlackBeforeMove += lMillis - m_lStartTimeMillisBlack;
			}
			else {
				m_lStartTimeMillisBlack = lMillis;			

				if (G.enumSpielmodus != EnumSpielmodus.zwei_spieler_netzwerk)
					G.lElapsedTotalTimeWhiteBeforeMove += lMillis - m_lStartTimeMillisWhite;
			}
				        
	        //Test, ob Partie-Ende 
	        PruefePartieEnde(G.Feld, G.m_listAktuellePartie);
        
	        // In the semi-automatic network test, each received move triggers the simulated local
	        // reply.
	        if (G.IstHalbautomatischerTest == true && G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk) {
	        	m_threadPlayer1 = new CancelFlagThread(new CSimulierePlayerInNetwork(), false);
	        	m_threadPlayer1.start();
	        }
	                
	        String strDebug = "Halbzug = " + G.HalbzugCnt + " " + G.Username; 
	        Log.d("CSteuerungNachNetzwerkZug", strDebug);
		}
		
	}
	
    private class CRefreshBoardTicker implements Runnable {

		@Override
		public void run() {	
	        // Redraws this view once per call; onDraw recomputes the clocks on every redraw.
	        GameView.this.invalidate();
	        // Reposts itself through handler every 1000 ms and never stops.
	        handler.postDelayed(this, 1000);
		}
		
	}
}
