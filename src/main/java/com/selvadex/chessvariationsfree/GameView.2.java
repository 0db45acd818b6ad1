package com.selvadex.chessvariationsfree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom view that computes the whole game screen layout once in its constructor: board, borders,
 * clocks, player names and two button rows. It also starts the worker threads for the chosen game
 * mode.
 */
public class GameView extends View
{
	/**
	 * Static, so every GameView shares one list. Each constructor replaces it. Entries are
	 * appended in a fixed order: 0 to 7 function row, 8 to 17 variation row, 18 help. Sizes below
	 * are read back by index, so that order must be kept.
	 */
	public static List<ButtonInfoCanvas> m_listButtonInfo;
	
	public float m_fFractionAdArea = 0;
	/**
	 * Default vertical shares of the view height. In the ad version they are recalculated before
	 * the layout is computed.
	 */
	public float m_fFractionSpielbrettArea = 0.7f;
	public float m_fFractionVariationInfosArea = 0.08f;
	public float m_fFractionChatArea = 0.05f;

	private Context m_Ctxt;
	
	private Paint mLinePaint;
	private Paint mLinePaint2;
	private Paint mSeparatorLinePaint;
	private Paint mSpielernamePaint;
	private Paint mFortschrittBotPaint;
	private Paint mSchachuhrPaint;
	private Paint mHalbzugPaint;
	private Paint mTestPaint;

	public float m_fProzShiftHeightViewForAd;
	private int m_widthPixel;
	
	public Bitmap[] m_arBmpFiguren;
	private Bitmap mBmpMarkLegalesZielfeld;
	private Bitmap mBmpMarkFigurBeruehrt;

	private Bitmap mBmpSchachuhrWeiss;
	private Bitmap mBmpSchachuhrSchwarz;

	private float m_fOffsetXSchachuhrWeiss;
	private float m_fOffsetXSchachuhrSchwarz;
	private float m_fOffsetYSchachuhr;
	private float m_fOffsetXSchachuhrDisplayWeiss;
	private float m_fOffsetXSchachuhrDisplaySchwarz;
	private float m_fOffsetYSchachuhrDisplay;

	private Bitmap mBmpRahmenSchachuhrWeiss;
	private Bitmap mBmpRahmenSchachuhrSchwarz;
	
	private float m_fOffsetXRahmenSchachuhrWeiss;
	private float m_fOffsetXRahmenSchachuhrSchwarz;
	private float m_fOffsetYRahmenSchachuhr;

	private String m_strPlayerNameWeiss;
	private String m_strPlayerNameSchwarz;

	private float m_fOffsetXSpielernameWeiss;
	private float m_fOffsetXSpielernameSchwarz;
	private float m_fOffsetYSpielername;
	
	private float m_fOffsetXFortschrittBot;
	private float m_fOffsetYFortschrittBot;
	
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
	private float m_dBmpOffsetX;
	private float m_dBmpOffsetY;
	
	private boolean m_bRotateBoard;
	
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
	
	public GameView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		requestFocus();
		
		G.CntGameViewCall++;
		
		// Chat buffers are cleared for every new view, so no message carries over into the next
		// game.
		G.strReceivedChatMessage = "";
		G.strSendChatMessage = "";
		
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
               
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Resources res = getResources();
                
        // A sample size of 1 decodes at full resolution. Every bitmap is scaled to its layout size
        // afterwards.
        opts.inSampleSize = 1;
                
        // The ad shift is 60 px expressed as a fraction of the view height. Example: 60 / 1200 =
        // 0.05.
        if(G.IstAdVersion)
        	m_fProzShiftHeightViewForAd = Double.valueOf(60.0/Double.valueOf(G.heightView).floatValue()).floatValue();
        else
        	m_fProzShiftHeightViewForAd = 0;

        m_widthPixel  = getResources().getDisplayMetrics().widthPixels;

        // Recalculating must come before any area fraction is used below, because the board size,
        // offsets and button rows all depend on it.
        if(G.IstAdVersion)
    	{
    		RecalculateFractionVertikalArea();
    	}
        
