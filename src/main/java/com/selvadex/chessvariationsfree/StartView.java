/*
 * Draws and drives the start screen: a full-screen canvas view with a background, a title image,
 * ten letter images that shuffle and re-sort on a timer, and five tappable image buttons. The
 * constructor decodes and scales the bitmaps, records each element's id, position and size in the
 * shared list m_listButtonInfo, and starts a ticker. Every 100 ms the ticker changes the letter
 * permutation and invalidates the view, so onDraw repaints. onTouchEvent maps a tap to a button id
 * through G.HoleButtonIDCanvas, flashes the pressed image, and opens dialogs or activities. The
 * dialog methods pass the player's choice along through enumAlertsFortsetzungZustand, and they
 * write the mode, colour, board display and loaded game into static fields of G before starting
 * the next activity.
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
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The view casts its context to StartActivity for the click sound, runOnUiThread and
 * startActivity, so it must be hosted in that activity.
 */
public class StartView extends View {
    
  /**
   * Host context; each cast below treats it as a StartActivity.
   */
  private Context m_Ctxt;	
  private Paint mLinePaint;
  /**
   * Carries the choice from one dialog to the next. A button press sets it to
   * fortsetzung_gespeichert or keine_fortsetzung_gespeichert, the continue-or-new dialog sets
   * neues_spiel_gewaehlt or fortsetzung_gewaehlt, and a dialog sets it back to initial when it
   * starts an activity.
   */
  private EnumAlertsFortsetzungZustand enumAlertsFortsetzungZustand;
  /**
   * Tick counter of the letter animation, starting at 1 and raised by one every 100 ms. onDraw and
   * the ticker read it modulo RefreshTickerCntZyklus, and during the first cycle (values below 50)
   * letters only shuffle and are never highlighted.
   */
  private int RefreshViewTicker = 1;
  /**
   * Layout table of every drawn element, filled in the constructor in draw order with the
   * background first. Each entry holds an id string, an x/y offset and a width/height. It is
   * static, so building a new StartView replaces the list for all code that reads it.
   */
  static public List<ButtonInfoCanvas> m_listButtonInfo;
  /**
   * Ticks per animation cycle; at 100 ms per tick, one cycle lasts 5 seconds.
   */
  private int RefreshTickerCntZyklus = 50;
  private int Signum = 1;
  /**
   * Created together with the view, so it posts to the thread that built the view; the tickers use
   * it to schedule their next run.
   */
  private Handler handler = new Handler();
  /**
   * Maps a letter index (0 = first letter image, 9 = last) to the slot that letter is drawn in.
   * After BuildPermutation it holds each of 0..9 once, and the later swaps and resets keep it that
   * way.
   */
  private int [] permutation;
  /**
   * Letter width and gap in pixels, plus the left margin of the letter row (the next two fields);
   * HoleOffsetXVonButtonIdx combines them into a slot's x position.
   */
  private int m_widthBuchstabePermutationText;
  private int m_widthSeparationBetweeenBuchstabenInPermutationText;
  private double m_offsetXPermutationText;
  private Bitmap mBmpHintergrund;
  private Bitmap mBmpTxtv;
  /**
   * Each letter has a normal bitmap and a highlight bitmap of the same size; onDraw picks the
   * highlight only for the letter the sweep has reached.
   */
  private Bitmap mBmpTxtvHighLighted;
  private Bitmap mBmpTxta1;
  private Bitmap mBmpTxta1HighLighted;
  private Bitmap mBmpTxtr;
  private Bitmap mBmpTxtrHighLighted;
  private Bitmap mBmpTxti1;
  private Bitmap mBmpTxti1HighLighted;
  private Bitmap mBmpTxta2;
  private Bitmap mBmpTxta2HighLighted;
  private Bitmap mBmpTxtt;
  private Bitmap mBmpTxttHighLighted;
  private Bitmap mBmpTxti2;
  private Bitmap mBmpTxti2HighLighted;
  private Bitmap mBmpTxto;
  private Bitmap mBmpTxtoHighLighted;
  private Bitmap mBmpTxtn;
  private Bitmap mBmpTxtnHighLighted;
  private Bitmap mBmpTxts;
  private Bitmap mBmpTxtsHighLighted;
  private Bitmap mBmpTxtChess;
	
  private Bitmap mBmpBtnTwoPlayer;
  private EnumButtonZustand enumBtnTwoPlayerZustand;
  private Bitmap mBmpBtnTwoPlayer_Pressed;
  private Bitmap mBmpNurInBezahlversion;
  /**
   * Half the height difference between the paid-only overlay and the two-player button, used to
   * centre the overlay vertically on the buttons it covers.
   */
  private float m_fDeltaYZentrierungDoubleNurInBezahlversion;
	
  private Bitmap mBmpBtnTwoPlayerNetwork;
  private EnumButtonZustand enumBtnTwoPlayerNetworkZustand;
  private Bitmap mBmpBtnTwoPlayerNetwork_Pressed;
	
  private Bitmap mBmpBtnOnePlayer;
  private EnumButtonZustand enumBtnOnePlayerZustand;
  private Bitmap mBmpBtnOnePlayer_Pressed;

  private Bitmap mBmpBtnHilfe;
  private EnumButtonZustand enumBtnHilfeZustand;
  private Bitmap mBmpBtnHilfe_Pressed;
	
  private Bitmap mBmpBtnInfo;
  private EnumButtonZustand enumBtnInfoZustand;
  private Bitmap mBmpBtnInfo_Pressed;
  /**
   * Step of the press animation, shared by CButtonPressedPhaseTicker and
   * C2PlayerNetworkPressedPhaseTicker. A press resets it to initial before starting a ticker, and
   * onDraw does not read it.
   */
  private EnumButtonPressedPhase enumButtonPressedPhase;
	
  /**
   * Position of the paid-only overlay, set only in the ad version. The overlay is drawn once over
   * the network button and once over the one-player button.
   */
  private float m_fOffsetXNurInBezahlversion;
  private float m_fOffsetYTwoPlayerNetworkNurInBezahlversion;
  private float m_fOffsetYOnePlayerNurInBezahlversion;

