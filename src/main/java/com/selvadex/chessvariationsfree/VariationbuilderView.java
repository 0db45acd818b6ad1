/*
 * Draws the menu for choosing how a chess variation is made: a full-screen background, three large
 * buttons stacked at one left offset, a smaller centred help button and, when G.IstAdVersion is
 * set, an overlay image beside the manual-build button. The constructor decodes and scales every
 * bitmap once and records each element's rectangle in the static m_listButtonInfo. onDraw walks
 * that list in order, and onTouchEvent passes it to G.HoleButtonIDCanvas to find which element was
 * tapped. A lifted finger on a button plays the click sound, flags that button as pressed and
 * starts a ticker thread. The ticker repaints, waits 200 ms through the UI-thread handler,
 * repaints again and then runs the button's action on the UI thread. The selection button instead
 * opens its file-picking dialog at once and uses its ticker only for the pressed look.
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
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by a VariationbuilderActivity: every context cast below assumes it, and any other
 * host would throw ClassCastException at the first cast.
 */
public class VariationbuilderView extends View{


	private Paint mLinePaint;
	private Bitmap mBmpHintergrund;
	private Bitmap mBmpBtnBuildRandomly;
	/**
	 * Each button's Zustand picks the bitmap onDraw paints: aktiv draws the normal image, while
	 * pressed draws the _Pressed image once and is then set back to aktiv by onDraw itself.
	 */
	private EnumButtonZustand enumBtnBuildRandomlyZustand;
	private Bitmap mBmpBtnBuildRandomly_Pressed;
	private Bitmap mBmpBtnBuildBySelection;
	private EnumButtonZustand enumBtnBuildBySelectionZustand;
	private Bitmap mBmpBtnBuildBySelection_Pressed;
	private Bitmap mBmpBtnBuildManually;
	private EnumButtonZustand enumBtnBuildManuallyZustand;
	private Bitmap mBmpBtnBuildManually_Pressed;
	private Bitmap mBmpNurInBezahlversion;
	/**
	 * Half the height difference between the overlay and the manual-build button, used to centre
	 * the overlay vertically on that button.
	 */
	private float m_fDeltaYZentrierungDoubleNurInBezahlversion;
	private float m_fOffsetYNurInBezahlversion;
	private float m_fOffsetXNurInBezahlversion;
	private Bitmap mBmpBtnHilfe;
	private EnumButtonZustand enumBtnHilfeZustand;
	private Bitmap mBmpBtnHilfe_Pressed;
	private Context m_Ctxt;
	/**
	 * Created while the view is being constructed, so it is bound to that thread's looper,
	 * normally the UI thread; the tickers repost themselves through it, which puts their second
	 * run and the actions it starts on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Shared by all four ticker runnables; it moves from initial to pressed to pressed_over and
	 * decides whether a ticker run reposts itself or fires its action.
	 */
	private EnumButtonPressedPhase enumButtonPressedPhase; 
	/**
	 * Static, so every instance shares it and each new construction replaces it. Insertion order
	 * is draw order: the background entry is added first so the buttons paint over it.
	 */
	public static List<ButtonInfoCanvas> m_listButtonInfo; 