        float fHeightBoardArea = Double.valueOf(G.heightView * m_fFractionSpielbrettArea).floatValue();
        float fQuotientBreiteHoeheBoardArea = Double.valueOf(m_widthPixel).floatValue()/Double.valueOf(fHeightBoardArea).floatValue();
        
        // the border adds 0.8888889 field widths to the board in each direction
        float fQuotientBreiteHoeheBrett = Double.valueOf(G.CntLinie+0.8888889f).floatValue()/Double.valueOf(G.CntReihe+0.8888889f).floatValue();

        float fWidthBoard;
        
        // A board that is relatively wider than its area is limited by the screen width, otherwise
        // by the area height.
        if(fQuotientBreiteHoeheBrett>fQuotientBreiteHoeheBoardArea)
        	fWidthBoard = Double.valueOf(m_widthPixel).floatValue();
        else {
        	fWidthBoard = Double.valueOf( Double.valueOf(fHeightBoardArea).floatValue()*fQuotientBreiteHoeheBrett).floatValue();
        }
        
        // Example with G.CntLinie = G.CntReihe = 8, a 1080 x 1800 view and a board fraction of
        // 0.7: the board area is 1260 px high with a ratio of 0.857. The board ratio of 1 exceeds
        // that, so the board takes the full 1080 px width and a field is 1080 / 8.8888889 = 121 px
        // after truncation.
        int widthField = Double.valueOf(fWidthBoard/(Double.valueOf(G.CntLinie).floatValue()+0.8888889f)).intValue();

        m_arBmpFiguren = new Bitmap[50];
        
        // All 50 entries are loaded, scaled to one square field and, for one visualisation, partly
        // rotated. The index layout must match both resource ID tables.
        for (int i = 0; i <= 49; i++)
        {
        	if (G.enumBoardVisualisation == EnumBoardVisualisation.doppelfigur)
        		m_arBmpFiguren[i] = BitmapFactory.decodeResource(res, G.Schachfeld2ResID[i], opts);
        	else
        		m_arBmpFiguren[i] = BitmapFactory.decodeResource(res, G.SchachfeldResID[i], opts);
        		
        	m_arBmpFiguren[i] = G.getResizedBitmap(m_arBmpFiguren[i],widthField,widthField);
        		
        	// In schwarz_gedreht only indices 4 and up whose remainder mod 4 is 0 or 1 are turned
        	// by 180 degrees (4, 5, 8, 9, 12, 13, ...). Indices 0 to 3 are never turned.
        	if (G.enumBoardVisualisation == EnumBoardVisualisation.schwarz_gedreht)
        	{
        		if (i >= 4)
        			if (i % 4 <= 1)
        				m_arBmpFiguren[i] = G.getRotatedBitmap(m_arBmpFiguren[i], 180);
        	}
        }

		mBmpMarkLegalesZielfeld = BitmapFactory.decodeResource(res, R.drawable.mark_legales_zielfeld, opts);
		mBmpMarkLegalesZielfeld = G.getResizedBitmap(mBmpMarkLegalesZielfeld, widthField, widthField);

		mBmpMarkFigurBeruehrt = BitmapFactory.decodeResource(res, R.drawable.mark_figur_beruehrt, opts);
		mBmpMarkFigurBeruehrt = G.getResizedBitmap(mBmpMarkFigurBeruehrt, widthField, widthField);

		mLinePaint.setTextSize(Double.valueOf((m_widthPixel*0.025)).floatValue());
        mLinePaint2.setTextSize(Double.valueOf((m_widthPixel*0.025)).floatValue());
        
        // Screens narrower than 800 px get larger text relative to their width. Example at 720 px:
        // 18 px base, clock 22.5 px, half-move count 25.2 px.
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
        
        float widthText = mSchachuhrPaint.measureText("00:00:00");

        mBmpSchachuhrWeiss = BitmapFactory.decodeResource(res, R.drawable.schachuhr_weiss, opts); 
        int oldwidthSchachuhr = mBmpSchachuhrWeiss.getWidth();
        int oldheightSchachuhr = mBmpSchachuhrWeiss.getHeight();
        