  // ---------------------------------------------
  public StartView(Context context, AttributeSet attrs) {
    // Builds the whole start screen in one pass: language, board display lists, letter
    // permutation, all bitmaps and layout entries, vertical placement, and finally the animation
    // thread. The layout entries must exist before their y offsets are set by id further down.
    super(context, attrs);
    requestFocus(); 	
    m_Ctxt = context;
   
    int cntBuchstabenPermutationText;
    double fractionWidthPermutationText;
    double fractionWidthSpaceBetweenPermutationText;
    int widthButton;
    int widthPermutationText;
	
	
    // Only German and Russian get their own language value and help folder; any other language
    // code falls back to English.
    String strLanguage = Locale.getDefault().getLanguage();
    if (strLanguage.compareTo("de") == 0)
    {
       G.enumSprache = EnumSprache.deutsch;  	
       G.strPathHelp = "file:///android_asset/de/";
    }
    else if (strLanguage.compareTo("ru") == 0)
    {
       G.enumSprache = EnumSprache.russisch;
       G.strPathHelp = "file:///android_asset/ru/";
    }
    else
    {
       G.enumSprache = EnumSprache.englisch;
       G.strPathHelp = "file:///android_asset/en/";	
    }	
    
    mLinePaint = new Paint();
	BitmapFactory.Options opts = new BitmapFactory.Options();
	Resources res = getResources();
	// Fills G's name list and bitmap list for the board display chooser.
	// processChooseBoardVisualisation indexes both by the same position, so they must stay in
	// step.
	G.ErstelleBoardVisualisationBezListe(res);
  	G.ErstelleBoardVisualisationBmpListe(res);
    enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
    permutation = new int[10];
    // Starts from a random order of the ten letters, so the first cycle shows them shuffled.
    BuildPermutation();
	int widthPixel = getResources().getDisplayMetrics().widthPixels;
	int heightPixel = getResources().getDisplayMetrics().heightPixels;
	ButtonInfoCanvas btnInfo; 
	// Replaces the static list; entries are drawn in the order they are added here.
	m_listButtonInfo = new ArrayList<ButtonInfoCanvas>();
	
	mBmpHintergrund = BitmapFactory.decodeResource(res, R.drawable.hintergrund_start, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "hintergrund";
	btnInfo.m_dOffsetX = 0.0F;
	btnInfo.m_dOffsetY = 0.0F;
	// The background entry covers the full display in pixels from 0,0, and its bitmap is stretched
	// to that size even if the aspect ratio differs.
	btnInfo.m_nBreite = widthPixel;
	btnInfo.m_nHoehe = heightPixel;
	m_listButtonInfo.add(btnInfo);
	
	mBmpHintergrund = G.getResizedBitmap(mBmpHintergrund, btnInfo.m_nHoehe, btnInfo.m_nBreite);	

	mBmpTxtv = BitmapFactory.decodeResource(res, R.drawable.txt_v, opts);
	fractionWidthPermutationText = 0.9;	
	fractionWidthSpaceBetweenPermutationText = 0.1;		
	cntBuchstabenPermutationText = 10;
	// With widthPixel = 1000 the row spans 900 px. Each letter gets 1000*0.8/10 = 80 px, and the
	// nine gaps share 100 px, so 11 px each after truncation. The left margin is (1000-900)/2 =
	// 50, computed in integer division before boxing.
	widthPermutationText = Double.valueOf(widthPixel * fractionWidthPermutationText).intValue();
	m_widthBuchstabePermutationText = Double.valueOf(widthPixel * (fractionWidthPermutationText - fractionWidthSpaceBetweenPermutationText) / cntBuchstabenPermutationText).intValue();
	m_widthSeparationBetweeenBuchstabenInPermutationText = Double.valueOf(widthPixel * fractionWidthSpaceBetweenPermutationText / (cntBuchstabenPermutationText - 1)).intValue();
	Double.valueOf(m_widthBuchstabePermutationText * mBmpTxtv.getHeight() / mBmpTxtv.getWidth()).intValue();
	m_offsetXPermutationText = Double.valueOf((widthPixel - widthPermutationText) / 2); 
	
	// The variable is reused here as the button width fraction: 20 % of the display width, or 28 %
	// on displays narrower than 800 px. So 1000 px gives 200, and 720 px gives 201 (201.6
	// truncated).
	fractionWidthSpaceBetweenPermutationText = 0.2;		
	if (widthPixel >= 800)
  	{
  	  widthButton = Double.valueOf(widthPixel * fractionWidthSpaceBetweenPermutationText).intValue();
  	}
  	else
  	{
  	  widthButton = Double.valueOf(widthPixel * fractionWidthSpaceBetweenPermutationText * 1.4).intValue();
  	}
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "txt_v";	
	btnInfo.m_nBreite = m_widthBuchstabePermutationText;
	// Height follows the image's aspect ratio in integer arithmetic: a 100x120 source at width 80
	// gives 80*120/100 = 96. Every element below is sized with the same formula.
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpTxtv.getHeight() / mBmpTxtv.getWidth()).intValue();
	m_listButtonInfo.add(btnInfo);

	mBmpTxtv = G.getResizedBitmap(mBmpTxtv, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	// The highlight copy is decoded again, scaled to the same size as the normal bitmap, and
	// passed through G.processingBitmap_Brightness with 200; the other nine letters repeat this
	// pattern.
	mBmpTxtvHighLighted = BitmapFactory.decodeResource(res, R.drawable.txt_v, opts);
	mBmpTxtvHighLighted = G.getResizedBitmap(mBmpTxtvHighLighted, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxtvHighLighted = G.processingBitmap_Brightness(mBmpTxtvHighLighted, 200);
	
	mBmpTxta1 = BitmapFactory.decodeResource(res, R.drawable.txt_a_1, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "txt_a1";
	btnInfo.m_nBreite = m_widthBuchstabePermutationText;
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpTxta1.getHeight() / mBmpTxta1.getWidth()).intValue();
	m_listButtonInfo.add(btnInfo);

	mBmpTxta1 = G.getResizedBitmap(mBmpTxta1, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxta1HighLighted = BitmapFactory.decodeResource(res, R.drawable.txt_a_1, opts);
	mBmpTxta1HighLighted = G.getResizedBitmap(mBmpTxta1HighLighted, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxta1HighLighted = G.processingBitmap_Brightness(mBmpTxta1HighLighted, 200);
	
	mBmpTxtr = BitmapFactory.decodeResource(res, R.drawable.txt_r, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "txt_r";
	btnInfo.m_nBreite = m_widthBuchstabePermutationText;
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpTxtr.getHeight() / mBmpTxtr.getWidth()).intValue();
	m_listButtonInfo.add(btnInfo);

	mBmpTxtr = G.getResizedBitmap(mBmpTxtr, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxtrHighLighted = BitmapFactory.decodeResource(res, R.drawable.txt_r, opts);
	mBmpTxtrHighLighted = G.getResizedBitmap(mBmpTxtrHighLighted, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxtrHighLighted = G.processingBitmap_Brightness(mBmpTxtrHighLighted, 200);
	
	mBmpTxti1 = BitmapFactory.decodeResource(res, R.drawable.txt_i_1, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "txt_i1";
	btnInfo.m_nBreite = m_widthBuchstabePermutationText;
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpTxti1.getHeight() / mBmpTxti1.getWidth()).intValue();
	m_listButtonInfo.add(btnInfo);

	mBmpTxti1 = G.getResizedBitmap(mBmpTxti1, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxti1HighLighted = BitmapFactory.decodeResource(res, R.drawable.txt_i_1, opts);
	mBmpTxti1HighLighted = G.getResizedBitmap(mBmpTxti1HighLighted, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxti1HighLighted = G.processingBitmap_Brightness(mBmpTxti1HighLighted, 200);
	
	mBmpTxta2 = BitmapFactory.decodeResource(res, R.drawable.txt_a_2, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "txt_a2";
	btnInfo.m_nBreite = m_widthBuchstabePermutationText;
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpTxta2.getHeight() / mBmpTxta2.getWidth()).intValue();
	m_listButtonInfo.add(btnInfo);

	mBmpTxta2 = G.getResizedBitmap(mBmpTxta2, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxta2HighLighted = BitmapFactory.decodeResource(res, R.drawable.txt_a_2, opts);
	mBmpTxta2HighLighted = G.getResizedBitmap(mBmpTxta2HighLighted, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxta2HighLighted = G.processingBitmap_Brightness(mBmpTxta2HighLighted, 200);

	mBmpTxtt = BitmapFactory.decodeResource(res, R.drawable.txt_t, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "txt_t";
	btnInfo.m_nBreite = m_widthBuchstabePermutationText;
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpTxtt.getHeight() / mBmpTxtt.getWidth()).intValue();
	m_listButtonInfo.add(btnInfo);

	mBmpTxtt = G.getResizedBitmap(mBmpTxtt, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxttHighLighted = BitmapFactory.decodeResource(res, R.drawable.txt_t, opts);
	mBmpTxttHighLighted = G.getResizedBitmap(mBmpTxttHighLighted, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxttHighLighted = G.processingBitmap_Brightness(mBmpTxttHighLighted, 200);

	mBmpTxti2 = BitmapFactory.decodeResource(res, R.drawable.txt_i_2, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "txt_i2";
	btnInfo.m_nBreite = m_widthBuchstabePermutationText;
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpTxti2.getHeight() / mBmpTxti2.getWidth()).intValue();
	m_listButtonInfo.add(btnInfo);

	mBmpTxti2 = G.getResizedBitmap(mBmpTxti2, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxti2HighLighted = BitmapFactory.decodeResource(res, R.drawable.txt_i_2, opts);
	mBmpTxti2HighLighted = G.getResizedBitmap(mBmpTxti2HighLighted, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxti2HighLighted = G.processingBitmap_Brightness(mBmpTxti2HighLighted, 200);

	mBmpTxto = BitmapFactory.decodeResource(res, R.drawable.txt_o, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "txt_o";
	btnInfo.m_nBreite = m_widthBuchstabePermutationText;
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpTxto.getHeight() / mBmpTxto.getWidth()).intValue();
	m_listButtonInfo.add(btnInfo);

	mBmpTxto = G.getResizedBitmap(mBmpTxto, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxtoHighLighted = BitmapFactory.decodeResource(res, R.drawable.txt_o, opts);
	mBmpTxtoHighLighted = G.getResizedBitmap(mBmpTxtoHighLighted, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxtoHighLighted = G.processingBitmap_Brightness(mBmpTxtoHighLighted, 200);

	mBmpTxtn = BitmapFactory.decodeResource(res, R.drawable.txt_n, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "txt_n";
	btnInfo.m_nBreite = m_widthBuchstabePermutationText;
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpTxtn.getHeight() / mBmpTxtn.getWidth()).intValue();
	m_listButtonInfo.add(btnInfo);

	mBmpTxtn = G.getResizedBitmap(mBmpTxtn, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxtnHighLighted = BitmapFactory.decodeResource(res, R.drawable.txt_n, opts);
	mBmpTxtnHighLighted = G.getResizedBitmap(mBmpTxtnHighLighted, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxtnHighLighted = G.processingBitmap_Brightness(mBmpTxtnHighLighted, 200);

	mBmpTxts = BitmapFactory.decodeResource(res, R.drawable.txt_s, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "txt_s";
	btnInfo.m_nBreite = m_widthBuchstabePermutationText;
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpTxts.getHeight() / mBmpTxts.getWidth()).intValue();
	m_listButtonInfo.add(btnInfo);

	mBmpTxts = G.getResizedBitmap(mBmpTxts, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxtsHighLighted = BitmapFactory.decodeResource(res, R.drawable.txt_s, opts);
	mBmpTxtsHighLighted = G.getResizedBitmap(mBmpTxtsHighLighted, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	mBmpTxtsHighLighted = G.processingBitmap_Brightness(mBmpTxtsHighLighted, 200);

	mBmpTxtChess = BitmapFactory.decodeResource(res, R.drawable.chess, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "txt_chess";		
	// The title image starts at the letter row's left margin and is 60 % of the row width, e.g.
	// 540 px for a 900 px row.
	btnInfo.m_dOffsetX = Double.valueOf(m_offsetXPermutationText).floatValue();
	btnInfo.m_nBreite = Double.valueOf(widthPermutationText * 0.6).intValue();
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpTxtChess.getHeight() / mBmpTxtChess.getWidth()).intValue();
	m_listButtonInfo.add(btnInfo);

	mBmpTxtChess = G.getResizedBitmap(mBmpTxtChess, btnInfo.m_nHoehe, btnInfo.m_nBreite);	

	mBmpBtnTwoPlayer = BitmapFactory.decodeResource(res, R.drawable.two_player, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "btn_two_player";		
	btnInfo.m_dOffsetX = Double.valueOf(m_offsetXPermutationText).floatValue();
	btnInfo.m_nBreite = widthButton;
	// The three large buttons share widthButton and the left margin; each height follows its own
	// image's aspect ratio.
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpBtnTwoPlayer.getHeight() / mBmpBtnTwoPlayer.getWidth()).intValue();
	m_listButtonInfo.add(btnInfo);

	mBmpBtnTwoPlayer = G.getResizedBitmap(mBmpBtnTwoPlayer, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	// Each button starts aktiv. onTouchEvent switches it to pressed, and onDraw switches it back
	// after drawing one pressed frame.
	enumBtnTwoPlayerZustand = EnumButtonZustand.aktiv;
	
	mBmpBtnTwoPlayer_Pressed = BitmapFactory.decodeResource(res, R.drawable.two_player_pressed, opts);
	mBmpBtnTwoPlayer_Pressed = G.getResizedBitmap(mBmpBtnTwoPlayer_Pressed, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	
	// The paid-only overlay is 2.5 times the button width, with its height taken from its aspect
	// ratio. The centring offset is half the height difference, in integer division: an overlay of
	// 150 px on a 100 px button gives 25.
	if (G.IstAdVersion)
	{
	  mBmpNurInBezahlversion = BitmapFactory.decodeResource(res, R.drawable.nur_in_bezahlversion_rot, opts);
	  int nBreiteNurInBezahlversion = Double.valueOf(2.5 * btnInfo.m_nBreite).intValue();
	  int nHoeheNurInBezahlversion = Double.valueOf(mBmpNurInBezahlversion.getHeight() * nBreiteNurInBezahlversion / mBmpNurInBezahlversion.getWidth()).intValue();
	  mBmpNurInBezahlversion = G.getResizedBitmap(mBmpNurInBezahlversion, nHoeheNurInBezahlversion, nBreiteNurInBezahlversion);
	  m_fDeltaYZentrierungDoubleNurInBezahlversion = Double.valueOf((mBmpNurInBezahlversion.getHeight() - mBmpBtnTwoPlayer.getHeight()) / 2).floatValue();  
	}
	
	mBmpBtnTwoPlayerNetwork = BitmapFactory.decodeResource(res, R.drawable.two_player_network, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "btn_two_player_network";		
	btnInfo.m_dOffsetX = Double.valueOf(m_offsetXPermutationText).floatValue();
	btnInfo.m_nBreite = widthButton;
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpBtnTwoPlayerNetwork.getHeight() / mBmpBtnTwoPlayerNetwork.getWidth()).intValue();
	m_listButtonInfo.add(btnInfo);

	mBmpBtnTwoPlayerNetwork = G.getResizedBitmap(mBmpBtnTwoPlayerNetwork, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	enumBtnTwoPlayerNetworkZustand = EnumButtonZustand.aktiv;
	
	mBmpBtnTwoPlayerNetwork_Pressed = BitmapFactory.decodeResource(res, R.drawable.two_player_network_pressed, opts);
	mBmpBtnTwoPlayerNetwork_Pressed = G.getResizedBitmap(mBmpBtnTwoPlayerNetwork_Pressed, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	
	mBmpBtnOnePlayer = BitmapFactory.decodeResource(res, R.drawable.one_player_training, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "btn_one_player";		
	btnInfo.m_dOffsetX = Double.valueOf(m_offsetXPermutationText).floatValue();
	btnInfo.m_nBreite = widthButton;
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpBtnOnePlayer.getHeight() / mBmpBtnOnePlayer.getWidth()).intValue();
	m_listButtonInfo.add(btnInfo);

	mBmpBtnOnePlayer = G.getResizedBitmap(mBmpBtnOnePlayer, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	enumBtnOnePlayerZustand = EnumButtonZustand.aktiv;
	
	mBmpBtnOnePlayer_Pressed = BitmapFactory.decodeResource(res, R.drawable.one_player_training_pressed, opts);
	mBmpBtnOnePlayer_Pressed = G.getResizedBitmap(mBmpBtnOnePlayer_Pressed, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	
	mBmpBtnHilfe = BitmapFactory.decodeResource(res, R.drawable.hilfe, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "btn_help";		
	// Help is half the button width and centred under the wider buttons. With widthButton 200 and
	// margin 50, it is 100 wide at x = 50 + 0.5*(200-100) = 100.
	btnInfo.m_nBreite = Double.valueOf(widthButton * 0.5).intValue();
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpBtnHilfe.getHeight() / mBmpBtnHilfe.getWidth()).intValue();
	btnInfo.m_dOffsetX = Double.valueOf(m_offsetXPermutationText + 0.5 * (widthButton - btnInfo.m_nBreite)).floatValue();
	m_listButtonInfo.add(btnInfo);

	mBmpBtnHilfe = G.getResizedBitmap(mBmpBtnHilfe, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	enumBtnHilfeZustand = EnumButtonZustand.aktiv;

	mBmpBtnHilfe_Pressed = BitmapFactory.decodeResource(res, R.drawable.hilfe_pressed, opts);
	mBmpBtnHilfe_Pressed = G.getResizedBitmap(mBmpBtnHilfe_Pressed, btnInfo.m_nHoehe, btnInfo.m_nBreite);	

	  
	mBmpBtnInfo = BitmapFactory.decodeResource(res, R.drawable.info, opts);
	btnInfo = new ButtonInfoCanvas();
	btnInfo.m_strButtonID = "btn_info";		
	// Info is a quarter of the button width, centred the same way: 50 wide at x = 50 +
	// 0.5*(200-50) = 125 for the same numbers.
	btnInfo.m_nBreite = Double.valueOf(widthButton * 0.25).intValue();
	btnInfo.m_nHoehe = Double.valueOf(btnInfo.m_nBreite * mBmpBtnInfo.getHeight() / mBmpBtnInfo.getWidth()).intValue();
	btnInfo.m_dOffsetX = Double.valueOf(m_offsetXPermutationText + 0.5 * (widthButton - btnInfo.m_nBreite)).floatValue();
	m_listButtonInfo.add(btnInfo);

	mBmpBtnInfo = G.getResizedBitmap(mBmpBtnInfo, btnInfo.m_nHoehe, btnInfo.m_nBreite);	
	enumBtnInfoZustand = EnumButtonZustand.aktiv;

	mBmpBtnInfo_Pressed = BitmapFactory.decodeResource(res, R.drawable.info_pressed, opts);
	mBmpBtnInfo_Pressed = G.getResizedBitmap(mBmpBtnInfo_Pressed, btnInfo.m_nHoehe, btnInfo.m_nBreite);	

	/*setze  Pixeloffset y der sichtbaren Buttons*/
	float offsetY;//im Quartett der vier Buttons nach Displayhoehe die Buttons vertikal verteilen 
	// The title sits at 1 % of the display height, and the letter row starts 55 % of the title's
	// scaled height below that, so the two overlap. The title entry was added after the letters,
	// so it is drawn over them there. All ten letters share this y; only their x changes.
	offsetY = Double.valueOf(heightPixel * 0.01).floatValue();
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "txt_chess", offsetY);
	offsetY = Double.valueOf(offsetY + mBmpTxtChess.getHeight() * 0.55).floatValue();
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "txt_v", offsetY);
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "txt_a1", offsetY);
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "txt_r", offsetY);
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "txt_i1", offsetY);
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "txt_a2", offsetY);
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "txt_t", offsetY);
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "txt_i2", offsetY);
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "txt_o", offsetY);
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "txt_n", offsetY);
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "txt_s", offsetY);


	// Button rows are fractions of the display height, with a tighter set for widths of 800 px and
	// more: network 34 % or 37 %, one-player 43 % or 49 %, help 52 % or 61 %. Two-player at 25 %
	// and info at 85 % are the same for every width. For example, on a 1280 px tall display
	// narrower than 800 px, the network button sits at 473.6.
	offsetY = Double.valueOf(heightPixel * 0.25).floatValue();
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "btn_two_player", offsetY);
	if (widthPixel >= 800)
	{
	offsetY = Double.valueOf(heightPixel * 0.34).floatValue();
	}
	else
	{
	offsetY = Double.valueOf(heightPixel * 0.37).floatValue();
	}
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "btn_two_player_network", offsetY);	

		if (G.IstAdVersion)
		{
  	      // The overlay x is shifted left from the button margin by one twelfth of the overlay's
  	      // width, so a 500 px overlay starts about 41.7 px further left. Its y is the network row
  	      // minus the centring offset, so this must run while offsetY still holds that row.
  	      m_fOffsetXNurInBezahlversion = Double.valueOf(m_offsetXPermutationText).floatValue();
  	      float fFractionVorschubBmpNurInBezahlversion = 0.083333336F;
  	      m_fOffsetXNurInBezahlversion -= Double.valueOf(mBmpNurInBezahlversion.getWidth() * fFractionVorschubBmpNurInBezahlversion).floatValue();
  	      m_fOffsetYTwoPlayerNetworkNurInBezahlversion = offsetY;
  	      m_fOffsetYTwoPlayerNetworkNurInBezahlversion -= m_fDeltaYZentrierungDoubleNurInBezahlversion; 
		}  	
	
	if (widthPixel >= 800)
	{
	  offsetY = Double.valueOf(heightPixel * 0.43).floatValue();
	}
	else
	{
	  offsetY = Double.valueOf(heightPixel * 0.49).floatValue();
	}
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "btn_one_player", offsetY);

		if (G.IstAdVersion)
		{
		  // Reads offsetY while it still holds the one-player row, before the help row overwrites
		  // it.
		  m_fOffsetYOnePlayerNurInBezahlversion = offsetY;
  	      m_fOffsetYOnePlayerNurInBezahlversion -= m_fDeltaYZentrierungDoubleNurInBezahlversion; 
		} 
		
	if (widthPixel >= 800)
	{
	  offsetY = Double.valueOf(heightPixel * 0.52).floatValue();
	}
	else
	{
	  offsetY = Double.valueOf(heightPixel * 0.61).floatValue();
	}
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "btn_help", offsetY);
		
	offsetY = Double.valueOf(heightPixel * 0.85).floatValue();
	G.SetzeOffsetYInBtnInfo(m_listButtonInfo, "btn_info", offsetY);

	// Starts the animation. The first tick runs on this new thread, and each tick then reposts
	// itself through handler every 100 ms.
	Thread tRefreshViewTicker  = new Thread(new CRefreshViewTicker());
	tRefreshViewTicker.start(); 		
  }

  // ---------------------------------------------
  @Override
  protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
    // Stores the view height in G on every draw, for code that reads G.heightView.
    G.heightView = getHeight();    
    mLinePaint.setStyle(Paint.Style.FILL);
    mLinePaint.setAntiAlias(true);
    mLinePaint.setTextSize(20);
    
    int i;
    // Walks the layout list in insertion order, so the background is painted first and later
    // entries cover earlier ones. Each id selects its bitmap; an id that matches none of the
    // branches draws nothing.
    for (i=0;i < m_listButtonInfo.size();i++)
    {
  	  if (m_listButtonInfo.get(i).m_strButtonID.compareTo("btn_two_player") == 0)
      {
        if (enumBtnTwoPlayerZustand == EnumButtonZustand.aktiv)
        {
          canvas.drawBitmap(mBmpBtnTwoPlayer, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
        else if (enumBtnTwoPlayerZustand == EnumButtonZustand.pressed)
        {
          // A pressed button shows its pressed image for one frame only. This draw resets the
          // state to aktiv, so the next invalidate from either ticker paints the normal image
          // again.
          enumBtnTwoPlayerZustand = EnumButtonZustand.aktiv;  	
          canvas.drawBitmap(mBmpBtnTwoPlayer_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
      }     
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("btn_two_player_network") == 0)
      {
        if (enumBtnTwoPlayerNetworkZustand == EnumButtonZustand.aktiv)
        {
          canvas.drawBitmap(mBmpBtnTwoPlayerNetwork, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
        else if (enumBtnTwoPlayerNetworkZustand == EnumButtonZustand.pressed)
        {
          enumBtnTwoPlayerNetworkZustand = EnumButtonZustand.aktiv;  	
          canvas.drawBitmap(mBmpBtnTwoPlayerNetwork_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
      }     
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("btn_one_player") == 0)
      {
        if (enumBtnOnePlayerZustand == EnumButtonZustand.aktiv)
        {
          canvas.drawBitmap(mBmpBtnOnePlayer, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
        else if (enumBtnOnePlayerZustand == EnumButtonZustand.pressed)
        {
          enumBtnOnePlayerZustand = EnumButtonZustand.aktiv;  	
          canvas.drawBitmap(mBmpBtnOnePlayer_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
      }
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("btn_help") == 0)
      {
        if (enumBtnHilfeZustand == EnumButtonZustand.aktiv)
        {
          canvas.drawBitmap(mBmpBtnHilfe, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
        else if (enumBtnHilfeZustand == EnumButtonZustand.pressed)
        {
          enumBtnHilfeZustand = EnumButtonZustand.aktiv;  	
          canvas.drawBitmap(mBmpBtnHilfe_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
      } 
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("btn_info") == 0)
      {
        if (enumBtnInfoZustand == EnumButtonZustand.aktiv)
        {
          canvas.drawBitmap(mBmpBtnInfo, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
        else if (enumBtnInfoZustand == EnumButtonZustand.pressed)
        {
          enumBtnInfoZustand = EnumButtonZustand.aktiv;  	
          canvas.drawBitmap(mBmpBtnInfo_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
      } 
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("txt_chess") == 0)
      {
        canvas.drawBitmap(mBmpTxtChess, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
      }           
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("txt_v") == 0)
      {
        // Letter k is highlighted when the tick within the cycle equals k or 18 - k, so the
        // highlight runs from the first letter at 0 to the last at 9 and back to the first at 18.
        // The || makes every tick below 50 draw the normal image. For tick 53 (53 % 50 = 3), the
        // fourth letter is lit; its x always comes from the permutation.
        if (((RefreshViewTicker % RefreshTickerCntZyklus) != 0) && ((RefreshViewTicker % RefreshTickerCntZyklus) != 18) || (RefreshViewTicker < RefreshTickerCntZyklus))
        {
	      canvas.drawBitmap(mBmpTxtv, HoleOffsetXVonButtonIdx(0), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
        else
        {
          canvas.drawBitmap(mBmpTxtvHighLighted, HoleOffsetXVonButtonIdx(0), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);  	
        } 	 
      }
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("txt_a1") == 0)
      {
        if (((RefreshViewTicker % RefreshTickerCntZyklus) != 1) && ((RefreshViewTicker % RefreshTickerCntZyklus) != 17) || (RefreshViewTicker < RefreshTickerCntZyklus))
        {
          canvas.drawBitmap(mBmpTxta1, HoleOffsetXVonButtonIdx(1), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
        else
        {
          canvas.drawBitmap(mBmpTxta1HighLighted, HoleOffsetXVonButtonIdx(1), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint); 
        }
      }  	
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("txt_r") == 0)
      {
        if (((RefreshViewTicker % RefreshTickerCntZyklus) != 2) && ((RefreshViewTicker % RefreshTickerCntZyklus) != 16) || (RefreshViewTicker < RefreshTickerCntZyklus))
        {
          canvas.drawBitmap(mBmpTxtr, HoleOffsetXVonButtonIdx(2), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
        else
        {
          canvas.drawBitmap(mBmpTxtrHighLighted, HoleOffsetXVonButtonIdx(2), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint); 
        }
      }    		  
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("txt_i1") == 0)
      {
        if (((RefreshViewTicker % RefreshTickerCntZyklus) != 3) && ((RefreshViewTicker % RefreshTickerCntZyklus) != 15) || (RefreshViewTicker < RefreshTickerCntZyklus))
        {
          canvas.drawBitmap(mBmpTxti1, HoleOffsetXVonButtonIdx(3), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
        else
        {
          canvas.drawBitmap(mBmpTxti1HighLighted, HoleOffsetXVonButtonIdx(3), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint); 
        }
      }       	  
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("txt_a2") == 0)
      {
        if (((RefreshViewTicker % RefreshTickerCntZyklus) != 4) && ((RefreshViewTicker % RefreshTickerCntZyklus) != 14) || (RefreshViewTicker < RefreshTickerCntZyklus))
        {
          canvas.drawBitmap(mBmpTxta2, HoleOffsetXVonButtonIdx(4), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
        else
        {
          canvas.drawBitmap(mBmpTxta2HighLighted, HoleOffsetXVonButtonIdx(4), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint); 
        }
      }    		  
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("txt_t") == 0)
      {
        if (((RefreshViewTicker % RefreshTickerCntZyklus) != 5) && ((RefreshViewTicker % RefreshTickerCntZyklus) != 13) || (RefreshViewTicker < RefreshTickerCntZyklus))
        {
          canvas.drawBitmap(mBmpTxtt, HoleOffsetXVonButtonIdx(5), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }
        else
        {
          canvas.drawBitmap(mBmpTxttHighLighted, HoleOffsetXVonButtonIdx(5), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint); 
        }
      }
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("txt_i2") == 0)
      {
        if (((RefreshViewTicker % RefreshTickerCntZyklus) != 6) && ((RefreshViewTicker % RefreshTickerCntZyklus) != 12) || (RefreshViewTicker < RefreshTickerCntZyklus))
        {
          canvas.drawBitmap(mBmpTxti2, HoleOffsetXVonButtonIdx(6), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }          
        else
        {
          canvas.drawBitmap(mBmpTxti2HighLighted, HoleOffsetXVonButtonIdx(6), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint); 
        }          
      }
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("txt_o") == 0)
      {
        if (((RefreshViewTicker % RefreshTickerCntZyklus) != 7) && ((RefreshViewTicker % RefreshTickerCntZyklus) != 11) || (RefreshViewTicker < RefreshTickerCntZyklus))
        {
          canvas.drawBitmap(mBmpTxto, HoleOffsetXVonButtonIdx(7), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }          
        else
        {
          canvas.drawBitmap(mBmpTxtoHighLighted, HoleOffsetXVonButtonIdx(7), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint); 
        }          
      }
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("txt_n") == 0)
      {
        if (((RefreshViewTicker % RefreshTickerCntZyklus) != 8) && ((RefreshViewTicker % RefreshTickerCntZyklus) != 10) || (RefreshViewTicker < RefreshTickerCntZyklus))
        {
          canvas.drawBitmap(mBmpTxtn, HoleOffsetXVonButtonIdx(8), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }          
        else
        {
          canvas.drawBitmap(mBmpTxtnHighLighted, HoleOffsetXVonButtonIdx(8), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint); 
        }          
      }
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("txt_s") == 0)
      {
        // The last letter is the turning point of the sweep, since 9 and 18 - 9 coincide, so one
        // test suffices; it is written the other way round, with the highlight in the first
        // branch.
        if (((RefreshViewTicker % RefreshTickerCntZyklus) == 9) && (RefreshViewTicker >= RefreshTickerCntZyklus))          
        {
          canvas.drawBitmap(mBmpTxtsHighLighted, HoleOffsetXVonButtonIdx(9), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }          
        else
        {
          canvas.drawBitmap(mBmpTxts, HoleOffsetXVonButtonIdx(9), m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
        }          
      }
  	  else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("hintergrund") == 0)
      {
        canvas.drawBitmap(mBmpHintergrund, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
      }     
    }

    // Drawn after the loop, so the overlay lies on top of all list elements, over the network and
    // one-player buttons.
    if (G.IstAdVersion)
    {
      canvas.drawBitmap(mBmpNurInBezahlversion, m_fOffsetXNurInBezahlversion, m_fOffsetYTwoPlayerNetworkNurInBezahlversion, mLinePaint);	
      canvas.drawBitmap(mBmpNurInBezahlversion, m_fOffsetXNurInBezahlversion, m_fOffsetYOnePlayerNurInBezahlversion, mLinePaint);	
    }
  }  
  // ---------------------------------------------
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only DOWN and UP are consumed. Returning true for DOWN is what lets Android deliver the UP
    // of the same gesture, where the button is decided.
    boolean bConsumed = false;
    int action = event.getAction();

  	switch (action) {
        case MotionEvent.ACTION_MOVE:
          break;
        case MotionEvent.ACTION_DOWN:
          bConsumed = true;	    	  
          break;
        case MotionEvent.ACTION_UP:	  
          bConsumed = true;
    	  // The release position picks the button; G.HoleButtonIDCanvas looks it up in the layout
    	  // list.
    	  int x = (int) event.getX();
    	  int y = (int) event.getY();
    	  Thread t;
	    	  
          String strButtonID = G.HoleButtonIDCanvas(m_listButtonInfo, x, y);  	
          if (strButtonID.compareTo("btn_two_player") == 0)
          {
        	// The click sound plays only when the activity has a player.
        	if (((StartActivity) m_Ctxt).m_mpButtonClick != null)
        	{ 
              ((StartActivity) m_Ctxt).m_mpButtonClick.start();        		
        	}        	
           	// Marks the button pressed and starts a ticker thread that redraws now and again after
           	// 200 ms, so the pressed image appears at once.
           	enumBtnTwoPlayerZustand = EnumButtonZustand.pressed;
           	enumButtonPressedPhase = EnumButtonPressedPhase.initial;
           	t = new Thread(new CButtonPressedPhaseTicker());
           	t.start();

           	
           	// In diagram mode the two-player button skips all dialogs. It builds a plain 8x8 board
           	// with every variant flag off, places three pieces, clears the notation, chat and move
           	// list, and opens GameActivity directly.
           	if (G.IstSchachdiagrammModus)
           	{
              G.enumSpielmodus = EnumSpielmodus.zwei_spieler;
              G.enumFarbeamZug = EnumFarbe.weiss;		  
        	  G.CntReihe = 8;
        	  G.CntLinie = 8;
        	  
        	  int [] dimensions = new int[] {G.CntReihe, G.CntLinie};
        	  // Array.newInstance with both dimensions yields a FeldDaten[8][8] whose cells stay
        	  // null until the loop fills them.
        	  G.Feld = (FeldDaten[][]) Array.newInstance(FeldDaten.class, dimensions);
        	 
        	       	  
        	  G.IstSchlagschach = false;  	  
        	  G.IstVerwandlungsschach = false;
        	  G.IstZylinderschach = false;
        	  G.IstAtomschach = false;
        	  G.IstTuerkischschach = false;
        	  
        	  
        	  for (int i = 0;i < G.CntReihe;i++)
        	  {
        		for (int j = 0;j < G.CntLinie;j++)
        		{
        		  // Every cell first gets its own FeldDaten with code "E"; the three pieces are
        		  // placed afterwards, because the fill would otherwise overwrite them.
        		  G.Feld[i][j] = new FeldDaten("E",EnumFarbe.weiss,EnumMarkierung.unmarkiert);  
        		}  	  
        	  }       	  
        	  G.Feld[1][1] = new FeldDaten("T",EnumFarbe.schwarz, EnumMarkierung.unmarkiert);
        	  G.Feld[0][0] = new FeldDaten("K",EnumFarbe.schwarz, EnumMarkierung.unmarkiert);
        	  G.Feld[0][2] = new FeldDaten("K",EnumFarbe.weiss, EnumMarkierung.unmarkiert);
        	  G.strNotationAktuellerZug = "";
        	  G.strReceivedChatMessage = "";
        	  G.m_listAktuellePartie = new ArrayList<>();

        	      	  	      	    
              Intent i = new Intent(m_Ctxt, GameActivity.class); 	
              ((StartActivity) m_Ctxt).startActivity(i);
           	}
           	else
           	{
              G.enumSpielmodus = EnumSpielmodus.zwei_spieler;
              // With a saved two-player game the player is asked whether to continue or start
              // anew; without one, the board display chooser opens at once and leads to a new
              // game.
              if (G.IstOpenGameSaved2Player == true)
        	  {
        	    enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.fortsetzung_gespeichert;
          	    processChooseContinueGameOrNewGame();		  
        	  }
              else
              {
        	    enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.keine_fortsetzung_gespeichert; 
        	    processChooseBoardVisualisation();
              }
           	}
          }
          else if (strButtonID.compareTo("btn_two_player_network") == 0)
          {
        	if (((StartActivity) m_Ctxt).m_mpButtonClick != null)
        	{
              ((StartActivity) m_Ctxt).m_mpButtonClick.start();        		
        	}        	
        	// Network play is set to the normal display and starts logged out. The activity or the
        	// paid-only notice follows only after the 200 ms press animation, through
        	// C2PlayerNetworkPressedPhaseTicker.
        	G.enumSpielmodus = EnumSpielmodus.zwei_spieler_netzwerk;
        	G.enumBoardVisualisation = EnumBoardVisualisation.normal;
        	G.NetzwerkZustand = EnumNetzwerkZustand.nicht_eingeloggt;
        	enumBtnTwoPlayerNetworkZustand = EnumButtonZustand.pressed;
        	enumButtonPressedPhase = EnumButtonPressedPhase.initial;
        	t = new Thread(new C2PlayerNetworkPressedPhaseTicker());
        	t.start();
        	 	        	
          }
          else if (strButtonID.compareTo("btn_one_player") == 0)
          {
        	if (((StartActivity) m_Ctxt).m_mpButtonClick != null)
        	{
              ((StartActivity) m_Ctxt).m_mpButtonClick.start();        		
        	}        	
        	enumBtnOnePlayerZustand = EnumButtonZustand.pressed;
        	enumButtonPressedPhase = EnumButtonPressedPhase.initial;
        	t = new Thread(new CButtonPressedPhaseTicker());
           	t.start();

           	// Outside the ad version, one-player mode uses the normal display and goes either to
           	// the continue-or-new dialog or straight to the colour choice; the ad version only
           	// shows the paid-only notice.
           	if (G.IstAdVersion == false)
        	{
        	  G.enumSpielmodus = EnumSpielmodus.ein_spieler;
        	  G.enumBoardVisualisation = EnumBoardVisualisation.normal;
        	  if (G.IstOpenGameSaved1Player == true)
        	  {
        	    enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.fortsetzung_gespeichert;
          	    processChooseContinueGameOrNewGame();		  
        	  }
              else
              {
              	enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.keine_fortsetzung_gespeichert; 	  
              	processAlertSeitenwahl();     //Alert: Weisse oder schwarze Steine?
              }
        	  
        	}
        	else
        	{
              AlertDialog.Builder dlgAlert = new AlertDialog.Builder(m_Ctxt);
              dlgAlert.setMessage(getResources().getString(R.string.funktionalitaetnurinbezahlversion));
              dlgAlert.setPositiveButton(getResources().getString(R.string.ok), null);
              dlgAlert.create().show();        	  
        	}
          }
          else if (strButtonID.compareTo("btn_help") == 0)
          {
        	if (((StartActivity) m_Ctxt).m_mpButtonClick != null)
        	{        	  
              ((StartActivity) m_Ctxt).m_mpButtonClick.start();        		
        	}        	
            enumBtnHilfeZustand = EnumButtonZustand.pressed;
            enumButtonPressedPhase = EnumButtonPressedPhase.initial;
         	t = new Thread(new CButtonPressedPhaseTicker());
         	t.start();
         	
 	        // Sets the help page name before HelpActivity starts; the language folder was stored
 	        // in G.strPathHelp by the constructor.
 	        G.strURLHelp = "start.html";         	 
            Intent i = new Intent(m_Ctxt, HelpActivity.class);	    		
            ((StartActivity) m_Ctxt).startActivity(i);		
          }
          else if (strButtonID.compareTo("btn_info") == 0)
          {
        	if (((StartActivity) m_Ctxt).m_mpButtonClick != null)
        	{ 
              ((StartActivity) m_Ctxt).m_mpButtonClick.start();        		
        	}
        	
            enumBtnInfoZustand = EnumButtonZustand.pressed;
            enumButtonPressedPhase = EnumButtonPressedPhase.initial;
         	t = new Thread(new CButtonPressedPhaseTicker());
         	t.start();
         
            // The about dialog has a single OK button with no listener, so closing it changes no
            // state.
            AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);

            alert.setTitle(getResources().getString(R.string.ueber));
            alert.setMessage(getResources().getString(R.string.entwicklerdaten));

            alert.setPositiveButton(getResources().getString(R.string.ok), null);

            alert.show();   
          } 
          break;
      default:
        break;
    }
    // MOVE and any other action return false.
    return bConsumed;		
  }  
    
  /**
   * Asks for white or black and then acts on enumAlertsFortsetzungZustand. The three cases are a
   * new game with nothing saved, a new game after deleting the one-player save, or loading that
   * save. Each branch resets the state to initial before starting an activity; in any other state,
   * only the colour is stored.
   */
  public void processAlertSeitenwahl(){   
	    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(m_Ctxt);
        dlgAlert.setMessage(getResources().getString(R.string.wollensieweisseoderschwarzesteine));
        dlgAlert.setPositiveButton(getResources().getString(R.string.weissesteine), new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int whichButton)
          {
            // The positive button means white; the neutral button below repeats the same three
            // branches for black.
            G.enumFarbeSpieler = EnumFarbe.weiss;
            if (enumAlertsFortsetzungZustand == EnumAlertsFortsetzungZustand.keine_fortsetzung_gespeichert)
            {
          	  enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
          	  G.bFortsetzungsspiel = false;
          	  Intent i = new Intent(m_Ctxt, VariationbuilderActivity.class);
          	  ((StartActivity) m_Ctxt).startActivity(i);	                  	  
            }
            else if (enumAlertsFortsetzungZustand == EnumAlertsFortsetzungZustand.neues_spiel_gewaehlt)
            {
          	  enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
          	  G.bFortsetzungsspiel = false;
          	  
          	  // Deletes the saved one-player game and clears its flag before the new game starts,
          	  // so the continue offer is gone next time.
          	  m_Ctxt.deleteFile(G.OPEN_GAME_SAVE_1PLAYER);
          	  G.IstOpenGameSaved1Player = false;
          	  Intent i = new Intent(m_Ctxt, VariationbuilderActivity.class);
          	  ((StartActivity) m_Ctxt).startActivity(i);	  
            }
            else if (enumAlertsFortsetzungZustand == EnumAlertsFortsetzungZustand.fortsetzung_gewaehlt)
            {
          	   enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
          	   G.bFortsetzungsspiel = true;
          	   
           	   // Reads the whole save file in chunks of G.SIZE_INPUT_BUFFER bytes, decoding each
           	   // chunk with the platform charset. A read error is ignored, and parsing goes on
           	   // with whatever text was gathered.
           	   StringBuffer fileContent = new StringBuffer("");
           	   FileInputStream fis;
           	   try 
           	   {
                 fis = m_Ctxt.openFileInput(G.OPEN_GAME_SAVE_1PLAYER);
                 byte[] buffer = new byte[G.SIZE_INPUT_BUFFER];
                 int nGelesen;
                 while ((nGelesen = fis.read(buffer)) != -1)
                 {
                   fileContent.append(new String(buffer, 0, nGelesen));
                 }
                 fis.close();
           	   }
           	   catch (IOException e)
           	   {
           	   }
           	  
           	   String str = fileContent.toString();
           	   // Splits the save at the first "TA5". The first part ends one character before the
           	   // marker; the second runs from the marker up to, but not including, the last
           	   // character. For "P#TA5Q#", nIdx = 2, which gives "P" and "TA5Q".
           	   int nIdx = str.indexOf("TA5");
           	   String strTA3 = str.substring(0, nIdx - 1);	              
           	   String strTA5 = str.substring(nIdx, str.length() - 1);

           	   // Both parts go through G.DekodiereNetzwerkNachricht before
           	   // G.InitialisiereOffenesSpiel, and GameActivity then starts with
           	   // G.bFortsetzungsspiel true.
           	   G.DekodiereNetzwerkNachricht(strTA3);
           	   G.DekodiereNetzwerkNachricht(strTA5);
          	   G.InitialisiereOffenesSpiel();

          	   Intent i = new Intent(m_Ctxt, GameActivity.class);
          	   ((StartActivity) m_Ctxt).startActivity(i);       	  
            }
           }
         });
         
         dlgAlert.setNeutralButton(getResources().getString(R.string.schwarzesteine), new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int whichButton)
           {
             G.enumFarbeSpieler = EnumFarbe.schwarz;
             if (enumAlertsFortsetzungZustand == EnumAlertsFortsetzungZustand.keine_fortsetzung_gespeichert)
             {
          	   enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
          	   G.bFortsetzungsspiel = false;
           	
          	   Intent i = new Intent(m_Ctxt, VariationbuilderActivity.class);
          	   ((StartActivity) m_Ctxt).startActivity(i);	                  	  
             }
             else if (enumAlertsFortsetzungZustand == EnumAlertsFortsetzungZustand.neues_spiel_gewaehlt)
             {
          	   enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
          	   G.bFortsetzungsspiel = false;
          	  
          	   m_Ctxt.deleteFile(G.OPEN_GAME_SAVE_1PLAYER);
          	   G.IstOpenGameSaved1Player = false;
          	   Intent i = new Intent(m_Ctxt, VariationbuilderActivity.class);
          	   ((StartActivity) m_Ctxt).startActivity(i);	  
             }
             else if (enumAlertsFortsetzungZustand == EnumAlertsFortsetzungZustand.fortsetzung_gewaehlt)
             {
          	   enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
          	   G.bFortsetzungsspiel = true;
          	   
           	   StringBuffer fileContent = new StringBuffer("");
           	   FileInputStream fis;
           	   try 
           	   {
                 fis = m_Ctxt.openFileInput(G.OPEN_GAME_SAVE_1PLAYER);
                 byte[] buffer = new byte[G.SIZE_INPUT_BUFFER];
                 int nGelesen;
                 while ((nGelesen = fis.read(buffer)) != -1)
                 {
                   fileContent.append(new String(buffer, 0, nGelesen));
                 }
                 fis.close();
           	   }
           	   catch (IOException e)
           	   {
           	   }
           	  
           	   
           	   String str = fileContent.toString();
           	   int nIdx = str.indexOf("TA5");
           	   String strTA3 = str.substring(0, nIdx - 1);	              
           	   String strTA5 = str.substring(nIdx, str.length() - 1);
           	   
           	   G.DekodiereNetzwerkNachricht(strTA3);
           	   G.DekodiereNetzwerkNachricht(strTA5);
          	   G.InitialisiereOffenesSpiel();

          	   Intent i = new Intent(m_Ctxt, GameActivity.class);
          	   ((StartActivity) m_Ctxt).startActivity(i);       	  
             }
           }
         });
         
         // Cancelling does nothing, so enumAlertsFortsetzungZustand keeps its value until the next
         // button press sets it again.
         dlgAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {
           @Override
           public void onCancel(DialogInterface dialog)
           {

         	
           }
         });
         
         
         dlgAlert.show();  	  
   	  
   }
  
  /**
   * Shows the board display choices as a list of icons and names and stores the pick in
   * G.enumBoardVisualisation. It then starts the two-player game named by
   * enumAlertsFortsetzungZustand: a new game, a new game after deleting the two-player save, or
   * the loaded two-player save.
   */
  public void processChooseBoardVisualisation()
  {
	    // The adapter pairs G.listBezBoardVisualisation (names) with G.listBmpBoardVisualisation
	    // (icons) by position.
	    ListAdapter spinnerListAdapter = new ArrayAdapter<String>(m_Ctxt.getApplicationContext(), R.layout.list_row, G.listBezBoardVisualisation)
	    { 
	      class ViewHolder 
	      { 
	        ImageView icon; 
	        TextView title; 
	      } 
 
	      public View getView(int position, View convertView, ViewGroup parent) 
	      { 
	        LayoutInflater inflater = (LayoutInflater) m_Ctxt.getApplicationContext()
	        		.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	        ViewHolder holder; 	  
	        Drawable icon; 

	        // Rows are recycled. A new row is inflated once and its two child views kept in a
	        // ViewHolder tag, so a reused row skips findViewById.
	        if (convertView == null) 
	        { 
	          convertView = inflater.inflate(R.layout.list_row, null); 
	          holder = new ViewHolder(); 
	          holder.icon = (ImageView) convertView.findViewById(R.id.icon); 
	          holder.title = (TextView) convertView.findViewById(R.id.title);             
	          convertView.setTag(holder); 
	        } 
	        else
	        { 
	          holder = (ViewHolder) convertView.getTag(); 
	        } 
	        
	        // Each row that is shown wraps the shared bitmap in a new BitmapDrawable.
	        icon = new BitmapDrawable(getResources(),G.listBmpBoardVisualisation[position]); 
	        holder.title.setText(G.listBezBoardVisualisation[position]);           
	        holder.icon.setImageDrawable(icon); 
	        return convertView; 
	      }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(m_Ctxt);
		  
		builder.setTitle(getResources().getString(R.string.waehlensiediedarstellungdersteine));
		builder.setAdapter(spinnerListAdapter, new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int item) 
		  { 
			// Rows 0 to 2 map to normal, doppelfigur and schwarz_gedreht; any other row keeps the
			// previous value of G.enumBoardVisualisation.
			switch(item) 
			{ 
		      case 0:
		        G.enumBoardVisualisation = EnumBoardVisualisation.normal;
		        break; 
		      case 1: 
		        G.enumBoardVisualisation = EnumBoardVisualisation.doppelfigur;
		        break; 
		      case 2: 
		        G.enumBoardVisualisation = EnumBoardVisualisation.schwarz_gedreht;
		        break;
		      default: 
		    	break; 
 			} 
			
			Intent i = null;
		    if (enumAlertsFortsetzungZustand == EnumAlertsFortsetzungZustand.keine_fortsetzung_gespeichert)
		    {
		      G.bFortsetzungsspiel = false;
		      i = new Intent(m_Ctxt, VariationbuilderActivity.class);		       
		    }
		    else if (enumAlertsFortsetzungZustand == EnumAlertsFortsetzungZustand.neues_spiel_gewaehlt)
		    {
		      G.bFortsetzungsspiel = false;
		      i = new Intent(m_Ctxt, VariationbuilderActivity.class);
		      // Only the new-game-over-save branch removes the two-player save file and clears its
		      // flag.
		      m_Ctxt.deleteFile(G.OPEN_GAME_SAVE_2PLAYER);
		      G.IstOpenGameSaved2Player = false;
		    }
		    else if (enumAlertsFortsetzungZustand == EnumAlertsFortsetzungZustand.fortsetzung_gewaehlt)
		    {
	    	  // Continuing reads the two-player save in the same chunked way, with the same "TA5"
	    	  // split and decode order as the one-player path, before GameActivity starts.
	    	  G.bFortsetzungsspiel = true;
	    	  StringBuffer fileContent = new StringBuffer("");
	    	  i = new Intent(m_Ctxt, GameActivity.class);	    	  
	    	  FileInputStream fis;    	  
	    	  try
	    	  {
	            fis = m_Ctxt.openFileInput(G.OPEN_GAME_SAVE_2PLAYER);
	            byte[] buffer = new byte[G.SIZE_INPUT_BUFFER]; 
	            int nGelesen;
	            while ((nGelesen = fis.read(buffer)) != -1)
	            {
	              fileContent.append(new String(buffer, 0, nGelesen));
	            }
	            fis.close();
	    	  }
	          catch (IOException e)
	          {
	          }
	    	 	             
	          String str = fileContent.toString();
	          int nIdx = str.indexOf("TA5");
	          String strTA3 = str.substring(0, nIdx - 1);	              
	          String strTA5 = str.substring(nIdx, str.length() - 1);
	              
	          G.DekodiereNetzwerkNachricht(strTA3);
	          G.DekodiereNetzwerkNachricht(strTA5);
	          G.InitialisiereOffenesSpiel();
		    }      
	          
 		    // The state returns to initial before the activity starts, whichever branch ran.
 		    enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;	          
		    ((StartActivity) m_Ctxt).startActivity(i);			       
		  }
		}); 


		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
		  @Override
		  public void onCancel(DialogInterface dialog)
		  {
		  }
		});
		AlertDialog alert = builder.create();
		alert.show();
  }
  
  
  /**
   * Offers new game, continue or cancel for the current G.enumSpielmodus; the message is empty for
   * any other mode. New game leads to the board display chooser for two players or the colour
   * choice for one. Continue loads a one-player save at once, but sends two players through the
   * board display chooser first.
   */
  public void processChooseContinueGameOrNewGame()
  {
    String strMsg = "";
    if (G.enumSpielmodus == EnumSpielmodus.ein_spieler)
    {
      strMsg = getResources().getString(R.string.wollensieneuesspielo_f_1spielermode);	
    }
    else if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
    {
      strMsg = getResources().getString(R.string.wollensieneuesspielo_f_2spielermode);		
    }
  
    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(m_Ctxt);
    dlgAlert.setMessage(strMsg);
    dlgAlert.setPositiveButton(getResources().getString(R.string.neuesspiel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int whichButton)
      {
        // Both modes set the same state; the branch after it picks the next dialog.
        if (G.enumSpielmodus == EnumSpielmodus.ein_spieler)
        {
          enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.neues_spiel_gewaehlt;
        }
        else if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
        {
          enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.neues_spiel_gewaehlt;	
        }  
        
        if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
        {
          processChooseBoardVisualisation();
        }
        else if (G.enumSpielmodus == EnumSpielmodus.ein_spieler)
        {
      	  processAlertSeitenwahl();	
        }
      }
    });    
    
    dlgAlert.setNeutralButton(getResources().getString(R.string.letztesspielfortsetzen), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int whichButton)
      {
        // One-player continue resumes at once without asking for a colour again, loading and
        // splitting the save like the other paths.
        if (G.enumSpielmodus == EnumSpielmodus.ein_spieler)
        {
          enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
          G.bFortsetzungsspiel = true;
          
          StringBuffer fileContent = new StringBuffer("");
          FileInputStream fis;
          try 
          {
            fis = m_Ctxt.openFileInput(G.OPEN_GAME_SAVE_1PLAYER);
            byte[] buffer = new byte[G.SIZE_INPUT_BUFFER];
            int nGelesen;
            while ((nGelesen = fis.read(buffer)) != -1)
            {
              fileContent.append(new String(buffer, 0, nGelesen));
            }
            fis.close();
          }
          catch (IOException e)
          {
          }
           	  
           	   
          String str = fileContent.toString();
          int nIdx = str.indexOf("TA5");
          String strTA3 = str.substring(0, nIdx - 1);	              
          String strTA5 = str.substring(nIdx, str.length() - 1);
           	   
          G.DekodiereNetzwerkNachricht(strTA3);
          G.DekodiereNetzwerkNachricht(strTA5);
        	       	   
          G.InitialisiereOffenesSpiel();
          Intent i = new Intent(m_Ctxt, GameActivity.class);
          ((StartActivity) m_Ctxt).startActivity(i); 	  
        }
        else if (G.enumSpielmodus == EnumSpielmodus.zwei_spieler)
        {
       	  // Two players choose the display first; processChooseBoardVisualisation does the loading
       	  // once a row is picked.
       	  enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.fortsetzung_gewaehlt;
          processChooseBoardVisualisation();
        }
      }
    });  
    
    // Cancel leaves the state at fortsetzung_gespeichert.
    dlgAlert.setNegativeButton(getResources().getString(R.string.abbrechen), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int whichButton)
      {
      }
    });  
    
    dlgAlert.show();  
  }
  
  /**
   * Fills the letter permutation with a random order of 0..9 by rejection: each slot keeps drawing
   * until it gets a number not used yet.
   */
  public void BuildPermutation()
  {
	  int i;
	  for (i = 0;i < permutation.length;i++)
	  {
		// -1 can never be drawn, so pre-filling with it keeps unfilled slots from matching 0..9 in
		// the lookup.
		permutation[i] = -1;  
	  }
	  
	  for (i = 0;i < permutation.length;i++)
	  {
		int nRandom;
		do 
		{
	      // Math.random() is below 1, so the cast yields 0..9 for length 10. The last slot has a
	      // one-in-ten chance per draw, and the loop simply repeats until it hits.
	      double dRandom = Math.random() * permutation.length;
	      nRandom = (int) dRandom;	  
		}
		while (IstZahlImBildbereichVonPermutation(nRandom));
		
		permutation[i] = nRandom;
	  }
  }

  /**
   * Linear search for nZahl among the entries; returns true on the first match.
   */
  public boolean IstZahlImBildbereichVonPermutation(int nZahl)
  {
	boolean bIstImBildbereich = false;  
	int i;
	for (i = 0;i < permutation.length;i++)
	{
	  if (permutation[i] == nZahl)
	  {
        bIstImBildbereich = true;
        break;
	  }  
	}
	  
	return bIstImBildbereich;  
  }  
  
  /**
   * Slot x position of letter nIdx: slot * (letter width + gap) + left margin, with the margin
   * truncated to int. With 80, 11 and 50, slot 3 gives 3*91 + 50 = 323, and slot 9 ends at 9*91 +
   * 50 + 80 = 949.
   */
  public float HoleOffsetXVonButtonIdx(int nIdx)
  {
	Double dOffsetX = (double) (permutation[nIdx] * (m_widthBuchstabePermutationText + m_widthSeparationBetweeenBuchstabenInPermutationText));
	dOffsetX = dOffsetX + (double) Double.valueOf(m_offsetXPermutationText).intValue();
	return dOffsetX.floatValue();
  }
  
  /**
   * Swaps the slots of two distinct random letters, so the array stays a permutation and only two
   * letters move per tick.
   */
  public void BuildTranspositionOfPermutation()
  {
    int nCnt = 0;
    if (nCnt < permutation.length)
    {
      int random1;
      int random2;
      double dRandom1 = Math.random() * permutation.length;
      random1 = (int) dRandom1;      
      // Redraws the second index until it differs from the first, so every call really swaps two
      // letters.
      do
      {
        double dRandom2 = Math.random() * permutation.length;
        random2 = (int) dRandom2;      	
      }
      while (random1 == random2);   
      
      int hilf = permutation[random1];
      permutation[random1] = permutation[random2];
      permutation[random2] = hilf;    	  
    }
  }
//---
  private class CRefreshViewTicker implements Runnable 
  {     
    /**
     * One animation tick: raise the counter, then either put the letters in order or swap two, ask
     * the UI thread to redraw, and schedule the next tick in 100 ms.
     */
    public void run() 
    {    
      RefreshViewTicker++;
      // in den ersten 19 Ticks jedes Zyklus stehen die Buchstaben geordnet, sonst werden sie vertauscht
  	  if ((RefreshViewTicker % RefreshTickerCntZyklus >= 0) && (RefreshViewTicker % RefreshTickerCntZyklus <= 18) && (RefreshViewTicker >= RefreshTickerCntZyklus))
  	  {
  	    // For example, ticks 50..68 and 100..118 set the identity order on every tick, while
  	    // 69..99 and 119..149 swap. Ticks below 50 never sort because of the last condition.
  	    int i;
  	    for (i = 0;i < permutation.length;i++)
  	    {
  	      permutation[i] = i;  
  	    }
      }
  	  else
  	  {
        BuildTranspositionOfPermutation();	  
  	  }	  
      ((StartActivity) m_Ctxt).runOnUiThread(new CRefreshView());

      // The repost goes to handler's thread, so from the second tick on the animation runs there
      // rather than on the starting thread.
      handler.postDelayed(this, 100);
    }
  }
//---
  private class CRefreshView implements Runnable 
  {     
    public void run() 
    {    
      // invalidate must run on the UI thread, which is why every caller posts this through
      // runOnUiThread.
      invalidate();
    }
  }
//---
  private class CButtonPressedPhaseTicker implements Runnable 
  {     
    /**
     * Two-step press animation. The first run redraws and reposts itself after 200 ms; the second
     * redraws again and ends. Because onDraw resets the pressed state, the normal image is back by
     * the second redraw at the latest.
     */
    public void run() 
    {    
      ((StartActivity) m_Ctxt).runOnUiThread(new CRefreshView());
  	  if (enumButtonPressedPhase == EnumButtonPressedPhase.initial)
  	  {
  	    enumButtonPressedPhase = EnumButtonPressedPhase.pressed;
  	    handler.postDelayed(this, 200);
  	  }
  	  else if (enumButtonPressedPhase == EnumButtonPressedPhase.pressed)
  	  {
  		enumButtonPressedPhase = EnumButtonPressedPhase.pressed_over;
      }  	  
    }
  }
//---
  private class C2PlayerNetworkPressedPhaseTicker implements Runnable 
  {     
    /**
     * Same two steps as CButtonPressedPhaseTicker, but the second step also posts
     * CHandler2PlayerNetwork to the UI thread, so the network screen or notice appears only after
     * the press has been shown.
     */
    public void run() 
    {    
      ((StartActivity) m_Ctxt).runOnUiThread(new CRefreshView());
  	  if (enumButtonPressedPhase == EnumButtonPressedPhase.initial)
  	  {
  	    enumButtonPressedPhase = EnumButtonPressedPhase.pressed;
  	    handler.postDelayed(this, 200);
  	  }
  	  else if (enumButtonPressedPhase == EnumButtonPressedPhase.pressed)
  	  {
  	    enumButtonPressedPhase = EnumButtonPressedPhase.pressed_over;
  	    ((StartActivity) m_Ctxt).runOnUiThread(new CHandler2PlayerNetwork());
      }  	  
    }
  }
//---
  private class CHandler2PlayerNetwork implements Runnable 
  {     
    /**
     * Runs on the UI thread, where dialogs and activity starts are made. Outside the ad version it
     * opens NetworkActivity; otherwise it shows the paid-only notice.
     */
    public void run() 
    {
      if (G.IstAdVersion == false)
      {
      	Intent i = new Intent(m_Ctxt, NetworkActivity.class);
      	((StartActivity) m_Ctxt).startActivity(i);	
      }
      else
      {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(m_Ctxt);
        dlgAlert.setMessage(getResources().getString(R.string.funktionalitaetnurinbezahlversion));
        dlgAlert.setPositiveButton(getResources().getString(R.string.ok), null);
        dlgAlert.create().show();        	  
      }       			
    }
  }
}