	public VariationbuilderView(Context context, AttributeSet attributes) {
	    super(context, attributes);	    
		
	    requestFocus();
	    m_Ctxt = context;
	    mLinePaint = new Paint();
	    
        BitmapFactory.Options opts;
        opts = new BitmapFactory.Options();

        Resources res = getResources();
        // Horizontal sizes and offsets derive from the display width; vertical positions derive
        // from G.heightView.
        int widthPixel = getResources().getDisplayMetrics().widthPixels;
        
        
        m_listButtonInfo = new ArrayList<ButtonInfoCanvas>();
        
	    
        //Hintergrund
        
        mBmpHintergrund = BitmapFactory.decodeResource(res, R.drawable.hintergrund_variationsmodi, opts);
        ButtonInfoCanvas btnInfo;
        btnInfo = new ButtonInfoCanvas();
        btnInfo.m_strButtonID = "hintergrund";
        btnInfo.m_dOffsetX = 0;
        btnInfo.m_dOffsetY = 0;
	    btnInfo.m_nBreite =  widthPixel;
	    btnInfo.m_nHoehe =  G.heightView;
	    m_listButtonInfo.add(btnInfo);
	    // Stretched to exactly the display width by G.heightView, without keeping the source
	    // aspect ratio.
	    mBmpHintergrund = G.getResizedBitmap(mBmpHintergrund, btnInfo.m_nHoehe, btnInfo.m_nBreite);
        
        
        //Buttons
        
        
	    float offsetXButton = Double.valueOf(widthPixel * (0.1)).floatValue();
        // Buttons take 20% of the width on screens at least 800 px wide and 28% (0.2 x 1.4) on
        // narrower ones; for example 720 px gives 144 x 1.4, truncated to 201 px.
        int widthButton; 
	    if( widthPixel>=800){
	        widthButton = Double.valueOf(widthPixel * (0.2)).intValue(); 
	    }else{
	        widthButton = Double.valueOf(widthPixel * (0.2) * 1.4).intValue(); 
	    }
	    
	    
        //Button "build_randomly"

	    mBmpBtnBuildRandomly = BitmapFactory.decodeResource(res, R.drawable.build_variation_randomly, opts);
        btnInfo = new ButtonInfoCanvas();
        btnInfo.m_strButtonID = "btn_build_randomly";
        btnInfo.m_dOffsetX = offsetXButton;
	    // The first button sits at 13% of the view height on every screen; the later buttons use
	    // larger fractions on narrow screens, where the 28% buttons are also taller because height
	    // follows width.
	    btnInfo.m_dOffsetY = Double.valueOf(G.heightView * (0.13)).floatValue();
	    btnInfo.m_nBreite =  widthButton;
	    // Height keeps the source aspect ratio; the multiply and divide are int arithmetic, so the
	    // quotient is truncated before Double.valueOf sees it. A 400x100 source at width 160 gives
	    // 160*100/400 = 40.
	    btnInfo.m_nHoehe =  Double.valueOf(btnInfo.m_nBreite * mBmpBtnBuildRandomly.getHeight() / mBmpBtnBuildRandomly.getWidth() ).intValue();
	    m_listButtonInfo.add(btnInfo);
	    mBmpBtnBuildRandomly = G.getResizedBitmap(mBmpBtnBuildRandomly, btnInfo.m_nHoehe, btnInfo.m_nBreite);

	    enumBtnBuildRandomlyZustand = EnumButtonZustand.aktiv;
	    mBmpBtnBuildRandomly_Pressed = BitmapFactory.decodeResource(res, R.drawable.build_variation_randomly_pressed, opts);
	    // Normal and pressed bitmaps are scaled to the same rectangle, so swapping them in onDraw
	    // does not shift the image.
	    mBmpBtnBuildRandomly_Pressed = G.getResizedBitmap(mBmpBtnBuildRandomly_Pressed, btnInfo.m_nHoehe, btnInfo.m_nBreite);
        
	    
	    //Button "build by selection"

	    mBmpBtnBuildBySelection = BitmapFactory.decodeResource(res, R.drawable.select_variation_from_list, opts);
        btnInfo = new ButtonInfoCanvas();
        btnInfo.m_strButtonID = "btn_build_by_selection";
        btnInfo.m_dOffsetX = offsetXButton;
        
        if( widthPixel>=800){
            btnInfo.m_dOffsetY =  Double.valueOf(G.heightView * (0.22)).floatValue();
        }else{
            btnInfo.m_dOffsetY =  Double.valueOf(G.heightView * (0.25)).floatValue();
        }
        
	    btnInfo.m_nBreite =  widthButton;
	    btnInfo.m_nHoehe =  Double.valueOf(btnInfo.m_nBreite * mBmpBtnBuildBySelection.getHeight() / mBmpBtnBuildBySelection.getWidth() ).intValue();
	    m_listButtonInfo.add(btnInfo);
	    mBmpBtnBuildBySelection = G.getResizedBitmap(mBmpBtnBuildBySelection, btnInfo.m_nHoehe, btnInfo.m_nBreite);

	    enumBtnBuildBySelectionZustand = EnumButtonZustand.aktiv;
	    mBmpBtnBuildBySelection_Pressed = BitmapFactory.decodeResource(res, R.drawable.select_variation_from_list_pressed, opts);
	    mBmpBtnBuildBySelection_Pressed = G.getResizedBitmap(mBmpBtnBuildBySelection_Pressed, btnInfo.m_nHoehe, btnInfo.m_nBreite);


	    //Button "build manually"

	    mBmpBtnBuildManually = BitmapFactory.decodeResource(res, R.drawable.build_variation_manually, opts);
        btnInfo = new ButtonInfoCanvas();
        btnInfo.m_strButtonID = "btn_build_manually";
        btnInfo.m_dOffsetX = offsetXButton;
        
        if( widthPixel>=800){
            btnInfo.m_dOffsetY =  Double.valueOf(G.heightView * (0.31)).floatValue();
        }else{
            btnInfo.m_dOffsetY =  Double.valueOf(G.heightView * (0.37)).floatValue();
        }
        
	    btnInfo.m_nBreite =  widthButton;
	    btnInfo.m_nHoehe =  Double.valueOf(btnInfo.m_nBreite * mBmpBtnBuildManually.getHeight() / mBmpBtnBuildManually.getWidth() ).intValue();
	    m_listButtonInfo.add(btnInfo);
	    mBmpBtnBuildManually = G.getResizedBitmap(mBmpBtnBuildManually, btnInfo.m_nHoehe, btnInfo.m_nBreite);
	    
	    enumBtnBuildManuallyZustand = EnumButtonZustand.aktiv;
	    mBmpBtnBuildManually_Pressed = BitmapFactory.decodeResource(res, R.drawable.build_variation_manually_pressed, opts);
	    mBmpBtnBuildManually_Pressed = G.getResizedBitmap(mBmpBtnBuildManually_Pressed, btnInfo.m_nHoehe, btnInfo.m_nBreite);

	    // btnInfo still refers to the manual-build entry here, so the overlay is sized and placed
	    // from that button.
	    if( G.IstAdVersion ){
	        
	        //nur in Bezahlversion
	        
	        mBmpNurInBezahlversion = BitmapFactory.decodeResource(res, R.drawable.nur_in_bezahlversion_gruen, opts);
	        // The overlay is 2.5 times the button width, with height from the source aspect ratio,
	        // again in int arithmetic.
	        int nBreiteNurInBezahlversion = Double.valueOf(2.5 * btnInfo.m_nBreite ).intValue();
	        int nHoeheNurInBezahlversion = Double.valueOf(mBmpNurInBezahlversion.getHeight() * nBreiteNurInBezahlversion / mBmpNurInBezahlversion.getWidth()).intValue();
	        mBmpNurInBezahlversion = G.getResizedBitmap(mBmpNurInBezahlversion, nHoeheNurInBezahlversion, nBreiteNurInBezahlversion);
	        // Example: an overlay 100 px tall over a 40 px button gives (100 - 40) / 2 = 30 by
	        // integer division, so moving the overlay up by 30 centres it on the button.
	        m_fDeltaYZentrierungDoubleNurInBezahlversion = Double.valueOf((mBmpNurInBezahlversion.getHeight() - mBmpBtnBuildManually.getHeight()) /2 ).floatValue();
	        m_fOffsetYNurInBezahlversion = btnInfo.m_dOffsetY;
	        m_fOffsetYNurInBezahlversion -= m_fDeltaYZentrierungDoubleNurInBezahlversion;
	        m_fOffsetXNurInBezahlversion = btnInfo.m_dOffsetX;
	        float fFractionVorschubBmpNurInBezahlversion = (float)(1.0/12.0);
	        // Shifted left by a twelfth of its own width; a 400 px overlay starts about 33.3 px
	        // left of the button.
	        m_fOffsetXNurInBezahlversion -= Double.valueOf(mBmpNurInBezahlversion.getWidth() * fFractionVorschubBmpNurInBezahlversion).floatValue();
	        
	        
	    }

	    
	    
	    //Button "Hilfe"

	    mBmpBtnHilfe = BitmapFactory.decodeResource(res, R.drawable.hilfe, opts);
        btnInfo = new ButtonInfoCanvas();
        btnInfo.m_strButtonID = "btn_help";
        
        if( widthPixel>=800){
            btnInfo.m_dOffsetY =  Double.valueOf(G.heightView * (0.4)).floatValue();
        }else{
            btnInfo.m_dOffsetY =  Double.valueOf(G.heightView * (0.49)).floatValue();
        }
        
	    // The help button is half the normal width and centred under the others: with widthButton
	    // 160 and offset 80 it is 80 px wide at x = 80 + 0.5*(160 - 80) = 120.
	    btnInfo.m_nBreite =  Double.valueOf(widthButton * 0.5).intValue();
	    btnInfo.m_nHoehe =  Double.valueOf(btnInfo.m_nBreite * mBmpBtnHilfe.getHeight() / mBmpBtnHilfe.getWidth() ).intValue();
	    btnInfo.m_dOffsetX =  Double.valueOf(offsetXButton + 0.5*(widthButton - btnInfo.m_nBreite)).floatValue();
	    m_listButtonInfo.add(btnInfo);
	    mBmpBtnHilfe = G.getResizedBitmap(mBmpBtnHilfe, btnInfo.m_nHoehe, btnInfo.m_nBreite);

	    enumBtnHilfeZustand = EnumButtonZustand.aktiv;
	    mBmpBtnHilfe_Pressed = BitmapFactory.decodeResource(res, R.drawable.hilfe_pressed, opts);
	    mBmpBtnHilfe_Pressed = G.getResizedBitmap(mBmpBtnHilfe_Pressed, btnInfo.m_nHoehe, btnInfo.m_nBreite);

	}

