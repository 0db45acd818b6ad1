/*
 * Custom Android view for a screen where the user builds a chess variant. It stacks five
 * horizontal bands by fixed shares of G.heightView: rule toggles, board size, the board with its
 * placement row, a pool of ten selectable pieces, and the Apply and Help buttons. InitView works
 * out every bitmap size and position from the screen width and G.heightView, records each tappable
 * region in the static m_listButtonInfo, and has to run again whenever G.CntReihe or G.CntLinie
 * changes. onDraw renders the board, borders, buttons, labels and separators from that layout and
 * from shared state in G. onTouchEvent turns taps into edits of G, and Apply and Help first run a
 * short pressed animation through a worker thread and a handler before they validate and open the
 * next activity or open help.
 */
package com.selvadex.chessvariationsfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PlaceStartPositionFiguresView extends View
{
	/**
	 * Full-colour images of the five rule-variant toggles and the ten pool pieces. InitView
	 * decodes each one and then replaces it with a copy resized to its button region, so after
	 * layout every bitmap already has its on-screen size and onDraw never scales.
	 */
	private Bitmap mBmpSchlagschach;
	private Bitmap mBmpVerwandlungsschach;
	private Bitmap mBmpZylinderschach;
	private Bitmap mBmpAtomschach;
	private Bitmap mBmpTuerkischschach;
	private Bitmap mBmpDame;
	private Bitmap mBmpTurm;
	private Bitmap mBmpSpringer;
	private Bitmap mBmpLaeufer;
	private Bitmap mBmpKoenig;
	private Bitmap mBmpNarr;
	private Bitmap mBmpSuperspringer;
	private Bitmap mBmpSpringerlaeufer;
	private Bitmap mBmpTurmspringer;
	private Bitmap mBmpMaharadscha;
	
	/**
	 * One bar image for each possible board size. Each set is scaled to a single shared region, so
	 * onDraw only picks the image that matches G.CntLinie (5 to 10) or G.CntReihe (6 to 10), and
	 * the tappable region stays put when the count changes.
	 */
	private Bitmap mBmp5Col;
	private Bitmap mBmp6Col;
	private Bitmap mBmp7Col;
	private Bitmap mBmp8Col;
	private Bitmap mBmp9Col;
	private Bitmap mBmp10Col;
	private Bitmap mBmp6Row;
	private Bitmap mBmp7Row;
	private Bitmap mBmp8Row;
	private Bitmap mBmp9Row;
	private Bitmap mBmp10Row;
	/**
	 * Board-square images, indexed by the value G.HoleBitmapIdxZurPosition returns. InitView fills
	 * all 50 slots, each scaled to one square, so any index from that method must lie between 0
	 * and 49.
	 */
	public Bitmap[] m_arBmpFiguren;
	/**
	 * Border strips, indexed by column for top and bottom and by row for left and right. Ten slots
	 * per side cover the largest board of 10 by 10, and onDraw reads only the first G.CntLinie or
	 * G.CntReihe of them.
	 */
	public Bitmap[] m_arBmpBorduereOben;
	public Bitmap[] m_arBmpBorduereUnten;
	public Bitmap[] m_arBmpBorduereLinks;
	public Bitmap[] m_arBmpBorduereRechts;
	/**
	 * Corner images. InitView scales each to a square whose side is the height of the horizontal
	 * border strip.
	 */
	public Bitmap m_BmpBorduereEckeLinksOben;
	public Bitmap m_BmpBorduereEckeLinksUnten;
	public Bitmap m_BmpBorduereEckeRechtsOben;
	public Bitmap m_BmpBorduereEckeRechtsUnten;
	/**
	 * Markers drawn on empty first-row fields in place of a piece image. onDraw alternates between
	 * the two by column parity.
	 */
	public Bitmap m_BmpPlaceFigureWeiss;
	public Bitmap m_BmpPlaceFigureSchwarz;
	/**
	 * Frame drawn over the pool button of the currently selected piece. Its offsets are copied
	 * from that button's region by GetOffsetsRahmenSelectedFigur, so they go stale unless that
	 * method runs after each relayout.
	 */
	private Bitmap m_BmpRahmenSelectedFigur;
	private float m_fOffsetXRahmenSelectedFigur;
	private float m_fOffsetYRahmenSelectedFigur;
	private Bitmap mBmpBtnApply;
	private Bitmap mBmpBtnApply_Pressed;
	private Bitmap mBmpBtnHilfe;
	private Bitmap mBmpBtnHilfe_Pressed;
	private Bitmap mBmpZylinderschach_Grey;
	private Bitmap mBmpAtomschach_Grey;
	private Bitmap mBmpSchlagschach_Grey;
	private Bitmap mBmpTuerkischschach_Grey;
	private Bitmap mBmpVerwandlungsschach_Grey;
	/**
	 * Display width in pixels, refreshed on each InitView. Every horizontal size and the 800-pixel
	 * breakpoint between the wide and narrow scale factors comes from it.
	 */
	private int m_widthPixel;
    /**
     * Apply and Help button states. A tap sets pressed, and onDraw switches the state back to
     * aktiv in the same pass that draws the pressed image, so the pressed look lasts exactly one
     * frame.
     */
    private EnumButtonZustand enumBtnApplyZustand;
    private EnumButtonZustand enumBtnHilfeZustand;
    /**
     * Phase of the pressed animation, shared by both tickers. It moves from initial to pressed
     * after the first tick, then to pressed_over when the follow-up action is posted.
     */
    private EnumButtonPressedPhase enumButtonPressedPhase;
	/**
	 * Vertical share of G.heightView for each band, top to bottom: 0.1 + 0.15 + 0.55 + 0.10 + 0.10
	 * = 1.0. GetFractionVertikalArea adds these to find where each band starts, so changing one of
	 * them moves every band below it.
	 */
	public float m_fFractionVariationEinstArea=0.1f;
	public float m_fFractionBoardSizeEinstArea=0.15f;
	public float m_fFractionFigurePlacementArea=0.55f;
	public float m_fFractionFigurePoolArea=0.10f;
	public float m_fFractionFunctionButtonArea=0.10f;
	/**
	 * Label texts, loaded from string resources in InitView and drawn with mStaticTextPaint at the
	 * matching offset fields below.
	 */
	private String m_strLabelRuleVariationsArea;
	private String m_strLabelBoardSizeArea;
	private String m_strLabelRows;
	private String m_strLabelColumns;
	private String m_strLabelFigurePlacementArea;
	/**
	 * Text height as a share of G.heightView, plus 0.002. Each band subtracts it from its own
	 * share so the band's buttons or board sit below the label strip at its top.
	 */
	public float m_fFractionStaticText;

    /**
     * Band heights in pixels. onDraw draws the separator lines at running sums of these values.
     */
    private float m_heightRuleVariationsEinstArea;
    private float m_heightBoardSizeEinstArea;
    private float m_heightFigurePlacementArea;
    private float m_heightFigurePoolArea;
    private float m_heightFunctionButtonArea;
    /**
     * Baseline positions of the labels, set in InitView. Section titles are centred horizontally,
     * and the Rows and Columns labels sit left of their bars.
     */
    private float m_fOffsetXLabelRuleVariationsArea;
    private float m_fOffsetYLabelRuleVariationsArea;
	private float m_fOffsetXLabelBoardSizeArea;
	private float m_fOffsetYLabelBoardSizeArea;
	private float m_fOffsetXLabelRows;
	private float m_fOffsetYLabelRows;
	private float m_fOffsetXLabelColumns;
	private float m_fOffsetYLabelColumns;
	private float m_fOffsetXLabelFigurePlacementArea;
	private float m_fOffsetYLabelFigurePlacementArea;
	/**
	 * Top-left pixel of square row 0, column 0, which is the bottom-left square on screen. Higher
	 * rows are drawn at smaller y, and onTouchEvent maps taps back through this same origin.
	 */
	public float m_dOffsetXSchachbrett;
	public float m_dOffsetYSchachbrett;
	/**
	 * Square size in pixels, read from the scaled piece bitmap so that drawing and hit testing use
	 * exactly the same grid.
	 */
	public int m_nSchachfeldBreite;
	public int m_nSchachfeldHoehe;
	/**
	 * Static list of every tappable region, each with its ID, offset and size. InitView replaces
	 * it with a new list on every call, and onDraw, onTouchEvent and GetOffsetsRahmenSelectedFigur
	 * all read it.
	 */
	static public List<ButtonInfoCanvas> m_listButtonInfo;

	private Context m_Ctxt;
	private Paint mLinePaint;
	private Paint mStaticTextPaint;
	private Paint mSeparatorLinePaint;
	/**
	 * Piece code that a first-row tap places on the board. InitView resets it to K, so resizing
	 * the board also resets the selection.
	 */
	private String m_strSelectedFigurTyp;
	/**
	 * Handler created together with the view, so postDelayed runs the tickers' second step on the
	 * looper of the thread that built the view rather than on the worker thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Creates the three paints, resets the shared game state in G to an 8 by 8 board with all rule
	 * variants off, then lays out the view. G.heightView must already hold the view height,
	 * because InitView divides by it and builds every vertical size from it.
	 */
	public PlaceStartPositionFiguresView (final Context context, final AttributeSet attrs) 
	{
	    super(context, attrs);
	    
	    m_Ctxt = context;

	    requestFocus();

		//Create Paint for Line Drawing
		mLinePaint = new Paint ();
	    mLinePaint.setStyle (Paint.Style.FILL);
	    mLinePaint.setAntiAlias (true);
		mLinePaint.setColor (Color.WHITE);
		mLinePaint.setStrokeWidth (1);
		
		//Create Paint for Separator Line Drawing
		mSeparatorLinePaint = new Paint ();
	    mSeparatorLinePaint.setStyle (Paint.Style.FILL);
	    mSeparatorLinePaint.setAntiAlias (true);
		// Opaque dark grey with stroke width 2 for the band dividers, so they stand apart from the
		// white one-pixel paints used for text and bitmaps.
		mSeparatorLinePaint.setColor (0xFF696969);
		mSeparatorLinePaint.setStrokeWidth (2);

		//Create Paint for static text
		mStaticTextPaint = new Paint ();
		mStaticTextPaint.setStyle (Paint.Style.FILL);
		mStaticTextPaint.setAntiAlias (true);
		mStaticTextPaint.setColor (Color.WHITE);
		mStaticTextPaint.setStrokeWidth (1);
		
		// Board size and flags are reset before InitView because layout sizes depend on G.CntReihe
		// and G.CntLinie. With every rule flag false, each toggle is first drawn grey.
		G.CntReihe=8;
		G.CntLinie=8;
		G.SetzeGrundaufstellungBauern();		
		G.IstSchlagschach=false;
		G.IstVerwandlungsschach=false;
		G.IstZylinderschach=false;
		G.IstAtomschach=false;
		G.IstTuerkischschach=false;
	    
	    // Runs last, after G has been reset, so the first layout is built for the 8 by 8 board.
	    InitView();
	    
	}

	//Zeichne Brett, Buttons, Beschriftungen und Trennlinien
	@Override protected void onDraw (final Canvas canvas)
	{
		// Draw order matters: squares and borders first, then every button, then the selection
		// frame over its pool button, then labels and separator lines on top.
		super.onDraw (canvas);

		//Zeichne die Spielfiguren auf dem Brett
        int nIdx;
        // Row 0 is the bottom row, and y falls by one square for each row above it. Example with
        // m_dOffsetYSchachbrett 500 and squares of 60: row 0 is drawn at y 500 and row 7 at y 80.
        for (int nReihe=0;nReihe<G.CntReihe;nReihe++) 
        {
		    for (int nLinie=0; nLinie<G.CntLinie; nLinie++) 
		    {
		    	float x=m_dOffsetXSchachbrett+ nLinie *m_nSchachfeldBreite;
		    	float y = m_dOffsetYSchachbrett - nReihe * m_nSchachfeldHoehe;

				//Ermittle den Feldinhalt
		    	if ((nReihe == 0) && (G.Feld[nReihe][nLinie].Figur == "E") && (nLinie % 2 == 0))
                {
                    canvas.drawBitmap(m_BmpPlaceFigureSchwarz, x, y, mLinePaint); 
                }
		    	else if ((nReihe == 0) && (G.Feld[nReihe][nLinie].Figur == "E") && (nLinie % 2 != 0))
                {
                    canvas.drawBitmap(m_BmpPlaceFigureWeiss, x, y, mLinePaint); 
                }
		    	else
		    	{
		    		// Every other square, including empty squares away from the first row, takes
		    		// its image from the index G.HoleBitmapIdxZurPosition returns for that
		    		// position of G.Feld.
		    		nIdx=G.HoleBitmapIdxZurPosition(nReihe, nLinie, G.Feld);
			        canvas.drawBitmap(m_arBmpFiguren[nIdx], x, y, mLinePaint);
		    	}
				
				//Zeichne die Randbretter
				if (nReihe == G.CntReihe-1) 
				{		
					canvas.drawBitmap (m_arBmpBorduereOben[nLinie], x,  y-m_arBmpBorduereOben[0].getHeight(), mLinePaint);
				}	
				
			    if (nReihe == 0) 
			    {
			    	canvas.drawBitmap (m_arBmpBorduereUnten[nLinie], x,  m_nSchachfeldHoehe+y, mLinePaint);
			    }	
			    
			    // Left strips end exactly at the board's left edge by subtracting their width.
			    // Right strips start one square past the last column.
			    if (nLinie == 0) 
			    {
			    	canvas.drawBitmap (m_arBmpBorduereLinks[nReihe], x-m_arBmpBorduereLinks[0].getWidth(), y, mLinePaint);
			    }
			    
			    if (nLinie == G.CntLinie-1) 
			    {
			    	canvas.drawBitmap (m_arBmpBorduereRechts[nReihe], m_nSchachfeldBreite+x, y, mLinePaint);
			    }
			    
			    // Corners are placed outside the outermost squares. Each is moved away from the
			    // board by the width of the top-left corner image in every direction that points
			    // outward.
			    if ((nReihe == G.CntReihe-1) && (nLinie == 0))
			    {
			    	canvas.drawBitmap (m_BmpBorduereEckeLinksOben, x-m_BmpBorduereEckeLinksOben.getWidth(), y-m_BmpBorduereEckeLinksOben.getWidth(), mLinePaint);
			    }
			    
			    if ((nReihe == G.CntReihe-1) && (nLinie== G.CntLinie-1))
			    {
			    	canvas.drawBitmap (m_BmpBorduereEckeRechtsOben, m_nSchachfeldBreite+x, y-m_BmpBorduereEckeLinksOben.getWidth(), mLinePaint);
			    }
			    
			    if ((nReihe == 0) && (nLinie == 0))
			    {
			    	canvas.drawBitmap (m_BmpBorduereEckeLinksUnten, x-m_BmpBorduereEckeLinksOben.getWidth(), m_nSchachfeldHoehe+y, mLinePaint);
			    }

			    if ((nReihe == 0) && (nLinie == G.CntLinie-1))
			    {
			    	canvas.drawBitmap (m_BmpBorduereEckeRechtsUnten, m_nSchachfeldBreite+x, m_nSchachfeldHoehe+y, mLinePaint);
			    }
		    }      
        }
        
		//Zeichne die Buttons
        for (int i = 0; i< m_listButtonInfo.size(); ++i)
        {
            if (m_listButtonInfo.get(i).m_strButtonID.compareTo("row")==0)
            {
		        // The row bar image follows the current row count. The final else covers 10 rows.
		        if (G.CntReihe==6)
		        {
                    canvas.drawBitmap (mBmp6Row, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
		        }
		        else if (G.CntReihe==7)
		        {
                    canvas.drawBitmap (mBmp7Row, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
		        }
		        else if (G.CntReihe==8)
		        {
                    canvas.drawBitmap (mBmp8Row, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint); 
		        }
		        else if (G.CntReihe==9)
		        {
                    canvas.drawBitmap (mBmp9Row, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint); 
		        }
		        else
		        {
                    canvas.drawBitmap (mBmp10Row, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
		        } 
            }
            else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("col")==0)
            {
	            // Same choice for columns from 5 to 10, with 10 in the final else.
	            if (G.CntLinie==5)
		        {
	               canvas.drawBitmap (mBmp5Col, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
		        }
	            else if (G.CntLinie==6)
		        {
                    canvas.drawBitmap (mBmp6Col, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
		        }
	            else if (G.CntLinie==7)
		        {
                    canvas.drawBitmap (mBmp7Col, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
		        }
	            else if (G.CntLinie==8)
		        {
                    canvas.drawBitmap (mBmp8Col, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint); 
		        }
	            else if (G.CntLinie==9)
		        {
                    canvas.drawBitmap (mBmp9Col, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint); 
		        }
	            else
                {
                    canvas.drawBitmap (mBmp10Col, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
                }

            }
            else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("schlagschach")==0)
            {
		        // Rule toggles draw the colour image when their flag in G is set and the grey one
		        // otherwise. A tap therefore only has to flip the flag and invalidate.
		        if (G.IstSchlagschach==true)
		        {
                    canvas.drawBitmap (mBmpSchlagschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
		        }
		        else
		        {
                    canvas.drawBitmap (mBmpSchlagschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
		        }
            }
            else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("verwandlungsschach")==0)
            {
	            if (G.IstVerwandlungsschach==true)
		        {
                    canvas.drawBitmap (mBmpVerwandlungsschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
		        }
	            else
		        {
                    canvas.drawBitmap (mBmpVerwandlungsschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
		        }    
            }
     		else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("zylinderschach")==0)
    		{
    			if (G.IstZylinderschach==true)
    			{
                    canvas.drawBitmap (mBmpZylinderschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    			}
    			else
    			{
                    canvas.drawBitmap (mBmpZylinderschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    			}
    		}
    		else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("atomschach")==0)
    		{
    			if (G.IstAtomschach==true)
    			{
                    canvas.drawBitmap (mBmpAtomschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    			}
    			else
    			{
                    canvas.drawBitmap (mBmpAtomschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    			}
    		}
    		else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("tuerkischschach")==0)
    		{
    			if (G.IstTuerkischschach==true)
    			{
                    canvas.drawBitmap (mBmpTuerkischschach, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    			}
    			else
    			{
                    canvas.drawBitmap (mBmpTuerkischschach_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    			}
    		}
    		else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("turm")==0)
    		{
    			// Pool pieces always draw the same image. The current selection is shown only by
    			// the frame drawn after this loop.
    			canvas.drawBitmap (mBmpTurm, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    		}
    		else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("springer")==0)
    		{
    			canvas.drawBitmap (mBmpSpringer, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    		}
    		else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("laeufer")==0)
    		{
    			canvas.drawBitmap (mBmpLaeufer, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    		}
    		else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("dame")==0)
    		{
    			canvas.drawBitmap (mBmpDame, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    		}
    		else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("koenig")==0)
    		{
    			canvas.drawBitmap (mBmpKoenig, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    		}
    		else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("narr")==0)
    		{
    			canvas.drawBitmap (mBmpNarr, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    		}
    		else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("superspringer")==0)
    		{
    			canvas.drawBitmap (mBmpSuperspringer, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    		}
    		else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("springerlaeufer")==0)
    		{
    			canvas.drawBitmap (mBmpSpringerlaeufer, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    		}
    		else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("turmspringer")==0)
    		{
    			canvas.drawBitmap (mBmpTurmspringer, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    		}
    		else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("maharadscha")==0)
    		{
    			canvas.drawBitmap (mBmpMaharadscha, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    		}
    		else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("btn_apply")==0)
    		{
    			// A pressed button is drawn pressed once and reset to aktiv in the same pass. The
    			// ticker's next redraw, about 200 ms later, then shows it released.
    			if (enumBtnApplyZustand == EnumButtonZustand.aktiv)
    			{
    				canvas.drawBitmap(mBmpBtnApply, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    			}
    			else if (enumBtnApplyZustand == EnumButtonZustand.pressed)
    			{
    				enumBtnApplyZustand=EnumButtonZustand.aktiv;
    				canvas.drawBitmap(mBmpBtnApply_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    			}
    		}
    		else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("btn_help")==0)
    		{
    			// Help uses the same one-frame pressed scheme as Apply.
    			if (enumBtnHilfeZustand == EnumButtonZustand.aktiv)
    			{
    				canvas.drawBitmap(mBmpBtnHilfe, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    			}
    			else if (enumBtnHilfeZustand == EnumButtonZustand.pressed)
    			{
    				enumBtnHilfeZustand=EnumButtonZustand.aktiv;
    				canvas.drawBitmap(mBmpBtnHilfe_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
    			}
    		}
        }  
        
        //Zeichne den Rahmen für das ausgewählte Schachfiguren-Symbol
        canvas.drawBitmap (m_BmpRahmenSelectedFigur, m_fOffsetXRahmenSelectedFigur, m_fOffsetYRahmenSelectedFigur, mLinePaint);

        //Zeichne die statischen Beschriftungen für die Einzelaktionsbereiche
        canvas.drawText(m_strLabelRuleVariationsArea, m_fOffsetXLabelRuleVariationsArea, m_fOffsetYLabelRuleVariationsArea, mStaticTextPaint);
        canvas.drawText(m_strLabelBoardSizeArea, m_fOffsetXLabelBoardSizeArea, m_fOffsetYLabelBoardSizeArea, mStaticTextPaint);
        // The Rows and Columns labels share one x offset and sit left of their bars.
        canvas.drawText(m_strLabelRows, m_fOffsetXLabelRows, m_fOffsetYLabelRows, mStaticTextPaint);
        canvas.drawText(m_strLabelColumns, m_fOffsetXLabelColumns, m_fOffsetYLabelColumns, mStaticTextPaint);
        canvas.drawText(m_strLabelFigurePlacementArea, m_fOffsetXLabelFigurePlacementArea, m_fOffsetYLabelFigurePlacementArea, mStaticTextPaint);

  		//Separator-Lines zeichnen
        canvas.drawLine(0, m_heightRuleVariationsEinstArea, m_widthPixel, m_heightRuleVariationsEinstArea, mSeparatorLinePaint);
        // The second line separates the board-size band from the placement band. The third sits at
        // the top of the function-button band, so no line is drawn between the placement band and
        // the pool band.
        canvas.drawLine(0, m_heightRuleVariationsEinstArea+m_heightBoardSizeEinstArea, m_widthPixel, m_heightRuleVariationsEinstArea+m_heightBoardSizeEinstArea, mSeparatorLinePaint);
        canvas.drawLine(0, m_heightRuleVariationsEinstArea+m_heightBoardSizeEinstArea+m_heightFigurePlacementArea+m_heightFigurePoolArea, m_widthPixel, m_heightRuleVariationsEinstArea+m_heightBoardSizeEinstArea+m_heightFigurePlacementArea+m_heightFigurePoolArea, mSeparatorLinePaint);
	}
	  
	/**
	 * Only ACTION_UP does work. Returning true for ACTION_DOWN is what makes Android deliver the
	 * later UP to this view, and every other action returns false.
	 */
	@Override public boolean onTouchEvent (final MotionEvent event) 
	{	
	    int nLinieLogisch;
	    int nReiheLogisch;
		final int action = event.getAction ();
	
		if (action == MotionEvent.ACTION_DOWN) 
		{
			return true;
		}
	      
		if (action == MotionEvent.ACTION_UP) 
		{	          
			// Tap coordinates are truncated to whole pixels before hit testing.
			int x=(int) event.getX();
			int y=(int) event.getY();
			
			//Bestimme das Feld, das betroffen ist (2D-Brett!)
			nLinieLogisch =Math.round((x-(m_dOffsetXSchachbrett+m_nSchachfeldBreite/2))/m_nSchachfeldBreite);
			// Rows count upward from row 0, so y is subtracted from the origin. With origin 500
			// and squares of 60, y 530 gives 0 and y 450 gives round(1.33) = 1.
			nReiheLogisch =Math.round(((m_dOffsetYSchachbrett+m_nSchachfeldHoehe/2)-y) /m_nSchachfeldHoehe);

			//Ein Touch in der ersten Reihe setzt die gewählte Figur für Weiss und gespiegelt in der letzten Reihe für Schwarz
			if (nReiheLogisch == 0 && nLinieLogisch >= 0 && nLinieLogisch < G.CntLinie)
			{
				// A piece is placed only when a piece code is selected. The same code goes to row
				// 0 as white and to the last row as black in the same column, so the two start
				// rows always mirror each other.
				if (m_strSelectedFigurTyp.compareTo("") != 0)
				{
					G.Feld[0][nLinieLogisch].Figur = m_strSelectedFigurTyp;
					G.Feld[0][nLinieLogisch].Farbe = EnumFarbe.weiss;
					G.Feld[G.CntReihe - 1][nLinieLogisch].Figur = m_strSelectedFigurTyp;
					G.Feld[G.CntReihe - 1][nLinieLogisch].Farbe = EnumFarbe.schwarz;
					invalidate();
				}
			}
			else
			{
				//Ermittle den betroffenen Button
				String strButtonID;
				// G.HoleButtonIDCanvas chooses the ID from m_listButtonInfo using the tap
				// position. The result is compared with compareTo, so it must not be null.
				strButtonID = G.HoleButtonIDCanvas(m_listButtonInfo, x, y);

				// Each size button acts only when the count actually changes, so tapping the
				// current size plays no click and keeps the position on the board.
				if (strButtonID.compareTo("sechs_row") == 0 && G.CntReihe != 6)
				{
					// The click sound is optional because the activity's player may be null. The
					// cast requires the view's context to be a VariationconstructorActivity.
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					G.CntReihe = 6;
					// After the count changes, G.SetzeGrundaufstellungBauern runs before InitView.
					// InitView then rescales squares and borders for the new size, rebuilds
					// m_listButtonInfo and resets the selected piece to K.
					G.SetzeGrundaufstellungBauern();
					InitView();
					invalidate();
				}
				else if (strButtonID.compareTo("sieben_row") == 0 && G.CntReihe != 7)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					G.CntReihe = 7;
					G.SetzeGrundaufstellungBauern();
					InitView();
					invalidate();
				}
				else if (strButtonID.compareTo("acht_row") == 0 && G.CntReihe != 8)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					G.CntReihe = 8;
					G.SetzeGrundaufstellungBauern();
					InitView();
					invalidate();
				}
				else if (strButtonID.compareTo("neun_row") == 0 && G.CntReihe != 9)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					G.CntReihe = 9;
					G.SetzeGrundaufstellungBauern();
					InitView();
					invalidate();
				}
				else if (strButtonID.compareTo("zehn_row") == 0 && G.CntReihe != 10)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					G.CntReihe = 10;
					G.SetzeGrundaufstellungBauern();
					InitView();
					invalidate();
				}
				else if (strButtonID.compareTo("fuenf_col") == 0 && G.CntLinie != 5)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					// Column counts from 5 to 10 follow the same reset, relayout and redraw order
					// as rows.
					G.CntLinie = 5;
					G.SetzeGrundaufstellungBauern();
					InitView();
					invalidate();
				}
				else if (strButtonID.compareTo("sechs_col") == 0 && G.CntLinie != 6)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					G.CntLinie = 6;
					G.SetzeGrundaufstellungBauern();
					InitView();
					invalidate();
				}
				else if (strButtonID.compareTo("sieben_col") == 0 && G.CntLinie != 7)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					G.CntLinie = 7;
					G.SetzeGrundaufstellungBauern();
					InitView();
					invalidate();
				}
				else if (strButtonID.compareTo("acht_col") == 0 && G.CntLinie != 8)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					G.CntLinie = 8;
					G.SetzeGrundaufstellungBauern();
					InitView();
					invalidate();
				}
				else if (strButtonID.compareTo("neun_col") == 0 && G.CntLinie != 9)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					G.CntLinie = 9;
					G.SetzeGrundaufstellungBauern();
					InitView();
					invalidate();
				}
				else if (strButtonID.compareTo("zehn_col") == 0 && G.CntLinie != 10)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					G.CntLinie = 10;
					G.SetzeGrundaufstellungBauern();
					InitView();
					invalidate();
				}
				else if (strButtonID.compareTo("schlagschach") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					// A toggle inverts its flag in G. The colour-or-grey choice in onDraw shows
					// the new state on the next frame.
					if (G.IstSchlagschach == true)
					{
						G.IstSchlagschach = false;
					}
					else
					{
						G.IstSchlagschach = true;
					}
					//Aktualisiere das Brett
					invalidate();
				}

				else if (strButtonID.compareTo("verwandlungsschach") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					if (G.IstVerwandlungsschach == true)
					{
						G.IstVerwandlungsschach = false;
					}
					else
					{
						G.IstVerwandlungsschach = true;
					}
					//Aktualisiere das Brett
					invalidate();
				}

				else if (strButtonID.compareTo("zylinderschach") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					if (G.IstZylinderschach == true)
					{
						G.IstZylinderschach = false;
					}
					else
					{
						G.IstZylinderschach = true;
					}
					//Aktualisiere das Brett
					invalidate();
				}
				else if (strButtonID.compareTo("atomschach") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					if (G.IstAtomschach == true)
					{
						G.IstAtomschach = false;
					}
					else
					{
						G.IstAtomschach = true;
					}
					//Aktualisiere das Brett
					invalidate();
				}
				else if (strButtonID.compareTo("tuerkischschach") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					if (G.IstTuerkischschach == true)
					{
						G.IstTuerkischschach = false;
					}
					else
					{
						G.IstTuerkischschach = true;
					}
					//Aktualisiere das Brett
					invalidate();
				}
				else if (strButtonID.compareTo("turm") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					// Piece buttons store a one- or two-letter code and move the frame.
					// GetOffsetsRahmenSelectedFigur must use the same pairs of code and ID, or the
					// frame will not follow the selection.
					m_strSelectedFigurTyp = "T";
					GetOffsetsRahmenSelectedFigur();
					invalidate();
				}
				else if (strButtonID.compareTo("springer") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					m_strSelectedFigurTyp = "S";
					GetOffsetsRahmenSelectedFigur();
					invalidate();
				}
				else if (strButtonID.compareTo("laeufer") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					m_strSelectedFigurTyp = "L";
					GetOffsetsRahmenSelectedFigur();
					invalidate();
				}
				else if (strButtonID.compareTo("dame") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					m_strSelectedFigurTyp = "D";
					GetOffsetsRahmenSelectedFigur();
					invalidate();
				}
				else if (strButtonID.compareTo("koenig") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					m_strSelectedFigurTyp = "K";
					GetOffsetsRahmenSelectedFigur();
					invalidate();
				}
				else if (strButtonID.compareTo("narr") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					m_strSelectedFigurTyp = "N";
					GetOffsetsRahmenSelectedFigur();
					invalidate();
				}
				else if (strButtonID.compareTo("superspringer") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					// Two-letter codes such as SS are stored as they are. IstVariationGueltig only
					// looks for K and E, so any other code counts as a filled field.
					m_strSelectedFigurTyp = "SS";
					GetOffsetsRahmenSelectedFigur();
					invalidate();
				}
				else if (strButtonID.compareTo("springerlaeufer") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					m_strSelectedFigurTyp = "SL";
					GetOffsetsRahmenSelectedFigur();
					invalidate();
				}
				else if (strButtonID.compareTo("turmspringer") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					m_strSelectedFigurTyp = "ST";
					GetOffsetsRahmenSelectedFigur();
					invalidate();
				}
				else if (strButtonID.compareTo("maharadscha") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					m_strSelectedFigurTyp = "M";
					GetOffsetsRahmenSelectedFigur();
					invalidate();
				}
				else if (strButtonID.compareTo("btn_apply") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					// Apply does not act at once. It marks the button pressed, restarts the shared
					// phase at initial and starts a worker thread whose ticker drives the redraw,
					// the delay and finally CHandlerApply.
					enumBtnApplyZustand = EnumButtonZustand.pressed;
					enumButtonPressedPhase = EnumButtonPressedPhase.initial;
					Thread t = new Thread(new CApplyPressedPhaseTicker());
					t.start();
				}
				else if (strButtonID.compareTo("btn_help") == 0)
				{
					if (((VariationconstructorActivity) m_Ctxt).m_mpButtonClick != null)
					{
						((VariationconstructorActivity) m_Ctxt).m_mpButtonClick.start();
					}
					enumBtnHilfeZustand = EnumButtonZustand.pressed;
					enumButtonPressedPhase = EnumButtonPressedPhase.initial;
					// Help runs the same sequence with CHelpPressedPhaseTicker and shares
					// enumButtonPressedPhase with Apply.
					Thread t = new Thread(new CHelpPressedPhaseTicker());
					t.start();
				}
			}
	    
			// Every ACTION_UP is consumed, whether or not it hit a square or a button.
			return true;
		}
	
		return false;  
	}	  
  
	/**
	 * Checks only row 0 across G.CntLinie columns: no field may be E and exactly one must be K. On
	 * failure it shows an alert and returns false. Example: on 8 columns with two K fields the
	 * count is 2, so the check fails even though the row is full.
	 */
	public boolean IstVariationGueltig()
	{
		//Die erste Reihe muss vollständig belegt sein und genau einen König enthalten
		boolean IstGueltig;
		IstGueltig=true;
		int CntFigurKoenig=0;
		// The loop does not stop at the first empty field, so the king count always covers the
		// whole row.
		for (int i=0;i<G.CntLinie;i++)
		{
			if (G.Feld[0][i].Figur.compareTo("E")==0)
			{
				IstGueltig=false;
			}
			if (G.Feld[0][i].Figur.compareTo("K")==0)
			{
				CntFigurKoenig++;
			}
		}
	
		if (CntFigurKoenig!=1)
		{
			IstGueltig=false;
		}

		if (IstGueltig==false)
		{
		   // The dialog cannot be cancelled and its OK button has no listener, so OK only closes
		   // it. show() does not block, so the caller gets false before the user answers.
		   AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(m_Ctxt);
		   dlgAlert.setTitle (getResources ().getString(R.string.inkorrektevariation));
		   dlgAlert.setMessage(getResources ().getString(R.string.erstereihemussgefuelltsein));
		   dlgAlert.setPositiveButton(getResources ().getString(R.string.ok), null);
		   dlgAlert.setCancelable(false);
		   dlgAlert.create().show();
		}
	
		return IstGueltig;
	}

	/**
	 * Wraps invalidate so the ticker on the worker thread can request a redraw through
	 * runOnUiThread.
	 */
	private class CRefreshView implements Runnable
	{
		public void run()
		{
			invalidate();
		}
	}

	/**
	 * Runs on the UI thread once the pressed animation ends. If validation fails, only the alert
	 * appears and the screen stays. Otherwise it saves the start position, prepares the game,
	 * closes this activity and opens the next one.
	 */
	private class CHandlerApply implements Runnable
	{
		public void run()
		{
			if (IstVariationGueltig()==true)
			{
				//Mache eine Kopie von der Ausgangsaufstellung, bevor diese veraendert wird
				G.MacheKopieVonStartaufstellung();
				
				G.InitialisiereNichtOffenesSpiel ();
				((VariationconstructorActivity)m_Ctxt).finish();
				
				//Aktiviere die Folgeseite (Play)
				Intent i;
				// Network mode also records in G that a variant has been chosen and moves to
				// NetworkActivity. Every other mode goes straight to GameActivity.
				if (G.enumSpielmodus==EnumSpielmodus.zwei_spieler_netzwerk)
				{
					G.NetzwerkZustand= EnumNetzwerkZustand.variation_gewaehlt;
					i=new Intent (m_Ctxt, NetworkActivity.class);
				}
				else
				{
					i=new Intent (m_Ctxt, GameActivity.class);
				}
				((VariationconstructorActivity)m_Ctxt).startActivity(i);
			}
		}
	}

	/**
	 * Two-step state machine. The first run, on the worker thread, posts a redraw that shows the
	 * pressed image and reschedules itself 200 ms later through the handler. The second run posts
	 * a redraw that shows the button released, marks pressed_over and posts CHandlerApply. A run
	 * that finds pressed_over only redraws.
	 */
	private class CApplyPressedPhaseTicker implements Runnable
	{
		public void run()
		{
			((VariationconstructorActivity)m_Ctxt).runOnUiThread (new CRefreshView());

			if (enumButtonPressedPhase == EnumButtonPressedPhase.initial)
			{
				enumButtonPressedPhase = EnumButtonPressedPhase.pressed;
				// Rescheduling goes through the view's handler, so the second run happens on that
				// handler's looper and not on the worker thread.
				handler.postDelayed(this, 200);
			}
			else if (enumButtonPressedPhase== EnumButtonPressedPhase.pressed)
			{
				enumButtonPressedPhase=EnumButtonPressedPhase.pressed_over;
				((VariationconstructorActivity)m_Ctxt).runOnUiThread (new CHandlerApply());
			}
		}
	}

	/**
	 * Stores the help page name in G before starting HelpActivity. Unlike Apply, this leaves the
	 * current activity open.
	 */
	private class CHandlerHelp implements Runnable
	{
		public void run()
		{
			G.strURLHelp="variationmanually.html";
			
			Intent i=new Intent(m_Ctxt, HelpActivity.class);
			((VariationconstructorActivity)m_Ctxt).startActivity(i);
		}
	}

	/**
	 * Same two-step timing as CApplyPressedPhaseTicker, ending with CHandlerHelp instead of
	 * CHandlerApply.
	 */
	private class CHelpPressedPhaseTicker implements Runnable
	{
		public void run()
		{
			((VariationconstructorActivity)m_Ctxt).runOnUiThread (new CRefreshView());

			if (enumButtonPressedPhase == EnumButtonPressedPhase.initial)
			{
				enumButtonPressedPhase = EnumButtonPressedPhase.pressed;
				handler.postDelayed(this, 200);
			}
			else if (enumButtonPressedPhase== EnumButtonPressedPhase.pressed)
			{
				enumButtonPressedPhase=EnumButtonPressedPhase.pressed_over;
				((VariationconstructorActivity)m_Ctxt).runOnUiThread (new CHandlerHelp());
			}
		}
	}

	//Determine the position of the selected object chess piece
	public void GetOffsetsRahmenSelectedFigur()
	{
		// Maps the piece code back to its pool button ID, the reverse of the assignments in
		// onTouchEvent, then copies that button's offset to the frame.
		String strButtonIDSearch="";
		
		if (m_strSelectedFigurTyp.compareTo("T")==0) {strButtonIDSearch="turm";}
		else if (m_strSelectedFigurTyp.compareTo("S")==0) {strButtonIDSearch="springer";}
		else if (m_strSelectedFigurTyp.compareTo("L")==0) {strButtonIDSearch="laeufer";}
		else if (m_strSelectedFigurTyp.compareTo("D")==0) {strButtonIDSearch="dame";}
		else if (m_strSelectedFigurTyp.compareTo("K")==0) {strButtonIDSearch="koenig";}
		else if (m_strSelectedFigurTyp.compareTo("N")==0) {strButtonIDSearch="narr";}
		else if (m_strSelectedFigurTyp.compareTo("SS")==0) {strButtonIDSearch="superspringer";}
		else if (m_strSelectedFigurTyp.compareTo("SL")==0) {strButtonIDSearch="springerlaeufer";}
		else if (m_strSelectedFigurTyp.compareTo("ST")==0) {strButtonIDSearch="turmspringer";}
		else if (m_strSelectedFigurTyp.compareTo("M")==0) {strButtonIDSearch="maharadscha";}
	
		// The scan stops at the first matching region. If no region matches, the frame keeps its
		// previous offsets.
		for (int i = 0; i< PlaceStartPositionFiguresView.m_listButtonInfo.size(); ++i)
		{
			if (m_listButtonInfo.get(i).m_strButtonID.compareTo(strButtonIDSearch)==0)
			{
				//Bestimme die Abbildungsparameter für den Rahmen
				m_fOffsetXRahmenSelectedFigur=m_listButtonInfo.get(i).m_dOffsetX;
				m_fOffsetYRahmenSelectedFigur=m_listButtonInfo.get(i).m_dOffsetY;
				break;
			}
		}
	}

	//Initialise the objects in the Activity
	public void InitView()
	{
		// InitView needs G.heightView, G.CntReihe, G.CntLinie, G.enumBoardVisualisation and
		// G.enumSpielmodus to be set first. It decodes and resizes every bitmap again, so each
		// call reloads the whole screen's images.
		BitmapFactory.Options o = new BitmapFactory.Options();
		
		Resources res;
		res = this.getResources();
		float fHeight;
		float fHoeheButtonleiste;
		float fWidth;
		float fQuotientBreiteHoeheBrett;
		float fQuotientBreiteHoeheBoardArea;
		float fHeightBoardArea;
		int nNewWidthBorduereVertikal=0;
		int nNewHeightBorduereHorizontal=0;
		float offsetXRowButtonRow;
		float offsetYRowButtonRow;
		float offsetXColButtonRow;
		float offsetYColButtonRow;
		double offsetXFigurButtonRow;
		double offsetYFigurButtonRow;
		float offsetXVariationButtonRow;
		float offsetYVariationButtonRow;
		int heightVariationButton;
		int heightButton;
		int widthVariationButton;
		int widthFigurButton;
		float fFractionNumberRow;
		float fDeltaXZentrierungReiheLinieGruppe;
		float fDeltaYZentrierungLabelZahlenLeiste;
		float fDeltaYZentrierungSchachbrett;
		float fDeltaYZentrierungVariationbuttonleiste;
		float fDeltaYZentrierungReiheLeiste;
		float fDeltaYZentrierungFigurePool;
		int widthReiheLeiste;
		int heightReiheLeiste;
		int widthLinieLeiste;
		int heightLinieLeiste;
		int widthField;
		float fBreiteBoard;
		float fHoeheBoard;
		float fDeltaYZentrierungFunctionButton;
		float fBreiteButtonleiste;
		float fHeightFigurePool;
		float fWidthFigurePool;
		float fQuotientBreiteHoeheFigurePool;
		float fHeightFigurePoolArea;
		float fQuotientBreiteHoeheFigurePoolArea;
		float fWidthButton;
		int widthButton;
		float fWidthSeparationBetweeenButtonsInVariationButtonRow;
		float fQuotientBreiteVBLAHoeheVBLA;
		float fQuotientBreiteVBHoeheVBLA;
		float fWidthVariationButton;
		float fQuotientBreiteVariationbuttonleisteHoeheFunktionsleiste;
		float fFractionSeparationRelativToButton;
		float fFractionVariationButton;
		float fBreiteVariationsbuttonleiste;
		float fHoeheVariationsbuttonleiste;
		float fWidthLabelRow;
		float fWidthLabelColumn;
		float maxOffsetXRowsLines;

        ButtonInfoCanvas btnButtonInfoCanvas;
    
		//Bestimme die Schrifthoehe abhaengig von der Bildschirmbreite
        m_widthPixel = getResources().getDisplayMetrics().widthPixels;
        // Text size for the line paint is 2.5% of the width; for example, 1080 px gives 27.
        mLinePaint.setTextSize(Double.valueOf(m_widthPixel*0.025).floatValue());
        // Screens narrower than 800 px get labels 1.4 times larger: 720 px gives 720 × 0.025 × 1.4
        // = 25.2 px.
        if (m_widthPixel>=800)
		{
			mStaticTextPaint.setTextSize (Double.valueOf(m_widthPixel*0.025).floatValue());
		}
		else
		{
			mStaticTextPaint.setTextSize (Double.valueOf(m_widthPixel * 0.025 * 1.4).floatValue());
		}

		//Berechne die Schrifthoehe relativ zur Bildschirmhoehe (der View-Höhe)
		m_fFractionStaticText=mStaticTextPaint.getTextSize()/Double.valueOf(G.heightView).floatValue()+0.002f;

		//Ermittle die Höhenabmessungen der einzelnen Areas relativ zur Bildschirmhoehe
		m_heightRuleVariationsEinstArea=Double.valueOf(G.heightView*m_fFractionVariationEinstArea).floatValue();
        m_heightBoardSizeEinstArea=Double.valueOf(G.heightView*m_fFractionBoardSizeEinstArea).floatValue();
        m_heightFigurePlacementArea =Double.valueOf(G.heightView*m_fFractionFigurePlacementArea).floatValue();
        m_heightFigurePoolArea =Double.valueOf(G.heightView*m_fFractionFigurePoolArea).floatValue();
        m_heightFunctionButtonArea =Double.valueOf(G.heightView*m_fFractionFunctionButtonArea).floatValue();
        
        //Erzeuge Labels für die einzelnen Einstellbereiche
        m_strLabelRuleVariationsArea=getResources().getString(R.string.regelvariationen);
        // The gap between variation buttons is one tenth of a button width.
        fFractionSeparationRelativToButton=0.1f;
        fWidth=mStaticTextPaint.measureText(m_strLabelRuleVariationsArea);
		// Centres the label horizontally at (width minus text width) / 2.
		m_fOffsetXLabelRuleVariationsArea = Double.valueOf((m_widthPixel - fWidth) / 2.0f).floatValue();
		// The baseline is the bottom of the text strip minus the descent, so descenders stay
		// inside the band's text strip.
		m_fOffsetYLabelRuleVariationsArea = Double.valueOf((m_fFractionStaticText * G.heightView) - mStaticTextPaint.descent()).floatValue();

		//Erzeuge die Bilddaten für die Variationsbuttons
        fFractionVariationButton=m_fFractionVariationEinstArea-m_fFractionStaticText;
        mBmpSchlagschach=BitmapFactory.decodeResource(res, R.drawable.schlagschach, o);
        // Aspect of the whole variation bar: five button widths plus four gaps of 0.1, that is 5.4
        // times the image width, divided by the image height.
        fQuotientBreiteVariationbuttonleisteHoeheFunktionsleiste =Double.valueOf(mBmpSchlagschach.getWidth()*5+mBmpSchlagschach.getWidth()*4*fFractionSeparationRelativToButton).floatValue()/Double.valueOf(mBmpSchlagschach.getHeight()).floatValue();
        fQuotientBreiteVBLAHoeheVBLA =Double.valueOf(m_widthPixel).floatValue()/Double.valueOf(G.heightView*fFractionVariationButton).floatValue();
        // The bar is limited by width if it is relatively wider than its band, and by height
        // otherwise. fHoeheVariationsbuttonleiste is only needed in the second case.
        if (fQuotientBreiteVariationbuttonleisteHoeheFunktionsleiste >fQuotientBreiteVBLAHoeheVBLA)
        {
        	fBreiteVariationsbuttonleiste=Double.valueOf(m_widthPixel).floatValue();
        }
        else
        {
        	fHoeheVariationsbuttonleiste=Double.valueOf(G.heightView*fFractionVariationButton).floatValue();
            fBreiteVariationsbuttonleiste =Double.valueOf(fHoeheVariationsbuttonleiste*fQuotientBreiteVariationbuttonleisteHoeheFunktionsleiste).floatValue();
        }

        // The bar is then shrunk to 70% on screens of 800 px or more and to 90% on narrower ones.
        if (m_widthPixel>=800)
		{
            fBreiteVariationsbuttonleiste =0.7f*fBreiteVariationsbuttonleiste;
		}
		else
		{
			fBreiteVariationsbuttonleiste=0.9f*fBreiteVariationsbuttonleiste;
		}

		// Example: 720 px limited by width gives 0.9 × 720 = 648, a button width of 648 / 5.4 =
		// 120, a gap of 12 and a start x of (720 − 648) / 2 = 36. The five buttons then start at
		// 36, 168, 300, 432 and 564.
		fWidthVariationButton=fBreiteVariationsbuttonleiste/(5+4*fFractionSeparationRelativToButton);
		widthVariationButton=Double.valueOf(fBreiteVariationsbuttonleiste/(5+4*fFractionSeparationRelativToButton)).intValue();
        // The height keeps the image's aspect. Product and quotient use integer arithmetic, so the
        // value is truncated before it is converted.
        heightVariationButton=Double.valueOf(mBmpSchlagschach.getHeight()*widthVariationButton/mBmpSchlagschach.getWidth()).intValue();

		fWidthSeparationBetweeenButtonsInVariationButtonRow=Double.valueOf(widthVariationButton).floatValue()*fFractionSeparationRelativToButton;
		offsetXVariationButtonRow = Double.valueOf((Double.valueOf(m_widthPixel).floatValue()-fBreiteVariationsbuttonleiste)/2.0f).floatValue();
        // Centres the buttons vertically in the part of the band below its text strip.
        fDeltaYZentrierungVariationbuttonleiste=Double.valueOf(((m_fFractionVariationEinstArea-m_fFractionStaticText)*G.heightView-heightVariationButton)/2.0f).floatValue();
		offsetYVariationButtonRow =m_fFractionStaticText *G.heightView+fDeltaYZentrierungVariationbuttonleiste;

		// A new list on each call means regions from a previous board size disappear, and every
		// region below is added again.
		m_listButtonInfo=new ArrayList<ButtonInfoCanvas>();
        btnButtonInfoCanvas=new ButtonInfoCanvas();
        btnButtonInfoCanvas.m_strButtonID="schlagschach";
        btnButtonInfoCanvas.m_dOffsetX = offsetXVariationButtonRow;
        btnButtonInfoCanvas.m_dOffsetY = offsetYVariationButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthVariationButton; 
        btnButtonInfoCanvas.m_nHoehe=heightVariationButton;
		m_listButtonInfo.add(btnButtonInfoCanvas);
        // Resizing replaces the decoded bitmap; G.getResizedBitmap takes the height before the
        // width, as in every call here.
        mBmpSchlagschach=G.getResizedBitmap (mBmpSchlagschach, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

        // The grey version shares the colour button's region and size, so switching images never
        // moves the button.
        mBmpSchlagschach_Grey = BitmapFactory.decodeResource(res, R.drawable.schlagschach_grey, o);
        mBmpSchlagschach_Grey=G.getResizedBitmap (mBmpSchlagschach_Grey, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

        mBmpVerwandlungsschach=BitmapFactory.decodeResource(res, R.drawable.verwandlungsschach, o);    
        btnButtonInfoCanvas=new ButtonInfoCanvas ();
        btnButtonInfoCanvas.m_strButtonID="verwandlungsschach";
        // Each next toggle moves right by one button width plus one gap.
        btnButtonInfoCanvas.m_dOffsetX = offsetXVariationButtonRow+  fWidthVariationButton+  fWidthSeparationBetweeenButtonsInVariationButtonRow;
        btnButtonInfoCanvas.m_dOffsetY = offsetYVariationButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthVariationButton; 
        btnButtonInfoCanvas.m_nHoehe=heightVariationButton;
		m_listButtonInfo.add(btnButtonInfoCanvas);
        mBmpVerwandlungsschach=G.getResizedBitmap (mBmpVerwandlungsschach, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
      
        mBmpVerwandlungsschach_Grey = BitmapFactory.decodeResource(res, R.drawable.verwandlungsschach_grey, o);
        mBmpVerwandlungsschach_Grey = G.getResizedBitmap(mBmpVerwandlungsschach_Grey, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

        mBmpZylinderschach=BitmapFactory.decodeResource(res, R.drawable.zylinderschach, o);
        btnButtonInfoCanvas=new ButtonInfoCanvas ();
        btnButtonInfoCanvas.m_strButtonID="zylinderschach";
        btnButtonInfoCanvas.m_dOffsetX = 2*(fWidthVariationButton+fWidthSeparationBetweeenButtonsInVariationButtonRow)+offsetXVariationButtonRow; 
        btnButtonInfoCanvas.m_dOffsetY = offsetYVariationButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthVariationButton; 
        btnButtonInfoCanvas.m_nHoehe=heightVariationButton;
		m_listButtonInfo.add(btnButtonInfoCanvas);
        mBmpZylinderschach=G.getResizedBitmap (mBmpZylinderschach, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

        mBmpZylinderschach_Grey = BitmapFactory.decodeResource(res, R.drawable.zylinderschach_grey, o);
        mBmpZylinderschach_Grey=G.getResizedBitmap (mBmpZylinderschach_Grey, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

        mBmpAtomschach=BitmapFactory.decodeResource(res, R.drawable.atomschach, o);
        btnButtonInfoCanvas=new ButtonInfoCanvas ();
        btnButtonInfoCanvas.m_strButtonID="atomschach";
        btnButtonInfoCanvas.m_dOffsetX = 3*(fWidthVariationButton+fWidthSeparationBetweeenButtonsInVariationButtonRow)+offsetXVariationButtonRow;
        btnButtonInfoCanvas.m_dOffsetY = offsetYVariationButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthVariationButton; 
        btnButtonInfoCanvas.m_nHoehe=heightVariationButton;
		m_listButtonInfo.add(btnButtonInfoCanvas);
        mBmpAtomschach=G.getResizedBitmap (mBmpAtomschach, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
        
        mBmpAtomschach_Grey = BitmapFactory.decodeResource(res, R.drawable.atomschach_grey, o);
        mBmpAtomschach_Grey=G.getResizedBitmap (mBmpAtomschach_Grey, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

        mBmpTuerkischschach=BitmapFactory.decodeResource(res, R.drawable.tuerkischschach, o);
        btnButtonInfoCanvas=new ButtonInfoCanvas ();
        btnButtonInfoCanvas.m_strButtonID="tuerkischschach";
        btnButtonInfoCanvas.m_dOffsetX = 4*(fWidthVariationButton+fWidthSeparationBetweeenButtonsInVariationButtonRow)+ offsetXVariationButtonRow; 
        btnButtonInfoCanvas.m_dOffsetY = offsetYVariationButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthVariationButton; 
        btnButtonInfoCanvas.m_nHoehe=heightVariationButton;
		m_listButtonInfo.add(btnButtonInfoCanvas);
        mBmpTuerkischschach=G.getResizedBitmap (mBmpTuerkischschach, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
      
        mBmpTuerkischschach_Grey = BitmapFactory.decodeResource(res, R.drawable.tuerkischschach_grey, o);    
        mBmpTuerkischschach_Grey=G.getResizedBitmap (mBmpTuerkischschach_Grey, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
 
        //Beschriftung für die Brettgröße
        m_strLabelBoardSizeArea=getResources().getString(R.string.brettgroesse);
        fWidth=mStaticTextPaint.measureText(m_strLabelBoardSizeArea);
		m_fOffsetXLabelBoardSizeArea = Double.valueOf((m_widthPixel - fWidth) / 2.0f).floatValue();
		// The board-size label sits in the text strip at the top of the band that starts at
		// fraction 0.1.
		m_fOffsetYLabelBoardSizeArea = Double.valueOf(((GetFractionVertikalArea (EnumVariationctorActivityYOffset.boardsizeeinst)+ m_fFractionStaticText) * G.heightView) - mStaticTextPaint.descent()).floatValue();
        
        //Bestimme die Schriftbreite des Labels für die Reihenzahl (und Linienzahl)
        m_strLabelRows=getResources().getString(R.string.reihen);
        fWidthLabelRow=mStaticTextPaint.measureText(m_strLabelRows);
        m_strLabelColumns=getResources().getString(R.string.linien);
        fWidthLabelColumn=mStaticTextPaint.measureText(m_strLabelColumns);
        // The label column takes the wider of the two texts plus 0.7% of the width, so both bars
        // can start at the same x.
        maxOffsetXRowsLines = fWidthLabelRow;
        if (fWidthLabelRow <= fWidthLabelColumn) {
        	maxOffsetXRowsLines = fWidthLabelColumn;
		}
		maxOffsetXRowsLines = (0.007f * Double.valueOf(m_widthPixel).floatValue()) + maxOffsetXRowsLines;

        //Erzeuge die Bilddaten für Reihen (und Linienzahl)
        fFractionNumberRow=(m_fFractionBoardSizeEinstArea-m_fFractionStaticText)/2.0f;
        // Each of the two number bars gets half of the band below the text strip. This delta
        // centres a line of text height within such a half.
        fDeltaYZentrierungLabelZahlenLeiste=(Double.valueOf(G.heightView*fFractionNumberRow).floatValue()-Double.valueOf(m_fFractionStaticText*G.heightView).floatValue())/2.0f;
        // The Rows label's baseline sits at the bottom of the first half and the Columns label's
        // at the bottom of the second.
        m_fOffsetYLabelRows = Double.valueOf(((GetFractionVertikalArea(EnumVariationctorActivityYOffset.boardsizeeinst) + m_fFractionStaticText +fFractionNumberRow) * G.heightView)).floatValue() - mStaticTextPaint.descent() - fDeltaYZentrierungLabelZahlenLeiste;
		m_fOffsetYLabelColumns = Double.valueOf(((GetFractionVertikalArea(EnumVariationctorActivityYOffset.boardsizeeinst) + m_fFractionStaticText + 2.0f*fFractionNumberRow) * G.heightView)).floatValue() - mStaticTextPaint.descent() - fDeltaYZentrierungLabelZahlenLeiste;

        mBmp5Col=BitmapFactory.decodeResource(res, R.drawable.fuenf_column, o);
        // Reuses the aspect variable for the five-column image. The space for the bar is the width
        // to the right of the labels divided by one half-band.
        fQuotientBreiteVariationbuttonleisteHoeheFunktionsleiste =Double.valueOf(mBmp5Col.getWidth()).floatValue()/Double.valueOf(mBmp5Col.getHeight()).floatValue();
        fQuotientBreiteVBHoeheVBLA =(Double.valueOf(m_widthPixel).floatValue()-maxOffsetXRowsLines)/Double.valueOf(G.heightView*fFractionNumberRow).floatValue();
        // Same choice between width limit and height limit as for the variation bar.
        if (fQuotientBreiteVariationbuttonleisteHoeheFunktionsleiste >fQuotientBreiteVBHoeheVBLA)
        {
        	fBreiteButtonleiste=Double.valueOf(m_widthPixel).floatValue()-maxOffsetXRowsLines;
        }
        else
        {
        	fHoeheButtonleiste=Double.valueOf(G.heightView*fFractionNumberRow).floatValue();
            fBreiteButtonleiste =Double.valueOf(fHoeheButtonleiste*fQuotientBreiteVariationbuttonleisteHoeheFunktionsleiste).floatValue();
        }

        //Verkleinere die Leiste abhängig von der Bildschirmbreite
        if (m_widthPixel>=800)
		{
            fBreiteButtonleiste=0.7f*fBreiteButtonleiste;
		}
		else
		{
            fBreiteButtonleiste=0.9f*fBreiteButtonleiste;
		}

        // Centres the label column and the bar together as one group.
        fDeltaXZentrierungReiheLinieGruppe =Double.valueOf(Double.valueOf(m_widthPixel).floatValue()-maxOffsetXRowsLines-fBreiteButtonleiste).floatValue()/2.0f;        
        m_fOffsetXLabelRows=fDeltaXZentrierungReiheLinieGruppe;
        m_fOffsetXLabelColumns=fDeltaXZentrierungReiheLinieGruppe;

        //Die Reihenleiste nimmt 5/6 der Linienleistenbreite ein und ist rechtsbündig
        mBmp6Row=BitmapFactory.decodeResource(res, R.drawable.sechs_row, o);
		// The rows bar is 5/6 of the column bar, and offsetXRowButtonRow adds the missing 1/6 so
		// both bars end at the same right edge. Example: a 600 px bar gives a rows bar of 500 that
		// starts 100 px further right.
		widthReiheLeiste=Double.valueOf(5.0f*fBreiteButtonleiste/6.0f).intValue();
		heightReiheLeiste=Double.valueOf(5.0f*fBreiteButtonleiste/6.0f*mBmp6Row.getHeight()/mBmp6Row.getWidth()).intValue();
        offsetXRowButtonRow = fBreiteButtonleiste/6.0f+maxOffsetXRowsLines+ fDeltaXZentrierungReiheLinieGruppe;
        fDeltaYZentrierungReiheLeiste=(Double.valueOf(G.heightView*fFractionNumberRow).floatValue()-Double.valueOf(heightReiheLeiste).floatValue())/2.0f;
        // The rows bar is centred vertically in the first half using its own height.
        offsetYRowButtonRow = Double.valueOf(((GetFractionVertikalArea(EnumVariationctorActivityYOffset.boardsizeeinst) + m_fFractionStaticText) * G.heightView)).floatValue() + fDeltaYZentrierungReiheLeiste;
        btnButtonInfoCanvas=new ButtonInfoCanvas();
        btnButtonInfoCanvas.m_strButtonID="row";
        btnButtonInfoCanvas.m_dOffsetX = offsetXRowButtonRow;
        btnButtonInfoCanvas.m_dOffsetY = offsetYRowButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthReiheLeiste;
        btnButtonInfoCanvas.m_nHoehe=heightReiheLeiste;
        m_listButtonInfo.add(btnButtonInfoCanvas);

        // All row images are scaled to this single region, so the region stays fixed when
        // G.CntReihe changes.
        mBmp6Row=G.getResizedBitmap (mBmp6Row, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

        mBmp7Row=BitmapFactory.decodeResource(res, R.drawable.sieben_row, o);
        mBmp7Row=G.getResizedBitmap (mBmp7Row, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

        mBmp8Row=BitmapFactory.decodeResource(res, R.drawable.acht_row, o);
        mBmp8Row=G.getResizedBitmap (mBmp8Row, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
        
        mBmp9Row=BitmapFactory.decodeResource(res, R.drawable.neun_row, o);
        mBmp9Row=G.getResizedBitmap (mBmp9Row, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

        mBmp10Row=BitmapFactory.decodeResource(res, R.drawable.zehn_row, o);
        mBmp10Row=G.getResizedBitmap (mBmp10Row, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

		widthLinieLeiste=Double.valueOf(fBreiteButtonleiste).intValue();
        heightLinieLeiste=Double.valueOf(mBmp5Col.getHeight()*fBreiteButtonleiste/mBmp5Col.getWidth()).intValue();
        offsetXColButtonRow = maxOffsetXRowsLines + fDeltaXZentrierungReiheLinieGruppe;
        // The column bar reuses the rows bar's centring delta, which was computed from
        // heightReiheLeiste, and sits in the second half.
        offsetYColButtonRow = Double.valueOf(((GetFractionVertikalArea (EnumVariationctorActivityYOffset.boardsizeeinst)+ m_fFractionStaticText+fFractionNumberRow) * G.heightView)).floatValue() + fDeltaYZentrierungReiheLeiste;
        btnButtonInfoCanvas=new ButtonInfoCanvas();
        btnButtonInfoCanvas.m_strButtonID="col";
        btnButtonInfoCanvas.m_dOffsetX = offsetXColButtonRow;
        btnButtonInfoCanvas.m_dOffsetY = offsetYColButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthLinieLeiste;
        btnButtonInfoCanvas.m_nHoehe=heightLinieLeiste;
        m_listButtonInfo.add(btnButtonInfoCanvas);
        // The column images likewise share one region, whatever G.CntLinie is.
        mBmp5Col=G.getResizedBitmap (mBmp5Col, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

        mBmp6Col=BitmapFactory.decodeResource(res, R.drawable.sechs_column, o);
        mBmp6Col=G.getResizedBitmap (mBmp6Col, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
        
        mBmp7Col=BitmapFactory.decodeResource(res, R.drawable.sieben_column, o);
        mBmp7Col=G.getResizedBitmap (mBmp7Col, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
        
        mBmp8Col=BitmapFactory.decodeResource(res, R.drawable.acht_column, o);
        mBmp8Col=G.getResizedBitmap (mBmp8Col, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
        
        mBmp9Col=BitmapFactory.decodeResource(res, R.drawable.neun_column, o);
        mBmp9Col=G.getResizedBitmap (mBmp9Col, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

        mBmp10Col=BitmapFactory.decodeResource(res, R.drawable.zehn_column, o);
        mBmp10Col=G.getResizedBitmap (mBmp10Col, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

		m_strLabelFigurePlacementArea = getResources().getString(R.string.figurenplatzierung);
		fWidth = mStaticTextPaint.measureText(m_strLabelFigurePlacementArea);
		m_fOffsetXLabelFigurePlacementArea = Double.valueOf((m_widthPixel - fWidth) / 2.0f).floatValue();
		// The placement label sits at the top of the band that starts at fraction 0.25.
		m_fOffsetYLabelFigurePlacementArea = Double.valueOf(((GetFractionVertikalArea(EnumVariationctorActivityYOffset.figureplacement) + m_fFractionStaticText) * G.heightView) - mStaticTextPaint.descent()).floatValue();
        
        //Initialisiere Schachfigur-Bilddaten
        fHeightBoardArea = Double.valueOf(G.heightView * (m_fFractionFigurePlacementArea - m_fFractionStaticText)).floatValue();
        // The board gets the placement band minus its text strip.
        fQuotientBreiteHoeheBoardArea =Double.valueOf(m_widthPixel).floatValue()/Double.valueOf(fHeightBoardArea).floatValue();
        // The board aspect adds 0.8888889 of a square to each dimension for the border strips; a
        // board of 5 columns and 10 rows gives 5.889 / 10.889 ≈ 0.54.
        fQuotientBreiteHoeheBrett =Double.valueOf(G.CntLinie+0.8888889f).floatValue()/Double.valueOf(G.CntReihe+0.8888889f).floatValue();
        // Example with 720 px of width and a 632.4 px area: an 8 by 8 board has aspect 1, which is
        // below 1.14, so it is limited by height. The board is then 632.4 by 632.4 and a square is
        // 632.4 / 8.889 ≈ 71 px.
        if (fQuotientBreiteHoeheBrett >fQuotientBreiteHoeheBoardArea)
        {
        	fBreiteBoard =Double.valueOf(m_widthPixel).floatValue();
        	fHoeheBoard =Double.valueOf(fBreiteBoard/fQuotientBreiteHoeheBrett).floatValue();
        }
        else
        {
        	fHoeheBoard =fHeightBoardArea;
            fBreiteBoard =Double.valueOf(fHoeheBoard*fQuotientBreiteHoeheBrett).floatValue();
        }

        // On screens of 800 px or more the board shrinks to 98% before the square size is taken.
        if (m_widthPixel>=800)
		{
            fBreiteBoard=0.98f*fBreiteBoard;
		}

		widthField=Double.valueOf(fBreiteBoard/(Double.valueOf(G.CntLinie).floatValue()+0.8888889f)).intValue();
            
        // The array size of 50 must cover every index G.HoleBitmapIdxZurPosition can return.
        m_arBmpFiguren= new Bitmap[50]; //Kontrolliere die Initialisierung, wenn zusätzliche Spielsteine für komplexere Schachvarianten hinzugekommen sind
        for (int i=0; i<= 49; i++) {
			// The image source depends on G.enumBoardVisualisation: doppelfigur uses
			// G.Schachfeld2ResID and the other modes use G.SchachfeldResID, and both need 50
			// entries.
			if (G.enumBoardVisualisation == EnumBoardVisualisation.doppelfigur) {
				m_arBmpFiguren[i] = BitmapFactory.decodeResource(res, G.Schachfeld2ResID[i], o);
			} else {
				m_arBmpFiguren[i] = BitmapFactory.decodeResource(res, G.SchachfeldResID[i], o);
			}
            m_arBmpFiguren[i]=G.getResizedBitmap (m_arBmpFiguren[i], widthField, widthField);

			//Drehe die Figuren bei gedrehter Darstellung um 180 Grad
			if ((G.enumBoardVisualisation == EnumBoardVisualisation.schwarz_gedreht) && (i >= 4) && (i % 4 <= 1)) {
				m_arBmpFiguren[i] = G.getRotatedBitmap(m_arBmpFiguren[i], 180);
			}
        }
 
        // Ten border images per side, one for each possible column or row up to 10.
        m_arBmpBorduereOben= new Bitmap[10];
        m_arBmpBorduereUnten= new Bitmap[10];
        m_arBmpBorduereLinks= new Bitmap[10];
        m_arBmpBorduereRechts= new Bitmap[10];
        for (int i=0; i<=9; i++) {
            m_arBmpBorduereUnten[i]=BitmapFactory.decodeResource(res,G.BorduereUntenResID[i]);
            // The height of the horizontal strip comes from the first bottom image's aspect, is
            // applied to all ten images and is scaled to one square width; integer arithmetic
            // truncates it.
            if (i==0) {
            	int nWidthBorduereHorizontal=m_arBmpBorduereUnten[0].getWidth();
            	int nHeightBorduereHorizontal=m_arBmpBorduereUnten[0].getHeight();
            	nNewHeightBorduereHorizontal=Double.valueOf(widthField*nHeightBorduereHorizontal/nWidthBorduereHorizontal).intValue();
            }
            m_arBmpBorduereUnten[i]=G.getResizedBitmap (m_arBmpBorduereUnten[i], nNewHeightBorduereHorizontal, widthField);
          
            // Outside zwei_spieler mode the top and right strips use their own images. In
            // zwei_spieler mode they are the bottom and left images turned 180 degrees.
            if (G.enumSpielmodus!=EnumSpielmodus.zwei_spieler)
            {
            	m_arBmpBorduereOben[i]=BitmapFactory.decodeResource(res,G.BorduereObenResID[i]);            
            	m_arBmpBorduereOben[i]=G.getResizedBitmap (m_arBmpBorduereOben[i], nNewHeightBorduereHorizontal, widthField);
            }
            else
            {
            	m_arBmpBorduereOben[i]=BitmapFactory.decodeResource(res,G.BorduereUntenResID[i]);            
            	m_arBmpBorduereOben[i]=G.getResizedBitmap (m_arBmpBorduereOben[i], nNewHeightBorduereHorizontal, widthField);
            	m_arBmpBorduereOben[i]=G.getRotatedBitmap(m_arBmpBorduereOben[i], 180);
            }
          
            m_arBmpBorduereLinks[i]=BitmapFactory.decodeResource(res,G.BorduereLinksResID[i]);
            // The width of the vertical strip is taken the same way from the first left image,
            // with a height of one square.
            if (i==0) {
            	int nWidthBorduereVertikal=m_arBmpBorduereLinks[0].getWidth();
            	int nHeightBorduereVertikal=m_arBmpBorduereLinks[0].getHeight();
            	nNewWidthBorduereVertikal=Double.valueOf(widthField*nWidthBorduereVertikal/nHeightBorduereVertikal).intValue();
            }
            m_arBmpBorduereLinks[i]=G.getResizedBitmap (m_arBmpBorduereLinks[i], widthField, nNewWidthBorduereVertikal);
         
            
            if (G.enumSpielmodus!=EnumSpielmodus.zwei_spieler)
            {
            	m_arBmpBorduereRechts[i]=BitmapFactory.decodeResource(res,G.BorduereRechtsResID[i]);
            	m_arBmpBorduereRechts[i]=G.getResizedBitmap (m_arBmpBorduereRechts[i], widthField, nNewWidthBorduereVertikal);
            }
            else
            {
            	m_arBmpBorduereRechts[i]=BitmapFactory.decodeResource(res,G.BorduereLinksResID[i]);
            	m_arBmpBorduereRechts[i]=G.getResizedBitmap (m_arBmpBorduereRechts[i], widthField, nNewWidthBorduereVertikal);
            	m_arBmpBorduereRechts[i]=G.getRotatedBitmap(m_arBmpBorduereRechts[i], 180);
            }
        }
         
        // Corners become squares whose side is the height of the horizontal strip.
        m_BmpBorduereEckeLinksOben=BitmapFactory.decodeResource(res,R.drawable.borduere_ecke_links_oben,o);
        m_BmpBorduereEckeLinksOben=G.getResizedBitmap (m_BmpBorduereEckeLinksOben, nNewHeightBorduereHorizontal, nNewHeightBorduereHorizontal);

        m_BmpBorduereEckeLinksUnten=BitmapFactory.decodeResource(res,R.drawable.borduere_ecke_links_unten,o);
        m_BmpBorduereEckeLinksUnten=G.getResizedBitmap (m_BmpBorduereEckeLinksUnten, nNewHeightBorduereHorizontal, nNewHeightBorduereHorizontal);

        m_BmpBorduereEckeRechtsOben=BitmapFactory.decodeResource(res,R.drawable.borduere_ecke_rechts_oben,o);
        m_BmpBorduereEckeRechtsOben=G.getResizedBitmap (m_BmpBorduereEckeRechtsOben, nNewHeightBorduereHorizontal, nNewHeightBorduereHorizontal);

        m_BmpBorduereEckeRechtsUnten=BitmapFactory.decodeResource(res,R.drawable.borduere_ecke_rechts_unten,o);
        m_BmpBorduereEckeRechtsUnten=G.getResizedBitmap (m_BmpBorduereEckeRechtsUnten, nNewHeightBorduereHorizontal, nNewHeightBorduereHorizontal);
 
        //Initialisiere die Bilddaten für die Figurenplatzierung
        m_BmpPlaceFigureWeiss = BitmapFactory.decodeResource(res, R.drawable.place_figure_weiss, o);
        m_BmpPlaceFigureWeiss = G.getResizedBitmap(m_BmpPlaceFigureWeiss, widthField, widthField);

        m_BmpPlaceFigureSchwarz = BitmapFactory.decodeResource(res, R.drawable.place_figure_schwarz, o);
        m_BmpPlaceFigureSchwarz = G.getResizedBitmap(m_BmpPlaceFigureSchwarz, widthField, widthField);
        
        //Initialisiere die Koordinaten der Schachfeldkoordinaten
        m_nSchachfeldBreite =m_arBmpFiguren[0].getWidth();
        m_nSchachfeldHoehe =m_arBmpFiguren[0].getHeight();
        // The real board width counts the columns plus two left-strip widths. The origin is
        // centred on that width and then moved right by one strip.
        float fWidthBoardReal =Double.valueOf(G.CntLinie *m_nSchachfeldBreite+m_arBmpBorduereLinks[0].getWidth()*2).floatValue();
        m_dOffsetXSchachbrett = Double.valueOf((m_widthPixel - fWidthBoardReal) / 2.0f + m_arBmpBorduereLinks[0].getWidth()).floatValue();
		// The origin's y is the top of row 0: the band top plus the text strip, plus (rows − 1)
		// squares and the height of the top strip.
		m_dOffsetYSchachbrett = Double.valueOf((GetFractionVertikalArea(EnumVariationctorActivityYOffset.figureplacement) + m_fFractionStaticText) * G.heightView).floatValue() + (G.CntReihe - 1) * m_nSchachfeldHoehe + m_arBmpBorduereOben[0].getHeight();
		float fHeightBoardReal=Double.valueOf(G.CntReihe*m_nSchachfeldHoehe+m_arBmpBorduereOben[0].getHeight()*2).floatValue();
        // It is then centred in the rest of the band by half the leftover height, which is
        // computed from the rows plus two top-strip heights.
        fDeltaYZentrierungSchachbrett=((m_fFractionFigurePlacementArea -m_fFractionStaticText)*Double.valueOf(G.heightView).floatValue()-fHeightBoardReal)/2.0f;
        m_dOffsetYSchachbrett += fDeltaYZentrierungSchachbrett;
 
        //Create buttons for the piece images for selection
        mBmpTurm=BitmapFactory.decodeResource(res, R.drawable.turmwaufs, o);  
        // The Turm image is decoded first only to measure the pool's aspect, and is decoded again
        // below for the chosen visualisation.
        fHeightFigurePoolArea =Double.valueOf(G.heightView*m_fFractionFigurePoolArea).floatValue();
        fQuotientBreiteHoeheFigurePoolArea =Double.valueOf(m_widthPixel).floatValue()/Double.valueOf(fHeightFigurePoolArea).floatValue();
        // The pool's aspect is that of ten Turm images side by side.
        fQuotientBreiteHoeheFigurePool =Double.valueOf(mBmpTurm.getWidth()*10).floatValue()/Double.valueOf(mBmpTurm.getHeight()).floatValue();
        if (fQuotientBreiteHoeheFigurePool >fQuotientBreiteHoeheFigurePoolArea)
        {
        	fWidthFigurePool =Double.valueOf(m_widthPixel).floatValue();
        	fHeightFigurePool =Double.valueOf(fWidthFigurePool/fQuotientBreiteHoeheFigurePool).floatValue();
        }
        else
        {
        	fHeightFigurePool = Double.valueOf(fHeightFigurePoolArea).floatValue();
        	fWidthFigurePool = Double.valueOf(fHeightFigurePool*fQuotientBreiteHoeheFigurePool).floatValue();
        }

        if (m_widthPixel>=800)
		{
            fWidthFigurePool =0.7f* fWidthFigurePool;
		}
		else
		{
			fWidthFigurePool=0.99f*fWidthFigurePool;
		}

		// Each of the ten buttons gets a tenth of the pool width, and the height follows the Turm
		// image using integer arithmetic.
		widthFigurButton=Double.valueOf(fWidthFigurePool /10).intValue();
        heightButton=Double.valueOf(mBmpTurm.getHeight()*widthFigurButton/mBmpTurm.getWidth()).intValue();

		// The start x uses integer arithmetic, so an odd leftover loses half a pixel.
		offsetXFigurButtonRow=Double.valueOf((m_widthPixel - widthFigurButton * 10) / 2);
		// The pool band starts at fraction 0.8, and the row is centred vertically in it using
		// fHeightFigurePool.
		offsetYFigurButtonRow = Double.valueOf((GetFractionVertikalArea(EnumVariationctorActivityYOffset.figurepool) * G.heightView)).floatValue();
        fDeltaYZentrierungFigurePool =(Double.valueOf(m_fFractionFigurePoolArea *G.heightView).floatValue()- fHeightFigurePool)/2.0f;
        offsetYFigurButtonRow+=fDeltaYZentrierungFigurePool;

		// doppelfigur selects the alternative image set for every pool piece, matching the board
		// images chosen above.
		if (G.enumBoardVisualisation != EnumBoardVisualisation.doppelfigur) {
			mBmpTurm = BitmapFactory.decodeResource(res, R.drawable.turmwaufs, o);
		} else {
			mBmpTurm = BitmapFactory.decodeResource(res, R.drawable.turmwaufs2, o);
		}
        btnButtonInfoCanvas=new ButtonInfoCanvas();
        btnButtonInfoCanvas.m_strButtonID="turm";
        btnButtonInfoCanvas.m_dOffsetX = (float)offsetXFigurButtonRow;
        btnButtonInfoCanvas.m_dOffsetY = (float)offsetYFigurButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthFigurButton;
        btnButtonInfoCanvas.m_nHoehe=heightButton;
        m_listButtonInfo.add(btnButtonInfoCanvas);

        mBmpTurm=G.getResizedBitmap (mBmpTurm, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

		if (G.enumBoardVisualisation != EnumBoardVisualisation.doppelfigur) {
			mBmpSpringer = BitmapFactory.decodeResource(res, R.drawable.springerwaufs, o);
		} else {
			mBmpSpringer = BitmapFactory.decodeResource(res, R.drawable.springerwaufs2, o);
		}
        btnButtonInfoCanvas=new ButtonInfoCanvas();
        btnButtonInfoCanvas.m_strButtonID="springer";
        // Pool buttons sit edge to edge with no gap: button k starts k button widths from the
        // start of the row.
        btnButtonInfoCanvas.m_dOffsetX = (float)(Double.valueOf(widthFigurButton*1)+offsetXFigurButtonRow);
        btnButtonInfoCanvas.m_dOffsetY = (float)offsetYFigurButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthFigurButton;
        btnButtonInfoCanvas.m_nHoehe=heightButton;
        m_listButtonInfo.add(btnButtonInfoCanvas);
        mBmpSpringer=G.getResizedBitmap (mBmpSpringer, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
       
		if (G.enumBoardVisualisation != EnumBoardVisualisation.doppelfigur) {
			mBmpLaeufer= BitmapFactory.decodeResource(res, R.drawable.laeuferwaufs, o);
		} else {
			mBmpLaeufer=BitmapFactory.decodeResource(res, R.drawable.laeuferwaufs2, o);
		}
        btnButtonInfoCanvas=new ButtonInfoCanvas();
        btnButtonInfoCanvas.m_strButtonID="laeufer";
        btnButtonInfoCanvas.m_dOffsetX = (float)(Double.valueOf(widthFigurButton*2)+offsetXFigurButtonRow);
        btnButtonInfoCanvas.m_dOffsetY = (float)offsetYFigurButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthFigurButton;
        btnButtonInfoCanvas.m_nHoehe=heightButton;
        m_listButtonInfo.add(btnButtonInfoCanvas);
        mBmpLaeufer=G.getResizedBitmap (mBmpLaeufer, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
 
		if (G.enumBoardVisualisation != EnumBoardVisualisation.doppelfigur) {
			mBmpDame=BitmapFactory.decodeResource(res, R.drawable.damewaufs, o);
		} else {
			mBmpDame=BitmapFactory.decodeResource(res, R.drawable.damewaufs2, o);
		}        
        btnButtonInfoCanvas=new ButtonInfoCanvas();
        btnButtonInfoCanvas.m_strButtonID="dame";
        btnButtonInfoCanvas.m_dOffsetX = (float)(Double.valueOf(widthFigurButton*3)+offsetXFigurButtonRow);
        btnButtonInfoCanvas.m_dOffsetY = (float)offsetYFigurButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthFigurButton;
        btnButtonInfoCanvas.m_nHoehe=heightButton;
        m_listButtonInfo.add(btnButtonInfoCanvas);
        mBmpDame=G.getResizedBitmap (mBmpDame, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
 
		if (G.enumBoardVisualisation != EnumBoardVisualisation.doppelfigur) {
			mBmpKoenig= BitmapFactory.decodeResource(res, R.drawable.koenigwaufs, o);
		} else {
			mBmpKoenig= BitmapFactory.decodeResource(res, R.drawable.koenigwaufs2, o);
		}            
        btnButtonInfoCanvas=new ButtonInfoCanvas();
        btnButtonInfoCanvas.m_strButtonID="koenig";
        btnButtonInfoCanvas.m_dOffsetX = (float)(Double.valueOf(widthFigurButton*4)+offsetXFigurButtonRow);
        btnButtonInfoCanvas.m_dOffsetY = (float)offsetYFigurButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthFigurButton;
        btnButtonInfoCanvas.m_nHoehe=heightButton;
        m_listButtonInfo.add(btnButtonInfoCanvas);
        mBmpKoenig=G.getResizedBitmap (mBmpKoenig, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

		if (G.enumBoardVisualisation != EnumBoardVisualisation.doppelfigur) {
			mBmpNarr= BitmapFactory.decodeResource(res, R.drawable.narrwaufw, o);
		} else {
			mBmpNarr= BitmapFactory.decodeResource(res, R.drawable.narrwaufw2, o);
		}            
        btnButtonInfoCanvas=new ButtonInfoCanvas();
        btnButtonInfoCanvas.m_strButtonID="narr";
        btnButtonInfoCanvas.m_dOffsetX = (float)(Double.valueOf(widthFigurButton*5)+offsetXFigurButtonRow);
        btnButtonInfoCanvas.m_dOffsetY = (float)offsetYFigurButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthFigurButton;
        btnButtonInfoCanvas.m_nHoehe=heightButton;
        m_listButtonInfo.add(btnButtonInfoCanvas);
        mBmpNarr=G.getResizedBitmap (mBmpNarr, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

		if (G.enumBoardVisualisation != EnumBoardVisualisation.doppelfigur) {
			mBmpSuperspringer= BitmapFactory.decodeResource(res, R.drawable.superspringerwaufw, o);
		} else {
			mBmpSuperspringer= BitmapFactory.decodeResource(res, R.drawable.superspringerwaufw2, o);
		}            
        btnButtonInfoCanvas=new ButtonInfoCanvas();
        btnButtonInfoCanvas.m_strButtonID="superspringer";
        btnButtonInfoCanvas.m_dOffsetX = (float)(Double.valueOf(widthFigurButton*6)+offsetXFigurButtonRow);
        btnButtonInfoCanvas.m_dOffsetY = (float)offsetYFigurButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthFigurButton;
        btnButtonInfoCanvas.m_nHoehe=heightButton;
        m_listButtonInfo.add(btnButtonInfoCanvas);
        mBmpSuperspringer=G.getResizedBitmap (mBmpSuperspringer, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
 
		if (G.enumBoardVisualisation != EnumBoardVisualisation.doppelfigur) {
			mBmpSpringerlaeufer = BitmapFactory.decodeResource(res, R.drawable.springerlaeuferwaufw, o);
		} else {
			mBmpSpringerlaeufer = BitmapFactory.decodeResource(res, R.drawable.springerlaeuferwaufw2, o);
		}                
        btnButtonInfoCanvas=new ButtonInfoCanvas();
        btnButtonInfoCanvas.m_strButtonID="springerlaeufer";
        btnButtonInfoCanvas.m_dOffsetX = (float)(Double.valueOf(widthFigurButton*7)+offsetXFigurButtonRow);
        btnButtonInfoCanvas.m_dOffsetY = (float)offsetYFigurButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthFigurButton;
        btnButtonInfoCanvas.m_nHoehe=heightButton;
        m_listButtonInfo.add(btnButtonInfoCanvas);
        mBmpSpringerlaeufer=G.getResizedBitmap(mBmpSpringerlaeufer, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
	            
		if (G.enumBoardVisualisation != EnumBoardVisualisation.doppelfigur) {
			mBmpTurmspringer= BitmapFactory.decodeResource(res, R.drawable.turmspringerwaufw, o);
		} else {
			mBmpTurmspringer= BitmapFactory.decodeResource(res, R.drawable.turmspringerwaufw2, o);
		}                
        btnButtonInfoCanvas=new ButtonInfoCanvas();
        btnButtonInfoCanvas.m_strButtonID="turmspringer";
        btnButtonInfoCanvas.m_dOffsetX = (float)(Double.valueOf(widthFigurButton*8)+offsetXFigurButtonRow);
        btnButtonInfoCanvas.m_dOffsetY = (float)offsetYFigurButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthFigurButton;
        btnButtonInfoCanvas.m_nHoehe=heightButton;
        m_listButtonInfo.add(btnButtonInfoCanvas);
        mBmpTurmspringer=G.getResizedBitmap (mBmpTurmspringer, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
 
		if (G.enumBoardVisualisation != EnumBoardVisualisation.doppelfigur) {
			mBmpMaharadscha= BitmapFactory.decodeResource(res, R.drawable.kardinalwaufw, o);
		} else {
			mBmpMaharadscha= BitmapFactory.decodeResource(res, R.drawable.kardinalwaufw2, o);
		}                
        btnButtonInfoCanvas=new ButtonInfoCanvas();
        btnButtonInfoCanvas.m_strButtonID="maharadscha";
        btnButtonInfoCanvas.m_dOffsetX = (float)(Double.valueOf(widthFigurButton*9)+offsetXFigurButtonRow);
        btnButtonInfoCanvas.m_dOffsetY = (float)offsetYFigurButtonRow;
        btnButtonInfoCanvas.m_nBreite=widthFigurButton;
        btnButtonInfoCanvas.m_nHoehe=heightButton;
        m_listButtonInfo.add(btnButtonInfoCanvas);
        mBmpMaharadscha=G.getResizedBitmap (mBmpMaharadscha, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);

        //Initialisiere den Rahmen für die selektierte Spielfigur
        m_BmpRahmenSelectedFigur = BitmapFactory.decodeResource(res, R.drawable.figurrahmen, o);  
        // The frame takes the size of the last pool button, which every pool button shares.
        m_BmpRahmenSelectedFigur = G.getResizedBitmap(m_BmpRahmenSelectedFigur, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
        // The selection defaults to K and the frame is placed on its button. This also happens
        // after every board resize.
        m_strSelectedFigurTyp = "K";
        GetOffsetsRahmenSelectedFigur();
 
        mBmpBtnApply=BitmapFactory.decodeResource(res, R.drawable.btn_variationconstructor_apply, o);
        // Apply and Help are 60% of the function band's height on wide screens and 80% otherwise,
        // with widths taken from each image's aspect.
        fHeight= Double.valueOf(m_fFractionFunctionButtonArea *G.heightView).floatValue();
        if (m_widthPixel>=800)
        {
        	fHeight=0.6f*fHeight;
        }
		else
		{
			fHeight=0.8f*fHeight;
		}                
        fWidth=Double.valueOf(mBmpBtnApply.getWidth()).floatValue()*fHeight/Double.valueOf(mBmpBtnApply.getHeight()).floatValue();
        widthButton=Double.valueOf(fWidth).intValue();
        heightButton=Double.valueOf(fHeight).intValue();
        btnButtonInfoCanvas=new ButtonInfoCanvas();
        btnButtonInfoCanvas.m_strButtonID="btn_apply";
        // Apply sits at 70% of the width and Help at 10%, and both are centred in the band that
        // starts at fraction 0.9.
        btnButtonInfoCanvas.m_dOffsetX=Double.valueOf(0.7*m_widthPixel).floatValue();
        btnButtonInfoCanvas.m_dOffsetY=Double.valueOf(GetFractionVertikalArea (EnumVariationctorActivityYOffset.functionbutton)*G.heightView).floatValue();     
        fDeltaYZentrierungFunctionButton=(m_fFractionFunctionButtonArea *Double.valueOf(G.heightView).floatValue()-fHeight)/2.0f;
        btnButtonInfoCanvas.m_dOffsetY+=fDeltaYZentrierungFunctionButton;
        btnButtonInfoCanvas.m_nBreite=widthButton; 
        btnButtonInfoCanvas.m_nHoehe=heightButton;
		m_listButtonInfo.add(btnButtonInfoCanvas);
        mBmpBtnApply=G.getResizedBitmap (mBmpBtnApply, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
        
        mBmpBtnApply_Pressed=BitmapFactory.decodeResource(res, R.drawable.btn_variationconstructor_apply_pressed, o);
        mBmpBtnApply_Pressed=G.getResizedBitmap (mBmpBtnApply_Pressed, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
        
        // Setting the states here clears any pressed look left over from before a relayout.
        enumBtnApplyZustand =EnumButtonZustand.aktiv;

        mBmpBtnHilfe=BitmapFactory.decodeResource(res, R.drawable.hilfe, o);
        // Help reuses fHeight and heightButton from Apply, so both buttons have the same height.
        fWidth=Double.valueOf(mBmpBtnHilfe.getWidth()).floatValue()*fHeight/Double.valueOf(mBmpBtnHilfe.getHeight()).floatValue();
        widthButton=Double.valueOf(fWidth).intValue();
        btnButtonInfoCanvas=new ButtonInfoCanvas();
        btnButtonInfoCanvas.m_strButtonID="btn_help";
        btnButtonInfoCanvas.m_dOffsetX = Double.valueOf(0.1*m_widthPixel).floatValue();
        btnButtonInfoCanvas.m_dOffsetY = Double.valueOf(GetFractionVertikalArea (EnumVariationctorActivityYOffset.functionbutton)*G.heightView).floatValue();     
		btnButtonInfoCanvas.m_dOffsetY+=fDeltaYZentrierungFunctionButton;
		btnButtonInfoCanvas.m_nBreite=widthButton; 
        btnButtonInfoCanvas.m_nHoehe=heightButton;
		m_listButtonInfo.add(btnButtonInfoCanvas);
        mBmpBtnHilfe=G.getResizedBitmap (mBmpBtnHilfe, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
        
        mBmpBtnHilfe_Pressed=BitmapFactory.decodeResource(res, R.drawable.hilfe_pressed, o);
        mBmpBtnHilfe_Pressed=G.getResizedBitmap (mBmpBtnHilfe_Pressed, btnButtonInfoCanvas.m_nHoehe, btnButtonInfoCanvas.m_nBreite);
        
        enumBtnHilfeZustand =EnumButtonZustand.aktiv;

	}
	
	/**
	 * Returns the top of a band as a share of G.heightView by adding the shares of the bands above
	 * it. With the default values these are 0, 0.1, 0.25, 0.8 and 0.9, and any other enum value
	 * gives −1.
	 */
	public float GetFractionVertikalArea (EnumVariationctorActivityYOffset enumVariationctorActivityYOffset)
	{
		float fYOffset;
		fYOffset=-1.0f;
		
		if (enumVariationctorActivityYOffset == EnumVariationctorActivityYOffset.variationeinst)
		{
			fYOffset=0.000f;
		}
		else if (enumVariationctorActivityYOffset == EnumVariationctorActivityYOffset.boardsizeeinst)
		{
			fYOffset=m_fFractionVariationEinstArea;
		}
		else if (enumVariationctorActivityYOffset == EnumVariationctorActivityYOffset.figureplacement)
		{
			fYOffset=m_fFractionVariationEinstArea+ m_fFractionBoardSizeEinstArea;
		}
		else if (enumVariationctorActivityYOffset == EnumVariationctorActivityYOffset.figurepool)
		{
			fYOffset=m_fFractionVariationEinstArea+ m_fFractionBoardSizeEinstArea+ m_fFractionFigurePlacementArea;
		}
		else if (enumVariationctorActivityYOffset == EnumVariationctorActivityYOffset.functionbutton)
		{
			fYOffset=m_fFractionVariationEinstArea+ m_fFractionBoardSizeEinstArea+ m_fFractionFigurePlacementArea+ m_fFractionFigurePoolArea;
		}
		
		return fYOffset;
	}
}