        // The clock is 2.5 times the width of "00:00:00" in the clock font, and its height follows
        // the source bitmap's aspect ratio.
        int newwidthSchachuhr = Double.valueOf(widthText * 2.5).intValue();
        int newheightSchachuhr = Double.valueOf(newwidthSchachuhr*oldheightSchachuhr/oldwidthSchachuhr).intValue();
        // Here and in the other resize calls in this constructor, the height is passed before the
        // width.
        mBmpSchachuhrWeiss = G.getResizedBitmap(mBmpSchachuhrWeiss, newheightSchachuhr,newwidthSchachuhr);

        mBmpSchachuhrSchwarz = BitmapFactory.decodeResource(res, R.drawable.schachuhr_schwarz, opts); 
        mBmpSchachuhrSchwarz = G.getResizedBitmap(mBmpSchachuhrSchwarz, newheightSchachuhr, newwidthSchachuhr);
        // With two players at one device, black's clock and frame are turned by 180 degrees, like
        // the top and right borders.
        if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
        	mBmpSchachuhrSchwarz = G.getRotatedBitmap(mBmpSchachuhrSchwarz, 180);
        
        m_fOffsetXSchachuhrWeiss = Double.valueOf(m_widthPixel*0.02).floatValue();
        m_fOffsetXSchachuhrSchwarz = Double.valueOf(m_widthPixel*0.98-newwidthSchachuhr).floatValue();
        
        // In the ad version the clocks move down by the ad area's share of the height.
        if(G.IstAdVersion)
        	m_fOffsetYSchachuhr = Double.valueOf(G.heightView*(0.01+m_fFractionAdArea)).floatValue();
        else
        	m_fOffsetYSchachuhr = Double.valueOf(G.heightView*0.01).floatValue();
        
        // Fixed fractions of the scaled clock bitmap that place the time text inside it. They
        // differ for white and black and belong to the artwork, so they change with it.
        m_fOffsetXSchachuhrDisplayWeiss = Double.valueOf(m_fOffsetXSchachuhrWeiss + 0.33*newwidthSchachuhr).floatValue(); 
        m_fOffsetXSchachuhrDisplaySchwarz = Double.valueOf(m_fOffsetXSchachuhrSchwarz + 0.26*newwidthSchachuhr).floatValue(); 
        m_fOffsetYSchachuhrDisplay = Double.valueOf(m_fOffsetYSchachuhr + 0.65*newheightSchachuhr).floatValue();
        
        mBmpRahmenSchachuhrWeiss = BitmapFactory.decodeResource(res, R.drawable.schachuhrrahmen, opts); 
        int oldwidthRahmenSchachuhr = mBmpRahmenSchachuhrWeiss.getWidth();
        int oldheightRahmenSchachuhr = mBmpRahmenSchachuhrWeiss.getHeight();
        
        // The frame is 940/900 of the clock width and keeps its own bitmap's aspect ratio.
        int newwidthRahmenSchachuhr = Double.valueOf(widthText * 2.5 * 940.0/900.0).intValue();
        int newheightRahmenSchachuhr = Double.valueOf(newwidthRahmenSchachuhr*oldheightRahmenSchachuhr/oldwidthRahmenSchachuhr).intValue();
        mBmpRahmenSchachuhrWeiss = G.getResizedBitmap(mBmpRahmenSchachuhrWeiss, newheightRahmenSchachuhr,newwidthRahmenSchachuhr);

        mBmpRahmenSchachuhrSchwarz = BitmapFactory.decodeResource(res, R.drawable.schachuhrrahmen, opts); 
        mBmpRahmenSchachuhrSchwarz = G.getResizedBitmap(mBmpRahmenSchachuhrSchwarz, newheightRahmenSchachuhr, newwidthRahmenSchachuhr);        
        if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
        	mBmpRahmenSchachuhrSchwarz = G.getRotatedBitmap(mBmpRahmenSchachuhrSchwarz, 180);