	@Override
    protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);


		// Paint settings are reapplied on every draw; all bitmaps below are drawn with this paint.
		mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setAntiAlias(true); 
		
        mLinePaint.setTextSize(20);
		
		
		// Entries are drawn in list order, so the background, the first entry, lies under the
		// buttons.
		for(int i=0; i<m_listButtonInfo.size(); i++){
		    
		    if(m_listButtonInfo.get(i).m_strButtonID.compareTo("btn_build_randomly")==0){
		        
		        if( enumBtnBuildRandomlyZustand==EnumButtonZustand.aktiv ){
		            //Draw a bitmap on canvas.
		            canvas.drawBitmap(mBmpBtnBuildRandomly, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
		        }else if(enumBtnBuildRandomlyZustand==EnumButtonZustand.pressed){
		            // Setting the state back to aktiv during the draw shows the pressed image for
		            // this one frame only; the ticker's next repaint brings back the normal image.
		            enumBtnBuildRandomlyZustand = EnumButtonZustand.aktiv;
		            canvas.drawBitmap(mBmpBtnBuildRandomly_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
		        }
		        
		    }else if(m_listButtonInfo.get(i).m_strButtonID.compareTo("btn_build_by_selection")==0){
                
                if( enumBtnBuildBySelectionZustand==EnumButtonZustand.aktiv ){
                    //Draw a bitmap on canvas.
                    canvas.drawBitmap(mBmpBtnBuildBySelection, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
                }else if(enumBtnBuildBySelectionZustand==EnumButtonZustand.pressed){
                    // Same one-frame pressed look as the randomly button.
                    enumBtnBuildBySelectionZustand = EnumButtonZustand.aktiv;
                    canvas.drawBitmap(mBmpBtnBuildBySelection_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
                }
                
            }else if(m_listButtonInfo.get(i).m_strButtonID.compareTo("btn_build_manually")==0){
                if( enumBtnBuildManuallyZustand==EnumButtonZustand.aktiv ){
                    //Draw a bitmap on canvas.
                    canvas.drawBitmap(mBmpBtnBuildManually, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
                }else if(enumBtnBuildManuallyZustand==EnumButtonZustand.pressed){
                    enumBtnBuildManuallyZustand = EnumButtonZustand.aktiv;
                    canvas.drawBitmap(mBmpBtnBuildManually_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
                }
            }else if(m_listButtonInfo.get(i).m_strButtonID.compareTo("btn_help")==0){
                if( enumBtnHilfeZustand==EnumButtonZustand.aktiv ){
                    //Draw a bitmap on canvas.
                    canvas.drawBitmap(mBmpBtnHilfe, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
                }else if(enumBtnHilfeZustand==EnumButtonZustand.pressed){
                    enumBtnHilfeZustand = EnumButtonZustand.aktiv;
                    canvas.drawBitmap(mBmpBtnHilfe_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
                }
            }else if(m_listButtonInfo.get(i).m_strButtonID.compareTo("hintergrund")==0){
                canvas.drawBitmap(mBmpHintergrund, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
            }
		    
		}
		
		// Drawn after the loop so the overlay covers the manual-build button it was centred on.
		if( G.IstAdVersion ){
		    canvas.drawBitmap(mBmpNurInBezahlversion, m_fOffsetXNurInBezahlversion, m_fOffsetYNurInBezahlversion, mLinePaint);
		}

	}

	@Override 
	public boolean onTouchEvent (MotionEvent event){
		
		boolean bRet = false;
		int x1, y1; 
		Thread h;
        
		String strButtonID;

		// Returning true on ACTION_DOWN keeps the view receiving the rest of the gesture,
		// including the ACTION_UP that triggers the buttons.
		if( event.getAction() == MotionEvent.ACTION_DOWN){
	        bRet = true;
	    }
		    
	    if( event.getAction() == MotionEvent.ACTION_UP){
	        
	        bRet = true;

	        x1 = (int)event.getX();
	        y1 = (int)event.getY();
	        
	        // Only the four button IDs below cause an action; any other ID the lookup returns,
	        // including the background's, leaves the tap without effect.
	        strButtonID = G.HoleButtonIDCanvas(m_listButtonInfo, x1, y1);


	        if (strButtonID.compareTo("btn_build_randomly")==0){
               
	            // The click sound is optional: the activity may leave m_mpButtonClick null, in
	            // which case the tap is silent.
	            if( ((VariationbuilderActivity)m_Ctxt).m_mpButtonClick != null ){
	                ((VariationbuilderActivity)m_Ctxt).m_mpButtonClick.start();
	            }
	            	            
                // State and phase are set before the thread starts, so the ticker's first run sees
                // initial and repaints with the pressed image.
                enumBtnBuildRandomlyZustand = EnumButtonZustand.pressed;
                enumButtonPressedPhase = EnumButtonPressedPhase.initial;
	            
                h = new Thread(new CBuildRandomlyPressedPhaseTicker()); 
                h.start();

	        }
	        else if (strButtonID.compareTo("btn_build_by_selection")==0){
	            
	            if( ((VariationbuilderActivity)m_Ctxt).m_mpButtonClick != null ){
	                ((VariationbuilderActivity)m_Ctxt).m_mpButtonClick.start();
	            }
	            
                enumBtnBuildBySelectionZustand = EnumButtonZustand.pressed;
                enumButtonPressedPhase = EnumButtonPressedPhase.initial;
                
                // This ticker only animates the press; the selection work below runs at once on
                // the touch event rather than after the 200 ms delay.
                h = new Thread(new CButtonPressedPhaseTicker()); 
                h.start();
	            
		        ((VariationbuilderActivity)m_Ctxt).deleteFile(G.ACTUAL_GAME_SAVE);
		        ((VariationbuilderActivity)m_Ctxt).fileList = ((VariationbuilderActivity)m_Ctxt).fileList();
		        
		        int i;
		        int j;
		        j = 0;
		        // The first pass counts the open-game saves so the variation array can be sized
		        // exactly; for example five stored files of which two are open saves give an array
		        // of three.
		        for(i=0; i<((VariationbuilderActivity)m_Ctxt).fileList.length; i++){
                    
		            if(  ((VariationbuilderActivity)m_Ctxt).fileList[i].compareTo(G.OPEN_GAME_SAVE_1PLAYER)==0 
		              || ((VariationbuilderActivity)m_Ctxt).fileList[i].compareTo(G.OPEN_GAME_SAVE_2PLAYER)==0
		              || ((VariationbuilderActivity)m_Ctxt).fileList[i].compareTo(G.OPEN_GAME_SAVE_NETWORK)==0 ){
                        j = j+1;
                    }
                }
		        
                ((VariationbuilderActivity)m_Ctxt).fileVariationList = new String[((VariationbuilderActivity)m_Ctxt).fileList.length -j];

                j = 0;
                // The second pass copies every other file name, in fileList order, into the array;
                // j is the next free slot.
                for(i=0; i<((VariationbuilderActivity)m_Ctxt).fileList.length; i++){

                    if( ((VariationbuilderActivity)m_Ctxt).fileList[i].compareTo(G.OPEN_GAME_SAVE_1PLAYER)!=0 
                            && ((VariationbuilderActivity)m_Ctxt).fileList[i].compareTo(G.OPEN_GAME_SAVE_2PLAYER)!=0
                            && ((VariationbuilderActivity)m_Ctxt).fileList[i].compareTo(G.OPEN_GAME_SAVE_NETWORK)!=0 ){
                        ((VariationbuilderActivity)m_Ctxt).fileVariationList[j]=((VariationbuilderActivity)m_Ctxt).fileList[i];
                        j = j+1;
                    }
                }
		            
		          
   
                
                // The next activity is chosen now and kept in i2 so the dialog's click listener
                // can start it later.
                if( G.enumSpielmodus==EnumSpielmodus.zwei_spieler_netzwerk){
                    G.NetzwerkZustand = EnumNetzwerkZustand.variation_gewaehlt;
                    ((VariationbuilderActivity)m_Ctxt).i2 = new Intent(m_Ctxt, NetworkActivity.class);
                    
                }else{
                    ((VariationbuilderActivity)m_Ctxt).i2 = new Intent(m_Ctxt, GameActivity.class);
                }
                

                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(m_Ctxt);
                dlgAlert.setTitle( getResources().getString(R.string.waehlevariation));

                // If no variation files remain, the item list is empty and the dialog offers
                // nothing to pick.
                dlgAlert.setItems( ((VariationbuilderActivity)m_Ctxt).fileVariationList, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if( G.enumSpielmodus==EnumSpielmodus.zwei_spieler_netzwerk){
                            G.bInitialisiereGastgeberByTA3 = true;
                        }

                        ((VariationbuilderActivity)m_Ctxt).LadeKonfigurationsFile(((VariationbuilderActivity)m_Ctxt).fileVariationList[which]);
                        // Runs after the chosen configuration file is loaded; then the prepared
                        // activity is started and this one finished, so back does not return to
                        // this menu.
                        G.InitialisiereNichtOffenesSpiel();
                        ((VariationbuilderActivity)m_Ctxt).startActivity( ((VariationbuilderActivity)m_Ctxt).i2);
                        ((VariationbuilderActivity)m_Ctxt).finish();
                    }
                });
                dlgAlert.create().show();
   
 
	            
	        }
	        else if (strButtonID.compareTo("btn_build_manually")==0){
	    
	            if( ((VariationbuilderActivity)m_Ctxt).m_mpButtonClick != null ){
	                ((VariationbuilderActivity)m_Ctxt).m_mpButtonClick.start();
	            }

                enumBtnBuildManuallyZustand = EnumButtonZustand.pressed;
                enumButtonPressedPhase = EnumButtonPressedPhase.initial;
	    
                h = new Thread(new CBuildManuallyPressedPhaseTicker()); 
                h.start();
	            
	        }
            else if (strButtonID.compareTo("btn_help")==0){
                
                if( ((VariationbuilderActivity)m_Ctxt).m_mpButtonClick != null ){
                    ((VariationbuilderActivity)m_Ctxt).m_mpButtonClick.start();
                }

                enumBtnHilfeZustand = EnumButtonZustand.pressed;
                enumButtonPressedPhase = EnumButtonPressedPhase.initial;
    
                h = new Thread(new CHelpPressedPhaseTicker()); 
                h.start();
                
            }
	        
	        
	        
	    }
	    
	    return bRet;



		
	}


    
    
    /**
     * Action for the manual-build button, run on the UI thread after the press animation.
     */
    private class CHandlerBuildManually implements Runnable{

        public void run() {
            
            Intent i;
            // Only builds without ads open the constructor and close this screen; the ad build
            // shows a message dialog with an OK button and stays here.
            if( !G.IstAdVersion ){

                i = new Intent(m_Ctxt, VariationconstructorActivity.class);
                ((VariationbuilderActivity)m_Ctxt).startActivity(i);
                ((VariationbuilderActivity)m_Ctxt).finish();
                
            }else{
               
                AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(m_Ctxt);
                dlgAlert.setMessage(getResources().getString(R.string.funktionalitaetnurinbezahlversion));
                dlgAlert.setPositiveButton(getResources().getString(R.string.ok), null);
                dlgAlert.create().show();
                
                
            }
            
            
            
        }
        
    }
    

    
    
    
    
    private class CHandlerBuildRandomly implements Runnable{
        
        public void run() {
            
            // Creates the random variation, copies the start setup and then initialises the game,
            // in that order, before the next activity is started.
            G.KreiereVariationZufaellig();
            G.MacheKopieVonStartaufstellung();
            G.InitialisiereNichtOffenesSpiel();
            
            
            Intent i;
            
            // Network play goes to NetworkActivity after marking the variation as chosen; other
            // modes go straight to GameActivity. Either way this activity finishes.
            if( G.enumSpielmodus==EnumSpielmodus.zwei_spieler_netzwerk){
                G.NetzwerkZustand = EnumNetzwerkZustand.variation_gewaehlt;
                i = new Intent(m_Ctxt, NetworkActivity.class);
            }
            else
            {
                i = new Intent(m_Ctxt, GameActivity.class);
            }
            
            ((VariationbuilderActivity)m_Ctxt).startActivity(i);
            ((VariationbuilderActivity)m_Ctxt).finish();

            
        }
        
    }
    
    
    private class CHandlerHelp implements Runnable{
        
        public void run() {
            
            Intent i;

            // The page name is stored in G before HelpActivity starts. finish is not called, so
            // back returns to this menu.
            G.strURLHelp = "variationconstructionmode.html";
            
            i = new Intent(m_Ctxt, HelpActivity.class);
            ((VariationbuilderActivity)m_Ctxt).startActivity(i);
            
        }
        
    }
    
    
    
    
    /**
     * Runs twice. The first run, on the new thread, asks for a repaint showing the pressed image
     * and reposts itself to run 200 ms later on the handler's thread. The second run repaints the
     * normal image, ends the phase and launches the action.
     */
    private class CBuildRandomlyPressedPhaseTicker implements Runnable{
        
        public void run() {
            
            ((VariationbuilderActivity)m_Ctxt).runOnUiThread( new CRefreshView() );
            
            if( enumButtonPressedPhase==EnumButtonPressedPhase.initial ){
                
                enumButtonPressedPhase = EnumButtonPressedPhase.pressed;
                handler.postDelayed(this, 200);
                
            }else if( enumButtonPressedPhase==EnumButtonPressedPhase.pressed ){
                
                // pressed_over matches neither branch, so any later run of this ticker only
                // repaints and does nothing else.
                enumButtonPressedPhase = EnumButtonPressedPhase.pressed_over;
                ((VariationbuilderActivity)m_Ctxt).runOnUiThread( new CHandlerBuildRandomly() );
   

                            
            }
            
        }
        
    }
    
    
    /**
     * Same two-step timing as CBuildRandomlyPressedPhaseTicker, ending in CHandlerBuildManually.
     */
    private class CBuildManuallyPressedPhaseTicker implements Runnable{
        
        public void run() {
            
            ((VariationbuilderActivity)m_Ctxt).runOnUiThread( new CRefreshView() );
            
            if( enumButtonPressedPhase==EnumButtonPressedPhase.initial ){
                
                enumButtonPressedPhase = EnumButtonPressedPhase.pressed;
                handler.postDelayed(this, 200);
                
            }else if( enumButtonPressedPhase==EnumButtonPressedPhase.pressed ){
                
                enumButtonPressedPhase = EnumButtonPressedPhase.pressed_over;
                ((VariationbuilderActivity)m_Ctxt).runOnUiThread( new CHandlerBuildManually() );
   
    
                            
            }
            
        }
        
    }
    

    /**
     * Same two-step timing as CBuildRandomlyPressedPhaseTicker, ending in CHandlerHelp.
     */
    private class CHelpPressedPhaseTicker implements Runnable{
        
        public void run() {
            
            ((VariationbuilderActivity)m_Ctxt).runOnUiThread( new CRefreshView() );
            
            if( enumButtonPressedPhase==EnumButtonPressedPhase.initial ){
                
                enumButtonPressedPhase = EnumButtonPressedPhase.pressed;
                handler.postDelayed(this, 200);
                
            }else if( enumButtonPressedPhase==EnumButtonPressedPhase.pressed ){
                
                enumButtonPressedPhase = EnumButtonPressedPhase.pressed_over;
                ((VariationbuilderActivity)m_Ctxt).runOnUiThread( new CHandlerHelp() );
   
    
            }
            
        }
        
    }
    
    
    /**
     * Two-step press animation with no action at the end; used by the selection button, whose work
     * runs directly in onTouchEvent.
     */
    private class CButtonPressedPhaseTicker implements Runnable{
        
        public void run() {
            
            ((VariationbuilderActivity)m_Ctxt).runOnUiThread( new CRefreshView() );
            
            if( enumButtonPressedPhase==EnumButtonPressedPhase.initial ){
                
                enumButtonPressedPhase = EnumButtonPressedPhase.pressed;
                handler.postDelayed(this, 200);
                
            }else if( enumButtonPressedPhase==EnumButtonPressedPhase.pressed ){
                
                enumButtonPressedPhase = EnumButtonPressedPhase.pressed_over;

   
    
                            
            }
            
        }
        
    }
    
    
    
    /**
     * invalidate must run on the UI thread, so the tickers wrap it in runOnUiThread rather than
     * calling it from their worker thread.
     */
    private class CRefreshView implements Runnable{

        public void run() {
            invalidate();
        }
        
    }

    
    
}