        // The frame is centred on the clock by shifting it left and up by half the size
        // difference. Example: a 500 px clock and a 522 px frame give a shift of 11 px.
        m_fOffsetXRahmenSchachuhrWeiss = m_fOffsetXSchachuhrWeiss - Double.valueOf((newwidthRahmenSchachuhr-newwidthSchachuhr)/2).floatValue();
        m_fOffsetXRahmenSchachuhrSchwarz = m_fOffsetXSchachuhrSchwarz - Double.valueOf((newwidthRahmenSchachuhr-newwidthSchachuhr)/2).floatValue();
        m_fOffsetYRahmenSchachuhr = m_fOffsetYSchachuhr - Double.valueOf((newheightRahmenSchachuhr-newheightSchachuhr)/2).floatValue();

        m_strPlayerNameWeiss = "";
        m_strPlayerNameSchwarz = "";
        
        // In two-player mode on one device both names stay empty. In network mode the opponent's
        // name comes from G.Netzwerkspieler.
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

        m_fOffsetXSpielernameWeiss = m_fOffsetXSchachuhrWeiss;
        m_fOffsetXSpielernameSchwarz = m_fOffsetXSchachuhrSchwarz;
        
        if(m_widthPixel >= 800)
        {
        	mSpielernamePaint.setTextSize(Double.valueOf((m_widthPixel*0.02)).floatValue());
        }
        else
        {
        	mSpielernamePaint.setTextSize(Double.valueOf((m_widthPixel*0.02*1.4)).floatValue());
        }
        
        float heightSpielernameText = mSpielernamePaint.getTextSize();
        
        // Baseline one text height below the clock frame.
        m_fOffsetYSpielername = m_fOffsetYRahmenSchachuhr+Double.valueOf(mBmpRahmenSchachuhrWeiss.getHeight()).floatValue()+heightSpielernameText;

        mFortschrittBotPaint.setTextSize(Double.valueOf(m_widthPixel*0.025).floatValue());
        
        m_fOffsetXFortschrittBot = Double.valueOf(m_fOffsetXSchachuhrWeiss + 0.5*(m_fOffsetXSchachuhrSchwarz-m_fOffsetXSchachuhrWeiss)).floatValue();
        // The baseline sits at the start of the board area minus the descent, so descenders stay
        // above the board. Horizontally the text starts halfway between the two clocks' left
        // edges.
        m_fOffsetYFortschrittBot = Double.valueOf(GetFractionVertikalArea(EnumGameActivityYOffset.spielbrett)*G.heightView - mFortschrittBotPaint.descent()).floatValue();
        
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
		
		for (int i = 0; i <= 9; i++)
		{
			m_arBmpBorduereUnten[i] = BitmapFactory.decodeResource(res, G.BorduereUntenResID[i]);
			
			// Target sizes come only from the first bitmap, so the loop must start at index 0. All
			// ten horizontal pieces get that aspect ratio, scaled to one field width.
			if(i==0)
			{
				nWidthBorduereHorizontal = m_arBmpBorduereUnten[0].getWidth();
				nHeightBorduereHorizontal = m_arBmpBorduereUnten[0].getHeight();		
				
				nNewHeightBorduereHorizontal = Double.valueOf(widthField*nHeightBorduereHorizontal/nWidthBorduereHorizontal).intValue();
			}
			
			m_arBmpBorduereUnten[i] = G.getResizedBitmap(m_arBmpBorduereUnten[i],nNewHeightBorduereHorizontal,widthField);

			if(G.enumSpielmodus != EnumSpielmodus.zwei_spieler)
			{
				m_arBmpBorduereOben[i] = BitmapFactory.decodeResource(res, G.BorduereObenResID[i]);
				m_arBmpBorduereOben[i] = G.getResizedBitmap(m_arBmpBorduereOben[i],nNewHeightBorduereHorizontal,widthField);
			}
			else
			{	
				// With two players at one device, the top and right borders reuse the bottom and
				// left artwork turned by 180 degrees instead of their own resources.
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
		
		// Corners are squares whose side is the horizontal border's height.
		m_BmpBorduereEckeLinksOben = BitmapFactory.decodeResource(res, R.drawable.borduere_ecke_links_oben, opts);
		m_BmpBorduereEckeLinksOben = G.getResizedBitmap(m_BmpBorduereEckeLinksOben,nNewHeightBorduereHorizontal,nNewHeightBorduereHorizontal);
		m_BmpBorduereEckeLinksUnten = BitmapFactory.decodeResource(res, R.drawable.borduere_ecke_links_unten, opts);
		m_BmpBorduereEckeLinksUnten = G.getResizedBitmap(m_BmpBorduereEckeLinksUnten,nNewHeightBorduereHorizontal,nNewHeightBorduereHorizontal);
		m_BmpBorduereEckeRechtsOben = BitmapFactory.decodeResource(res, R.drawable.borduere_ecke_rechts_oben, opts);
		m_BmpBorduereEckeRechtsOben = G.getResizedBitmap(m_BmpBorduereEckeRechtsOben,nNewHeightBorduereHorizontal,nNewHeightBorduereHorizontal);
		m_BmpBorduereEckeRechtsUnten = BitmapFactory.decodeResource(res, R.drawable.borduere_ecke_rechts_unten, opts);
		m_BmpBorduereEckeRechtsUnten = G.getResizedBitmap(m_BmpBorduereEckeRechtsUnten,nNewHeightBorduereHorizontal,nNewHeightBorduereHorizontal);
		
		InitialisiereSpielsteuerung();
        
        // Field size as actually scaled, taken from the first piece bitmap. All 50 share it.
        m_nBmpBreite = m_arBmpFiguren[0].getWidth();
        m_nBmpHoehe = m_arBmpFiguren[0].getHeight();
        
        // Board width plus two left-border widths, because the right border is taken to be as wide
        // as the left one.
        float fWithBoardReal = Double.valueOf(2.f*m_arBmpBorduereLinks[0].getWidth()+G.CntLinie * m_nBmpBreite).floatValue();
        m_dBmpOffsetX = Double.valueOf((m_widthPixel - fWithBoardReal) / (float)2).floatValue();
                
        // The offset now points at the left edge of the first field, not at the outer border.
        m_dBmpOffsetX += Double.valueOf(m_arBmpBorduereLinks[0].getWidth()).floatValue();
        
        // Half the vertical slack left in the board area once the board and its two horizontal
        // border strips are placed, so the board sits centred. The top border's height stands for
        // the bottom one as well. The function button row later reuses this gap.
        float fDeltaYZentrierungSchachbrett = Double.valueOf((m_fFractionSpielbrettArea*G.heightView - (2*m_arBmpBorduereOben[0].getHeight()+G.CntReihe * m_nBmpHoehe))/2f).floatValue();
        
        // Y of the top edge of the lowest board row: start of the board area, plus the top border,
        // plus all rows but one, plus the centring gap. Rows further up are reached by subtracting
        // multiples of m_nBmpHoehe from this value.
        m_dBmpOffsetY = GetFractionVertikalArea(EnumGameActivityYOffset.spielbrett) * G.heightView + m_arBmpBorduereOben[0].getHeight() + (G.CntReihe-1) * m_nBmpHoehe + fDeltaYZentrierungSchachbrett;
        
        // Only single-player and network games turn the board, and only when the local player has
        // black. Two players on one device always see it unturned.
        if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk || G.enumSpielmodus == EnumSpielmodus.ein_spieler)
        {
        	if(G.enumFarbeSpieler == EnumFarbe.weiss)
        		m_bRotateBoard = false;
        	else
        		m_bRotateBoard = true;
        }
        else
        	m_bRotateBoard = false;

        float fFractionHoeheFunktionsleisteArea = GetFractionVertikalArea(EnumGameActivityYOffset.variationinfos)-GetFractionVertikalArea(EnumGameActivityYOffset.funktionsleiste);
        float fFractionSeparationRelativToButton = 0.1f;
        
        mBmpCfgSpeichern = BitmapFactory.decodeResource(res, R.drawable.cfgspeichern, opts);
    	
        // The function bar is 8 buttons plus 7 gaps of 0.1 button widths, 8.7 button widths in
        // all. Its aspect ratio comes from the unscaled cfgspeichern bitmap, and every function
        // button shares that shape.
        float fQuotientBreiteFunktionsleisteHoeheFunktionsleiste = Double.valueOf(8*mBmpCfgSpeichern.getWidth()+7*mBmpCfgSpeichern.getWidth()*fFractionSeparationRelativToButton).floatValue()/Double.valueOf(mBmpCfgSpeichern.getHeight()).floatValue();
        float fQuotientBreiteFLAHoeheFLAOhneVertRand = Double.valueOf(m_widthPixel).floatValue()/Double.valueOf(G.heightView * fFractionHoeheFunktionsleisteArea).floatValue();
        
        float fBreiteFunktionsleiste;
        
        // If the bar is relatively wider than its strip, it is limited by the screen width,
        // otherwise by the strip height. Example: a 1080 px wide strip with a bar that comes out
        // 870 px wide gives buttons 100 px wide with 10 px gaps.
        if(fQuotientBreiteFunktionsleisteHoeheFunktionsleiste>fQuotientBreiteFLAHoeheFLAOhneVertRand)
        	fBreiteFunktionsleiste = Double.valueOf(m_widthPixel).floatValue();
        else
        	fBreiteFunktionsleiste = Double.valueOf(Double.valueOf(G.heightView * fFractionHoeheFunktionsleisteArea).floatValue()*fQuotientBreiteFunktionsleisteHoeheFunktionsleiste).floatValue();
        
        // Screens 800 px and wider use 70% of the computed bar width, and the button size follows
        // from that. The variation bar uses 90% in the same way.
        if(m_widthPixel >= 800)
        	fBreiteFunktionsleiste *= 0.7f;

        // Offsets use this float width so that truncation does not add up along the row. The
        // bitmaps use the truncated int width below.
        float fWidthFunctionButton = fBreiteFunktionsleiste/(8+7*fFractionSeparationRelativToButton);        
        int widthFunctionButton = Double.valueOf(fBreiteFunktionsleiste/(8+7*fFractionSeparationRelativToButton)).intValue();
        
        // Button height keeps the source bitmap's aspect ratio at the truncated button width.
        int heightFunctionButton = Double.valueOf(mBmpCfgSpeichern.getHeight() * widthFunctionButton / mBmpCfgSpeichern.getWidth()).intValue();
        float fWidthSeparationBetweeenButtonsInFunctionButtonRow = Double.valueOf(widthFunctionButton).floatValue() * fFractionSeparationRelativToButton;
        
        float offsetXFunctionButtonRow = Double.valueOf((Double.valueOf(m_widthPixel).floatValue()-fBreiteFunktionsleiste)/2.0f).floatValue();
        
        
        float fDeltaYZentrierungFunktionsleiste = Double.valueOf(((GetFractionVertikalArea(EnumGameActivityYOffset.variationinfos)-GetFractionVertikalArea(EnumGameActivityYOffset.funktionsleiste))*G.heightView-heightFunctionButton)/2.0f).floatValue();
        
        // The row is centred in its own strip and then lifted by 0.8 times the board's centring
        // gap, so it moves closer to the board when the board has vertical slack.
        float offsetYFunctionButtonRow = GetFractionVertikalArea(EnumGameActivityYOffset.funktionsleiste)*G.heightView+fDeltaYZentrierungFunktionsleiste-0.8f*fDeltaYZentrierungSchachbrett;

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
		// get(0) is the entry just added for cfgspeichern. Reading sizes by index only works while
		// the insertion order stays unchanged.
		mBmpCfgSpeichern_Pressed = G.getResizedBitmap(mBmpCfgSpeichern_Pressed, m_listButtonInfo.get(0).m_nHoehe,m_listButtonInfo.get(0).m_nBreite);	    
		
		// Outside the ad version the grey cfgspeichern bitmap is never loaded here and stays null.
		if(G.IstAdVersion)
		{
			mBmpCfgSpeichern_Grey = BitmapFactory.decodeResource(res, R.drawable.cfgspeichern_grey, opts);
			mBmpCfgSpeichern_Grey = G.getResizedBitmap(mBmpCfgSpeichern_Grey, m_listButtonInfo.get(0).m_nHoehe,m_listButtonInfo.get(0).m_nBreite);
		}
		
		ButtonInfoCanvas btnInfo1 = new ButtonInfoCanvas();
		btnInfo1.m_strButtonID = "offenepartiespeichern";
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
		
                
        float fVBFractionButtonSeparationRelativToButton = 0.1f;
        float fVBFractionButtonGroupSeparationRelativToButton = 0.2f;
        
        mBmpSchlagschach = BitmapFactory.decodeResource(res, R.drawable.schlagschach, opts);

        // The variation bar holds 10 buttons, 8 gaps of 0.1 and one group gap of 0.2 button
        // widths, 11 button widths in all. The bar's aspect ratio comes from the unscaled
        // Schlagschach bitmap.
        float fQuotientBreiteHoeheVBLeiste = Double.valueOf(10*mBmpSchlagschach.getWidth()+8*mBmpSchlagschach.getWidth()*fVBFractionButtonSeparationRelativToButton+mBmpSchlagschach.getWidth()*fVBFractionButtonGroupSeparationRelativToButton).floatValue()/Double.valueOf(mBmpSchlagschach.getHeight()).floatValue();
        float fQuotientBreiteHoeheVBArea = Double.valueOf(m_widthPixel).floatValue()/Double.valueOf(m_fFractionVariationInfosArea * G.heightView).floatValue();
        
        float fBreiteVBLeiste;
        
        if(fQuotientBreiteHoeheVBLeiste>fQuotientBreiteHoeheVBArea)
        	fBreiteVBLeiste = Double.valueOf(m_widthPixel).floatValue();
        else
        	fBreiteVBLeiste = Double.valueOf(Double.valueOf(m_fFractionVariationInfosArea * G.heightView).floatValue()*fQuotientBreiteHoeheVBLeiste).floatValue();
        
        if(m_widthPixel >= 800)
        	fBreiteVBLeiste *= 0.9f;
        
        // The divisor 10 + 8*0.1 + 0.2 = 11 matches the layout of buttons 8 to 17. If a button is
        // added or removed, this divisor and every offset formula below must change together.
        float fWidthVariationButton = fBreiteVBLeiste/(10+8*fVBFractionButtonSeparationRelativToButton+fVBFractionButtonGroupSeparationRelativToButton);        
        int widthVariationButton = Double.valueOf(fWidthVariationButton).intValue();
        int heightVariationButton = Double.valueOf(mBmpSchlagschach.getHeight() * widthVariationButton / mBmpSchlagschach.getWidth()).intValue();
        float fVBWidthButtonSeparationRelativToButton = Double.valueOf(widthVariationButton).floatValue() * fVBFractionButtonSeparationRelativToButton;
        float fVBWidthButtonGroupSeparationRelativToButton = Double.valueOf(widthVariationButton).floatValue() * fVBFractionButtonGroupSeparationRelativToButton;
        
        float offsetXVariationButtonRow = Double.valueOf((Double.valueOf(m_widthPixel).floatValue()-fBreiteVBLeiste)/2.0f).floatValue();
        
        // Centres the variation row vertically in its strip, whose height is the fixed fraction
        // m_fFractionVariationInfosArea.
        float fDeltaYZentrierungVBLeiste = Double.valueOf((m_fFractionVariationInfosArea * G.heightView-heightVariationButton)/(float)2).floatValue();
        
        float offsetYVariationButtonRow = GetFractionVertikalArea(EnumGameActivityYOffset.variationinfos)*G.heightView+fDeltaYZentrierungVBLeiste;
	    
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

			List<Position> listPos = G.GibPositionsListe("M", EnumFarbe.weiss, G.Feld);
			if(listPos.size()>0)
			{
				G.IstMaharadschaschach = true;
			}
		}
		
 		ButtonInfoCanvas btnInfo13 = new ButtonInfoCanvas();
 		btnInfo13.m_strButtonID = "maharadschaschach";
 		// After the first five variation buttons comes one wider group gap of 0.2 button widths,
 		// replacing the usual 0.1 gap. Buttons 13 to 17 are spaced evenly after it. Example with a
 		// button width of 100: this button starts at x0 + 4*110 + 100 + 20 = x0 + 560.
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
	    
        // Button states mirror the variant flags, so they must come after the board checks above.
        // Otherwise a new game would show the previous game's variants.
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


	    // The help button is a square as high as the chat area (80% of that on wide screens). It
	    // sits at x = 0 and is centred vertically in the chat area.
	    float fHeightHelpButton = Double.valueOf(m_fFractionChatArea * G.heightView).floatValue();
		if(m_widthPixel >= 800)
			fHeightHelpButton *= 0.8f;

        float fDeltaYZentrierungHelpButton = Double.valueOf((m_fFractionChatArea * G.heightView - fHeightHelpButton)/(float)2).floatValue();
        
        mBmpHilfe = BitmapFactory.decodeResource(res, R.drawable.hilfe, opts);
	    
 		ButtonInfoCanvas btnInfo18 = new ButtonInfoCanvas();
 		btnInfo18.m_strButtonID = "hilfe";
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
        String strTestMsg = "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWW";
        

	    float fWidthChatMsgArea = Double.valueOf(m_widthPixel-fHeightHelpButton+m_widthPixel*0.01).floatValue();

	    // shrink the chat font until the test line fits into the chat area
	    for(int i=100;i>0;--i)
	    {
	    	float c = Double.valueOf(i).floatValue()/100.0f;

	    	mChatMsgPaint.setTextSize(Double.valueOf(G.heightView * c * m_fFractionChatArea).floatValue());
	    	
		    float widthChatMsgOneLine = mChatMsgPaint.measureText(strTestMsg);
		    if(widthChatMsgOneLine<fWidthChatMsgArea)
		    	break;
	    }
	    
	    // The 0.8 reduction for wide screens is applied after the fit test, so the text ends up
	    // narrower than the measured width.
	    if(m_widthPixel >= 800)
	    	mChatMsgPaint.setTextSize(Double.valueOf(0.8f*mChatMsgPaint.getTextSize()).floatValue());
	    
	    // The chat text starts right of the help button plus 1% of the screen width.
	    m_fOffsetXChatZeile = Double.valueOf(fHeightHelpButton+m_widthPixel*0.01f).floatValue();
        m_fOffsetYChatZeile = Double.valueOf(G.heightView).floatValue()-mChatMsgPaint.descent();
        // The baseline starts at the bottom of the view minus the descent. It is then raised by
        // half the space the text leaves free in the chat area. Example: a 90 px area with 60 px
        // text raises it by 15 px.
        m_fOffsetYChatZeile -= Double.valueOf((m_fFractionChatArea * G.heightView-mChatMsgPaint.getTextSize())/(float)2).floatValue();

		// Set on every construction, whether the game is new or continued.
		G.IstRochade = true;

	    // Network games always start the message receiver. In single-player mode the bot starts
	    // only if the player is not to move.
	    if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk)
	    {
	    	m_threadEmpfangeNachricht = new CancelFlagThread(new CEmpfangeNachricht(), false);
	    	m_threadEmpfangeNachricht.start();
	    }
	    else
	    if(G.enumSpielmodus == EnumSpielmodus.ein_spieler)
	    {
	    	// The bot thread is only started when the side to move is not the player's colour.
	    	// Otherwise it is the player's turn.
	    	if(G.enumFarbeSpieler != G.enumFarbeamZug)
	    	{
		    	m_threadBot = new CancelFlagThread(new CMacheNaechstenZugBot(), false);
		    	m_threadBot.start();        
	    	}
	    }
        
	    // The test threads only run in network mode. The simulated player starts only when the
	    // local colour is to move, and the automatic chat sender starts regardless.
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
	    
		// Started after every bitmap, offset and button entry is assigned. Starting it earlier
		// would let it run against a partly built view.
		new Thread(new CRefreshBoardTicker()).start();
	}

}
