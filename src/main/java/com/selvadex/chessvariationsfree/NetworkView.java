/*
 * Runs the network lobby screen. It draws a background and four image buttons (login, create
 * board, connect to board, help) onto a canvas, and reacts to taps with dialogs and background
 * CancelFlagThread workers. The workers poll an HTTP server with GET commands: log in, set a
 * user's status, list users, and send or fetch numbered messages. Workers and the UI share the
 * button-state fields, mStatusMessage, ReturnCodeRequest, boardList and many static G fields, and
 * they post alerts, redraws and activity switches back through runOnUiThread. A game starts only
 * after the host has sent its setup message or the guest has received it, and then GameActivity
 * replaces this activity.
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
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Every callback casts m_Ctxt to NetworkActivity, so this view only works when its context is a
 * NetworkActivity.
 */
public class NetworkView extends View 
{
	// Attribute
	private Handler handler = new Handler();
	/**
	 * Filled by UpdateUserStatus on a worker thread with the names of users whose status field is
	 * "1", or set to null when there are none. CShowBoardList reads it later on the UI thread as
	 * the dialog's item list.
	 */
	private String[] boardList = null;
	private Paint mLinePaint;
	private Context m_Ctxt;
	/**
	 * Records which path led to processAlertSeitenwahl, so the side-choice dialog knows whether to
	 * open the builder, delete the saved game first, or resume it. Each branch there resets it to
	 * initial.
	 */
	private EnumAlertsFortsetzungZustand enumAlertsFortsetzungZustand;
	/**
	 * Alert text that a worker sets just before posting ZeigeAlert. ZeigeAlert reads it when it
	 * runs, so it must be assigned first.
	 */
	private String ReturnCodeRequest;
	/**
	 * Position of the status text: 30% of the display width and 5% of G.heightView. For example, a
	 * 480 px wide display gives x = 144.
	 */
	private float m_fOffsetXStatusMessage;
	private float m_fOffsetYStatusMessage;
	/**
	 * Static list of the drawable elements, rebuilt by each constructor call. Entries are appended
	 * in drawing order: the background first, so onDraw paints it beneath the buttons.
	 * G.HoleButtonIDCanvas also uses the list for hit testing.
	 */
	public  static List<ButtonInfoCanvas> m_listButtonInfo;
	/**
	 * Each button has a normal, a grey and a pressed bitmap, all scaled to that button's
	 * rectangle. Help has no grey version because it is never disabled.
	 */
	private Bitmap mBmpHintergrund;
	private Bitmap mBmpBtnLogin;
	private Bitmap mBmpBtnLogin_Grey;
	private Bitmap mBmpBtnLogin_Pressed;
	private Bitmap mBmpBtnCreateYourOwnBoard;
	private Bitmap mBmpBtnCreateYourOwnBoard_Grey;
	private Bitmap mBmpBtnCreateYourOwnBoard_Pressed;
	private Bitmap mBmpBtnConnectToExistingBoard;
	private Bitmap mBmpBtnConnectToExistingBoard_Grey;
	private Bitmap mBmpBtnConnectToExistingBoard_Pressed;
	private Bitmap mBmpBtnHilfe;
	/**
	 * Button states: aktiv draws the normal image and accepts taps, greyed draws the grey image
	 * and ignores taps, and pressed draws the pressed image for exactly one frame.
	 */
	private EnumButtonZustand enumBtnHilfeZustand;
	private Bitmap mBmpBtnHilfe_Pressed;
	private String mStatusMessage;
	private EnumButtonZustand enumBtnLoginZustand;
	private EnumButtonZustand enumBtnCreateYourOwnBoardZustand;
	private EnumButtonZustand enumBtnConnectToExistingBoardZustand;
	// Threads
	public  CancelFlagThread m_threadLoginUser;
	/**
	 * Each worker loop checks its own thread's m_bCancel flag on every pass, so setting the flag
	 * stops polling at the next iteration. m_threadUpdateUserStatus runs CUpdateBoardList, and
	 * m_threadUserTrittBrettBei is started from the board-list dialog.
	 */
	public  CancelFlagThread m_threadBrettEroeffnen;
	public  CancelFlagThread m_threadUpdateUserStatus;
	public  CancelFlagThread m_threadUserTrittBrettBei;
	// Button Presses
	private EnumButtonPressedPhase enumButtonPressedPhase;
	
	/**
	 * Lays out every element from the display width and G.heightView, which must already be set
	 * before construction. It also loads and scales every bitmap, zeroes the G game timers, and
	 * picks the initial button states from G.NetzwerkZustand.
	 */
	public NetworkView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.requestFocus();
		
		m_Ctxt = context;

		// Instantiate the paint
		mLinePaint = new Paint();
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		Resources res = getResources();
		
		enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
		
		// Reset the timers
		G.lElapsedTotalTimeBlackBeforeMove = 0;
		G.lElapsedTotalTimeWhiteBeforeMove = 0;
		G.lElapsedTotalTimeWhite = 0;
		G.lElapsedTotalTimeBlack = 0;
		
		// Horizontal sizes come from the full display width, vertical ones from G.heightView.
		int widthPixel = getResources().getDisplayMetrics().widthPixels;
		
		m_fOffsetXStatusMessage = Double.valueOf(0.30*widthPixel).floatValue();
		m_fOffsetYStatusMessage = Double.valueOf(0.05*G.heightView).floatValue();
		
		m_listButtonInfo = new ArrayList<ButtonInfoCanvas>();
		
		int nBreite;
		int nHoehe;
		
		mBmpHintergrund = BitmapFactory.decodeResource(res, R.drawable.hintergrund_netz, opts);  
		ButtonInfoCanvas btnInfo = new ButtonInfoCanvas();
		btnInfo.m_strButtonID = "hintergrund";
		btnInfo.m_dOffsetX = 0.0f;
		btnInfo.m_dOffsetY = 0.0f;
		nBreite = widthPixel;
		nHoehe  = G.heightView;
		btnInfo.m_nBreite = nBreite;
		btnInfo.m_nHoehe = nHoehe;
		m_listButtonInfo.add(btnInfo); 
		// G.getResizedBitmap takes the height before the width here and in every call below. The
		// background is stretched to the whole view.
		mBmpHintergrund = G.getResizedBitmap(mBmpHintergrund, btnInfo.m_nHoehe, btnInfo.m_nBreite);
		
		// All button columns start at 10% of the width; for example, 48 px on a 480 px display.
		float offsetXButtonLogin = Double.valueOf(0.10*widthPixel).floatValue();
		
		int breite_all_buttons;
		// dealing with restricted buttom widths on smaller screens
		if (widthPixel >= 800)
		{
			// Wide displays get buttons 20% of the width; for example, 800 px gives 160 px.
			// Narrower ones get 1.4 times that: 480 px gives 0.2·480·1.4 = 134.4, truncated to
			// 134.
			breite_all_buttons = Double.valueOf(0.20*widthPixel).intValue();
		}
		else
		{
			// enlarge the buttons on smaller screens
			final double SCREEN_SIZE_FACTOR = 1.4d;
			breite_all_buttons = Double.valueOf(0.20*widthPixel*SCREEN_SIZE_FACTOR).intValue();
		}
		// Prepare button information 
		mBmpBtnLogin = BitmapFactory.decodeResource(res, R.drawable.btn_login, opts); 
		ButtonInfoCanvas btnInfoLogin = new ButtonInfoCanvas();
		btnInfoLogin.m_strButtonID = "btn_login";
		btnInfoLogin.m_dOffsetX = offsetXButtonLogin;
		// The login button sits at 14% of the view height. The next buttons use larger steps on
		// narrow displays, where the buttons are taller.
		btnInfoLogin.m_dOffsetY = Double.valueOf(0.14*G.heightView).floatValue();
		nBreite = breite_all_buttons;
		// Keeps the bitmap's aspect ratio. The product and division are int arithmetic before
		// Double.valueOf, so the result is truncated: a 300×100 bitmap at width 160 gives
		// 160·100/300 = 53.
		nHoehe = Double.valueOf(nBreite*mBmpBtnLogin.getHeight()/mBmpBtnLogin.getWidth()).intValue();
		btnInfoLogin.m_nBreite = nBreite;
		btnInfoLogin.m_nHoehe = nHoehe;
		m_listButtonInfo.add(btnInfoLogin); 
		mBmpBtnLogin = G.getResizedBitmap(mBmpBtnLogin, btnInfoLogin.m_nHoehe, btnInfoLogin.m_nBreite);
		mBmpBtnLogin_Grey = BitmapFactory.decodeResource(res, R.drawable.btn_login_grey, opts);
		mBmpBtnLogin_Grey = G.getResizedBitmap(mBmpBtnLogin_Grey, btnInfoLogin.m_nHoehe, btnInfoLogin.m_nBreite);
		mBmpBtnLogin_Pressed = BitmapFactory.decodeResource(res, R.drawable.btn_login_pressed, opts);
		mBmpBtnLogin_Pressed = G.getResizedBitmap(mBmpBtnLogin_Pressed, btnInfoLogin.m_nHoehe, btnInfoLogin.m_nBreite);
	
		// Prepare Create Your Own Board Button
		float offsetXButtonCreateYourOwnBoard = Double.valueOf(0.10*widthPixel).floatValue();
		mBmpBtnCreateYourOwnBoard = BitmapFactory.decodeResource(res, R.drawable.btn_create_your_own_board, opts); 
		ButtonInfoCanvas btnInfoCreateYourOwnBoard = new ButtonInfoCanvas();
		btnInfoCreateYourOwnBoard.m_strButtonID = "btn_create_your_own_board";
		btnInfoCreateYourOwnBoard.m_dOffsetX = offsetXButtonCreateYourOwnBoard;
		// Vertical slots: create at 23% or 26%, connect at 32% or 38%, help at 41% or 50% of the
		// view height, depending on the width threshold.
		if (widthPixel >= 800)
		{
			btnInfoCreateYourOwnBoard.m_dOffsetY = Double.valueOf(0.23*G.heightView).floatValue();
		}
		else
		{
			btnInfoCreateYourOwnBoard.m_dOffsetY = Double.valueOf(0.26*G.heightView).floatValue();
		}
		nBreite =  breite_all_buttons;
		nHoehe = Double.valueOf(nBreite*mBmpBtnCreateYourOwnBoard.getHeight()/mBmpBtnCreateYourOwnBoard.getWidth()).intValue();
		btnInfoCreateYourOwnBoard.m_nBreite = nBreite;
		btnInfoCreateYourOwnBoard.m_nHoehe = nHoehe;
		m_listButtonInfo.add(btnInfoCreateYourOwnBoard); 
		mBmpBtnCreateYourOwnBoard = G.getResizedBitmap(mBmpBtnCreateYourOwnBoard, btnInfoCreateYourOwnBoard.m_nHoehe, btnInfoCreateYourOwnBoard.m_nBreite);
		mBmpBtnCreateYourOwnBoard_Grey = BitmapFactory.decodeResource(res, R.drawable.btn_create_your_own_board_grey, opts);
		mBmpBtnCreateYourOwnBoard_Grey = G.getResizedBitmap(mBmpBtnCreateYourOwnBoard_Grey, btnInfoCreateYourOwnBoard.m_nHoehe, btnInfoCreateYourOwnBoard.m_nBreite);
		mBmpBtnCreateYourOwnBoard_Pressed = BitmapFactory.decodeResource(res, R.drawable.btn_create_your_own_board_pressed, opts);
		mBmpBtnCreateYourOwnBoard_Pressed = G.getResizedBitmap(mBmpBtnCreateYourOwnBoard_Pressed, btnInfoCreateYourOwnBoard.m_nHoehe, btnInfoCreateYourOwnBoard.m_nBreite);
		
		// Prepare Connect to existing Board Button
		float offsetXButtonConnectToExistingBoard = Double.valueOf(0.10*widthPixel).floatValue();
		mBmpBtnConnectToExistingBoard = BitmapFactory.decodeResource(res, R.drawable.btn_connect_to_existing_board, opts); 
		ButtonInfoCanvas btnInfoConnectToExistingBoard = new ButtonInfoCanvas();
		btnInfoConnectToExistingBoard.m_strButtonID = "btn_connect_to_existing_board";
		btnInfoConnectToExistingBoard.m_dOffsetX = offsetXButtonConnectToExistingBoard;
		if (widthPixel >= 800)
		{
			btnInfoConnectToExistingBoard.m_dOffsetY = Double.valueOf(0.32*G.heightView).floatValue();
		}
		else
		{
			btnInfoConnectToExistingBoard.m_dOffsetY = Double.valueOf(0.38*G.heightView).floatValue();
		}
		nBreite =  breite_all_buttons;
		nHoehe = Double.valueOf(nBreite*mBmpBtnConnectToExistingBoard.getHeight()/mBmpBtnConnectToExistingBoard.getWidth()).intValue();
		btnInfoConnectToExistingBoard.m_nBreite = nBreite;
		btnInfoConnectToExistingBoard.m_nHoehe = nHoehe;
		m_listButtonInfo.add(btnInfoConnectToExistingBoard); 
		mBmpBtnConnectToExistingBoard = G.getResizedBitmap(mBmpBtnConnectToExistingBoard, btnInfoConnectToExistingBoard.m_nHoehe, btnInfoConnectToExistingBoard.m_nBreite);
		mBmpBtnConnectToExistingBoard_Grey = BitmapFactory.decodeResource(res, R.drawable.btn_connect_to_existing_board_grey, opts);
		mBmpBtnConnectToExistingBoard_Grey = G.getResizedBitmap(mBmpBtnConnectToExistingBoard_Grey, btnInfoConnectToExistingBoard.m_nHoehe, btnInfoConnectToExistingBoard.m_nBreite);
		mBmpBtnConnectToExistingBoard_Pressed = BitmapFactory.decodeResource(res, R.drawable.btn_connect_to_existing_board_pressed, opts);
		mBmpBtnConnectToExistingBoard_Pressed = G.getResizedBitmap(mBmpBtnConnectToExistingBoard_Pressed, btnInfoConnectToExistingBoard.m_nHoehe, btnInfoConnectToExistingBoard.m_nBreite);
		
		// Prepare Help Button
		mBmpBtnHilfe = BitmapFactory.decodeResource(res, R.drawable.hilfe, opts); 
		ButtonInfoCanvas btnInfoHilfe = new ButtonInfoCanvas();
		btnInfoHilfe.m_strButtonID = "btn_help";
		if (widthPixel >= 800)
		{ 
			btnInfoHilfe.m_dOffsetY = Double.valueOf(0.41*G.heightView).floatValue();
		}
		else
		{
			btnInfoHilfe.m_dOffsetY = Double.valueOf(0.50*G.heightView).floatValue();
		}
		// The help button is half the common width and centred under the column. With a 480 px
		// display: width 67, x = 48 + 0.5·(134 − 67) = 81.5.
		nBreite = Double.valueOf(breite_all_buttons*0.5).intValue();
		nHoehe = Double.valueOf(nBreite*mBmpBtnHilfe.getHeight()/mBmpBtnHilfe.getWidth()).intValue();
		btnInfoHilfe.m_dOffsetX = Double.valueOf(offsetXButtonLogin+0.5*(breite_all_buttons-nBreite)).floatValue();
		btnInfoHilfe.m_nBreite = nBreite;
		btnInfoHilfe.m_nHoehe = nHoehe;
		m_listButtonInfo.add(btnInfoHilfe);
		mBmpBtnHilfe = G.getResizedBitmap(mBmpBtnHilfe, btnInfoHilfe.m_nHoehe, btnInfoHilfe.m_nBreite);
		// Help only ever switches between aktiv and pressed, so it is always tappable.
		enumBtnHilfeZustand = EnumButtonZustand.aktiv;
		mBmpBtnHilfe_Pressed = BitmapFactory.decodeResource(res, R.drawable.hilfe_pressed, opts); 
		mBmpBtnHilfe_Pressed = G.getResizedBitmap(mBmpBtnHilfe_Pressed, btnInfoHilfe.m_nHoehe, btnInfoHilfe.m_nBreite);

		//
		// Initial settings
		//
		
		// Variation already chosen: wait for the partner
		if (G.NetzwerkZustand == EnumNetzwerkZustand.variation_gewaehlt)
		{
			// When the global state says a variation was already chosen, all three buttons are
			// greyed. The host flow (BrettEroeffnen) starts at once to open the board and wait for
			// a guest, with no tap needed.
			mStatusMessage = getResources().getString(R.string.aufpartnerwarten);
			enumBtnLoginZustand = EnumButtonZustand.greyed;
			enumBtnCreateYourOwnBoardZustand = EnumButtonZustand.greyed;
			enumBtnConnectToExistingBoardZustand = EnumButtonZustand.greyed;
			
			// Fortsetzung der Task
			m_threadBrettEroeffnen       = new CancelFlagThread(new CBrettEroeffnen(), false);
			m_threadBrettEroeffnen.start();
		}
		else
		{
			// Otherwise only login is enabled. Create and connect become active only after
			// LoginUser receives an empty reply.
			mStatusMessage = getResources().getString(R.string.nichteingeloggt);
			enumBtnLoginZustand = EnumButtonZustand.aktiv;
			enumBtnCreateYourOwnBoardZustand = EnumButtonZustand.greyed;
			enumBtnConnectToExistingBoardZustand = EnumButtonZustand.greyed;
		}
		
	}	

	/**
	 * Walks m_listButtonInfo in insertion order, drawing each element by its current state, then
	 * draws the status text on top. The paint is reset on every call to a white fill,
	 * anti-aliased, with text size 20.
	 */
	@Override
	protected void onDraw(Canvas canvas)
    {
		super.onDraw(canvas);
		
		//
		// Set the paint for the following draw actions
		//
		mLinePaint.setStyle(Paint.Style.FILL);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setTextSize(20);
		mLinePaint.setColor(Color.WHITE);	
		
		for (int i=0; i<m_listButtonInfo.size(); i++)
		{
			// The IDs compared here must match the strings set in the constructor; an unmatched ID
			// is simply not drawn.
			if (m_listButtonInfo.get(i).m_strButtonID.compareTo("btn_login") == 0)
			{
				if (enumBtnLoginZustand == EnumButtonZustand.aktiv)
				{
					// Draw the Login Button 
					canvas.drawBitmap(mBmpBtnLogin, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnLoginZustand == EnumButtonZustand.greyed)
				{
					// Draw the Login Button 
					canvas.drawBitmap(mBmpBtnLogin_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnLoginZustand == EnumButtonZustand.pressed)
				{
					// The pressed state is one-shot: drawing it restores aktiv, so the next redraw
					// (posted 200 ms later by the ticker) shows the normal image again.
					enumBtnLoginZustand = EnumButtonZustand.aktiv;
					// Draw the Login Button 
					canvas.drawBitmap(mBmpBtnLogin_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("btn_create_your_own_board") == 0)
			{
				if (enumBtnCreateYourOwnBoardZustand == EnumButtonZustand.aktiv)
				{
					// Draw the Create Your Own Board Button 
					canvas.drawBitmap(mBmpBtnCreateYourOwnBoard, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnCreateYourOwnBoardZustand == EnumButtonZustand.greyed)
				{
					// Draw the Create Your Own Board Button 
					canvas.drawBitmap(mBmpBtnCreateYourOwnBoard_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnCreateYourOwnBoardZustand == EnumButtonZustand.pressed)
				{
					enumBtnCreateYourOwnBoardZustand = EnumButtonZustand.aktiv;
					// Draw the Create Your Own Board Button 
					canvas.drawBitmap(mBmpBtnCreateYourOwnBoard_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("btn_connect_to_existing_board") == 0)
			{
				if (enumBtnConnectToExistingBoardZustand == EnumButtonZustand.aktiv)
				{
					// Draw the Connect to existing Board Button 
					canvas.drawBitmap(mBmpBtnConnectToExistingBoard, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnConnectToExistingBoardZustand == EnumButtonZustand.greyed)
				{
					// Draw the Connect to existing Board Button 
					canvas.drawBitmap(mBmpBtnConnectToExistingBoard_Grey, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnConnectToExistingBoardZustand == EnumButtonZustand.pressed)
				{
					enumBtnConnectToExistingBoardZustand = EnumButtonZustand.aktiv;
					// Draw the Connect to existing Board Button 
					canvas.drawBitmap(mBmpBtnConnectToExistingBoard_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("btn_help") == 0)
			{
				if (enumBtnHilfeZustand == EnumButtonZustand.aktiv)
				{
					// Draw the Help Button 
					canvas.drawBitmap(mBmpBtnHilfe, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
				else if (enumBtnHilfeZustand == EnumButtonZustand.pressed)
				{
					enumBtnHilfeZustand = EnumButtonZustand.aktiv;
					// Draw the Help Button 
					canvas.drawBitmap(mBmpBtnHilfe_Pressed, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
				}
			}
			else if (m_listButtonInfo.get(i).m_strButtonID.compareTo("hintergrund") == 0)
			{
				// Draw the background 
				canvas.drawBitmap(mBmpHintergrund, m_listButtonInfo.get(i).m_dOffsetX, m_listButtonInfo.get(i).m_dOffsetY, mLinePaint);
			}
		}
				
		// Draw the message
		canvas.drawText(mStatusMessage, m_fOffsetXStatusMessage, m_fOffsetYStatusMessage, mLinePaint);
		
	}
	
	/**
	 * ACTION_DOWN only returns true so that the view keeps receiving the gesture. The button is
	 * resolved and acted on at ACTION_UP using the release position. Any other action code returns
	 * false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		boolean result = false;

		final int action = event.getAction();
		switch (action) 
		{
			case MotionEvent.ACTION_DOWN: 
			{
				result = true;
				break;
			}
			case MotionEvent.ACTION_UP: 
			{
				// Hole Screenkoordinaten
				int X = (int) event.getX();
				int Y = (int) event.getY();
				// The returned ID is dereferenced with compareTo, so G.HoleButtonIDCanvas has to
				// return a non-null string even when the point hits no button.
				String strButtonID = G.HoleButtonIDCanvas(m_listButtonInfo, X, Y);
				
				if (strButtonID.compareTo("btn_login") == 0)
				{
					// Taps on a greyed button fall through with no effect.
					if (enumBtnLoginZustand == EnumButtonZustand.aktiv)
					{
						// start() is only called when the activity's m_mpButtonClick is set.
						if (((NetworkActivity)m_Ctxt).m_mpButtonClick != null)
							((NetworkActivity)m_Ctxt).m_mpButtonClick.start();
						
						// measures to send the activity to the phase pressed visually
						enumBtnLoginZustand = EnumButtonZustand.pressed;
						// Starts the press animation. The ticker's first run redraws with the
						// pressed image and reposts itself 200 ms later. Its second run redraws
						// the now-restored normal image and marks the phase pressed_over.
						enumButtonPressedPhase = EnumButtonPressedPhase.initial;
						Thread threadButtonPressedPhaseTicker = new Thread(new CButtonPressedPhaseTicker());
						threadButtonPressedPhaseTicker.start();
						
						// Set up the dialog box
						AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
					
						alert.setTitle(getResources().getString(R.string.insnetzwerkeinloggen));
						alert.setMessage(getResources().getString(R.string.bitteusernameneingebenmin5max20));
	
						// Set an EditText view to get user input 
						final EditText input = new EditText(m_Ctxt);
						// no predictive typing
						input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
						// Checks each inserted chunk as a whole: if any character is not a letter,
						// digit or '-', returning "" drops the entire chunk, while null keeps it
						// unchanged. For example, pasting "ab c" inserts nothing. isLetterOrDigit
						// accepts letters from any script, so the OK handler checks again.
						InputFilter filter = new InputFilter() 
						{ 
						    @Override
							public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
						    { 
						    	for (int i = start; i < end; i++) 
						        { 
						            // check NOT Alphanumerical AND other allowed chars 
						            if (!Character.isLetterOrDigit(source.charAt(i)) && source.charAt(i) != '-') 
						            {               
						                // if still here, reject input
						                return ""; 
						            } 
						        } 
						        // if still here, accpet given input 
						        return null; 
						    } 
						}; 
						input.setFilters(new InputFilter[] {filter}); 					
						alert.setView(input);

						alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int whichButton) 
							{
								// Validation order is character set first
								// (G.SindAlleZeichenInStringErlaubt with loginname), then a length
								// of 5 to 20. For example, "abcd" reaches the length error. Either
								// error shows a second alert, and the user must tap Login again.
								String value = input.getText().toString();
								if (!G.SindAlleZeichenInStringErlaubt(value, EnumZeichensatz.loginname))
								{
									AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
									alert.setTitle(getResources().getString(R.string.nichtvalidername));
									alert.setMessage(getResources().getString(R.string.invalidcharacterschangekeyboard));
									alert.setPositiveButton(getResources().getString(R.string.ok), null);
									alert.show();
								}
								else if ((value.length() < 5) || (value.length() > 20))
								{
									AlertDialog.Builder alert = new AlertDialog.Builder(m_Ctxt);
									alert.setTitle(getResources().getString(R.string.nichtvalidername));
									alert.setMessage(getResources().getString(R.string.eingegebenernamekl5gr20));
									alert.setPositiveButton(getResources().getString(R.string.ok), null);
									alert.show();
								}
								else
								{
									// LoginUser reads G.Username when it builds its request, so it
									// is assigned before the thread starts.
									G.Username = value;
									
									// Launch the thread
									m_threadLoginUser = new CancelFlagThread(new CLoginUser(), false);
									m_threadLoginUser.start();
								}
							}
						});

						alert.setNegativeButton(getResources().getString(R.string.abbrechen), new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog, int whichButton) 
						  	{
								// Canceled.
						  	}
						});
						
						alert.show();	    	    

					}
				}
				else if (strButtonID.compareTo("btn_create_your_own_board") == 0)
				{
					// G.IstOpenGameSavedNetwork decides the path. With a saved network game, the
					// user is first asked whether to continue or start fresh. Without one, the
					// state is marked keine_fortsetzung_gespeichert and the side-choice dialog
					// opens directly.
					if (enumBtnCreateYourOwnBoardZustand == EnumButtonZustand.aktiv)
					{
						// check if an open networkgame has been saved
						if (G.IstOpenGameSavedNetwork)
						{
							// measures to send the activity to the phase pressed visually
							if (((NetworkActivity)m_Ctxt).m_mpButtonClick != null)
								((NetworkActivity)m_Ctxt).m_mpButtonClick.start();
							enumBtnCreateYourOwnBoardZustand = EnumButtonZustand.pressed;
							enumButtonPressedPhase = EnumButtonPressedPhase.initial;
							Thread threadButtonPressedPhaseTicker = new Thread(new CButtonPressedPhaseTicker());
							threadButtonPressedPhaseTicker.start();

							// user has saved an open game to the file
							processChooseContinueGameOrNewGameInNetworkMode();
						}
						else
						{
							// measures to send the activity to the phase pressed visually
							if (((NetworkActivity)m_Ctxt).m_mpButtonClick != null)
								((NetworkActivity)m_Ctxt).m_mpButtonClick.start();
							enumBtnCreateYourOwnBoardZustand = EnumButtonZustand.pressed;
							enumButtonPressedPhase = EnumButtonPressedPhase.initial;
							Thread threadButtonPressedPhaseTicker = new Thread(new CButtonPressedPhaseTicker());
							threadButtonPressedPhaseTicker.start();
							
							// user has NOT saved an open game to the file
							enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.keine_fortsetzung_gespeichert;
							processAlertSeitenwahl();
						}
					}
				}
				else if (strButtonID.compareTo("btn_connect_to_existing_board") == 0)
				{
					if (enumBtnConnectToExistingBoardZustand == EnumButtonZustand.aktiv)
					{
						// measures to send the activity to the phase pressed visually
						if (((NetworkActivity)m_Ctxt).m_mpButtonClick != null)
							((NetworkActivity)m_Ctxt).m_mpButtonClick.start();
						enumBtnConnectToExistingBoardZustand = EnumButtonZustand.pressed;
						enumButtonPressedPhase = EnumButtonPressedPhase.initial;
						Thread threadButtonPressedPhaseTicker = new Thread(new CButtonPressedPhaseTicker());
						threadButtonPressedPhaseTicker.start();
						
						// Launch the thread
						m_threadUpdateUserStatus = new CancelFlagThread(new CUpdateBoardList(), false);
						m_threadUpdateUserStatus.start();		
					}
				}
				else if (strButtonID.compareTo("btn_help") == 0)
				{
					// measures to send the activity to the phase pressed visually
					if (((NetworkActivity)m_Ctxt).m_mpButtonClick != null)
						((NetworkActivity)m_Ctxt).m_mpButtonClick.start();
					// Help is handled without a state check. CHelpPressedPhaseTicker opens
					// HelpActivity only after the two-step press animation.
					enumBtnHilfeZustand = EnumButtonZustand.pressed;
					enumButtonPressedPhase = EnumButtonPressedPhase.initial;
					Thread threadButtonPressedPhaseTicker = new Thread(new CHelpPressedPhaseTicker());
					threadButtonPressedPhaseTicker.start();
				}
				// ACTION_UP is reported as handled whether or not a button was hit.
				result = true;
				break;
			}
			default: 
			{
				result = false;
				break;
			}
		}
		return result;
	}	
	
	// message gets displayed only if user is in network mode
	public void processChooseContinueGameOrNewGameInNetworkMode()
	{
		// Offers three choices. New game marks neues_spiel_gewaehlt and opens the side-choice
		// dialog, which then deletes the save file. Continue restores the saved game and starts
		// the host flow directly, without a side choice. Cancel leaves everything unchanged.
		String strMsg = getResources().getString(R.string.wollensieneuesspielo_f_2spielermodenetz);
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(m_Ctxt);
		dlgAlert.setMessage(strMsg);
		dlgAlert.setPositiveButton(getResources().getString(R.string.neuesspiel), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.neues_spiel_gewaehlt;
				G.bFortsetzungsspiel = false;
				processAlertSeitenwahl();
			}
		});
		dlgAlert.setNeutralButton(getResources().getString(R.string.letztesspielfortsetzen), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
				G.bFortsetzungsspiel = true;
		    	// read the open game save file from hdd
				StringBuffer fileContent = new StringBuffer("");
		    	try 
		    	{
		    		FileInputStream fis = m_Ctxt.openFileInput(G.OPEN_GAME_SAVE_NETWORK);
		    		// Reads the whole save file in chunks of G.SIZE_INPUT_BUFFER bytes, turning
		    		// each chunk into a String with the platform default charset. An IOException
		    		// is swallowed, keeping whatever was appended so far.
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
		    		// ignore exception
		    	}
				// TA5 Nachricht liegt im String BEHINTER TA3 Nachricht
				String str = fileContent.toString();
				// The file holds a TA3 message, one separator character, then a TA5 message. The
				// first substring drops the character before "TA5", and the second drops the last
				// character. For example, "AAA_TA5BBB!" gives TA3 = "AAA" and TA5 = "TA5BBB".
				int nIdx = str.indexOf("TA5");
				String strTA3 = str.substring(0, nIdx-1);
				String strTA5 = str.substring(nIdx, str.length()-1);
				// Dekodiert die Netzwerknachricht
				G.bInitialisiereGastgeberByTA3 = true;
				G.DekodiereNetzwerkNachricht(strTA3);
				// Dekodiere die TA5-Nachricht
				G.DekodiereNetzwerkNachricht(strTA5);
				// Initialisiere Variationsspiel
				G.InitialisiereOffenesSpiel();
				
				// This runs in a dialog callback on the UI thread, so the state change can be
				// followed by a direct invalidate.
				mStatusMessage = getResources().getString(R.string.aufpartnerwarten);
				enumBtnLoginZustand = EnumButtonZustand.greyed;
				enumBtnCreateYourOwnBoardZustand = EnumButtonZustand.greyed;
				enumBtnConnectToExistingBoardZustand = EnumButtonZustand.greyed;
				
				// Force redraw
				invalidate();

				// Initialisiere das Netzwerkspiel an der Stelle, an der fortgesetzt wird
				m_threadBrettEroeffnen = new CancelFlagThread(new CBrettEroeffnen(), false);
				// G.bFortsetzungsspiel is true here, so BrettEroeffnen appends the TA5 part to the
				// message it sends.
				m_threadBrettEroeffnen.start();		
			}
		});
		dlgAlert.setNegativeButton(getResources().getString(R.string.abbrechen), new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int whichButton) 
		    {
		    	// do nothing
		    }
		});
		dlgAlert.show();
	}
		
	/**
	 * These thin Runnable wrappers let the blocking network methods run on CancelFlagThread
	 * workers instead of the UI thread.
	 */
	private class CLoginUser implements Runnable
	{
		public void run()
		{
			LoginUser();
		}
	}

	private class CBrettEroeffnen implements Runnable 
	{
		public void run() 
		{
			BrettEroeffnen();
		}
	}
	
	private class CUpdateBoardList implements Runnable 
	{
		public void run() 
		{
			UpdateUserStatus();
		}
	}
	
	private class CUserTrittBrettBei implements Runnable 
	{
		public void run() 
		{
			UserTrittBrettBei();
		}
	}
	
	/**
	 * Posted to the UI thread by the worker flows. It finishes this activity and then starts
	 * GameActivity.
	 */
	private class CStarteGameActivity implements Runnable 
	{
		public void run() 
		{
			// Beende die aktuelle Activity
			((NetworkActivity) m_Ctxt).finish();
		   
			// Starte die GameActivity
			Intent i = new Intent(m_Ctxt, GameActivity.class);
			((NetworkActivity) m_Ctxt).startActivity(i);
		}
	}

	/**
	 * Reads boardList when it runs, after UpdateUserStatus has filled it. Choosing an entry makes
	 * that user G.Netzwerkspieler (the host to join) and starts the guest flow UserTrittBrettBei.
	 */
	private class CShowBoardList implements Runnable 
	{
		public void run() 
		{
			// BrettListe anzeigen in einem Dialog
			AlertDialog.Builder dlgAlert = new AlertDialog.Builder(m_Ctxt);
			dlgAlert.setTitle(getResources().getString(R.string.waehlebrett));
			dlgAlert.setItems(boardList, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
				     // The 'which' argument contains the index position of the selected item
				     String strSelected = boardList[which];
				     
				     // User zum Partner machen
				     G.Netzwerkspieler = strSelected;
				     
				     // Neuen Thread starten
				     m_threadUserTrittBrettBei = new CancelFlagThread(new CUserTrittBrettBei(), false);
					 m_threadUserTrittBrettBei.start();
				}
			});
			dlgAlert.create().show();		
		}
	}

	/**
	 * Shows whatever ReturnCodeRequest holds at run time, with a single OK button.
	 */
	private class ZeigeAlert implements Runnable 
	{
		public void run() 
		{
			AlertDialog.Builder dlgAlert = new AlertDialog.Builder(m_Ctxt);
			dlgAlert.setMessage(ReturnCodeRequest);
			dlgAlert.setTitle(getResources().getString(R.string.nachricht));
			dlgAlert.setPositiveButton(getResources().getString(R.string.ok), null);
			dlgAlert.setCancelable(true);
			dlgAlert.create().show();
		}
	}

	/**
	 * invalidate has to run on the UI thread, so workers post this instead of calling it.
	 */
	private class CRefreshView implements Runnable 
	{
		public void run() 
		{
			invalidate();
		}
	}

	/**
	 * Three-phase press animation driven by the shared enumButtonPressedPhase. The first run comes
	 * from a plain Thread. The repost goes through handler, which was created with the view, so
	 * the delayed second run is executed by that handler's Looper.
	 */
	private class CButtonPressedPhaseTicker implements Runnable 
	{
		public void run() 
		{
			// force controller to redraw the view
			((NetworkActivity)m_Ctxt).runOnUiThread(new CRefreshView());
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
	
	/**
	 * Same two-step animation as CButtonPressedPhaseTicker. At its end it also posts
	 * CHandlerCreateYourOwnBoardAndNoNetworkGameSaved to open the variation builder.
	 */
	private class CCreateYourOwnBoardButtonPressedAndNoNetworkGameSavedPhaseTicker implements Runnable 
	{
		public void run() 
		{
			// force controller to redraw the view
			((NetworkActivity)m_Ctxt).runOnUiThread(new CRefreshView());
			if (enumButtonPressedPhase == EnumButtonPressedPhase.initial)
			{
				enumButtonPressedPhase = EnumButtonPressedPhase.pressed;
				handler.postDelayed(this, 200); 
			}
			else if (enumButtonPressedPhase == EnumButtonPressedPhase.pressed)
			{
				enumButtonPressedPhase = EnumButtonPressedPhase.pressed_over;
				
				// handle the button click on create your own board by opening the 
				// basic menu of the game
				((NetworkActivity)m_Ctxt).runOnUiThread(new CHandlerCreateYourOwnBoardAndNoNetworkGameSaved());
			}
		}
	}

	/**
	 * Starts VariationbuilderActivity, then finishes this activity.
	 */
	private class CHandlerCreateYourOwnBoardAndNoNetworkGameSaved implements Runnable 
	{
		public void run() 
		{
			// Starte die VariationbuilderActivity
			Intent i = new Intent(m_Ctxt, VariationbuilderActivity.class);
			((NetworkActivity)m_Ctxt).startActivity(i);
			((NetworkActivity)m_Ctxt).finish();		
		}
	}
	
	/**
	 * Same animation as CButtonPressedPhaseTicker, followed by posting CHandlerHelp once the
	 * pressed phase ends.
	 */
	private class CHelpPressedPhaseTicker implements Runnable 
	{
		public void run() 
		{
			// force controller to redraw the view
			((NetworkActivity)m_Ctxt).runOnUiThread(new CRefreshView());
			if (enumButtonPressedPhase == EnumButtonPressedPhase.initial)
			{
				enumButtonPressedPhase = EnumButtonPressedPhase.pressed;
				handler.postDelayed(this, 200); 
			}
			else if (enumButtonPressedPhase == EnumButtonPressedPhase.pressed)
			{
				enumButtonPressedPhase = EnumButtonPressedPhase.pressed_over;
				
				// handle the button click on help by opening the help page
				((NetworkActivity)m_Ctxt).runOnUiThread(new CHandlerHelp());
			}
		}
	}
	
	private class CHandlerHelp implements Runnable 
	{
		public void run() 
		{
			// G.strURLHelp is set before HelpActivity starts, so the value is in place when that
			// activity runs.
			G.strURLHelp = "network.html";
			// Starte die Activity HelpActivity
			Intent i = new Intent(m_Ctxt, HelpActivity.class);
			((NetworkActivity)m_Ctxt).startActivity(i);
		}
	}
	
	// Login schlägt fehl, wenn Username schon auf Server vorhanden, der Server zu viele Usernames enthält
	// oder Internetverbindung nicht vorhanden ist
	private void LoginUser()
	{
		// Sends the login command for G.Username and repeats the same request until an outcome
		// ends the loop or the thread is cancelled. A failed execute shows the connection alert
		// and returns. Read errors retry. "E2", a "TA6_" reply and a "TA7_" reply each show an
		// alert and stop. An empty body means logged in. Any other non-empty body matches no
		// branch, so the request is sent again.
		DefaultHttpClient client = new DefaultHttpClient();
		// G.Username is appended to the query string exactly as typed.
		String uri = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=li&user=" + G.Username; 
		HttpGet request = new HttpGet(uri); 
		HttpEntity entity;
		Boolean bAbbruch = false;
		Boolean bIsExceptionOcurred = false;
		String strTemp;
		HttpResponse response;
		
		while ((bAbbruch == false) && (m_threadLoginUser.m_bCancel == false))
		{
			// initialize at begin of loop body to retry in exception case
			bIsExceptionOcurred = false;
			
			try 
			{
				response = client.execute(request);
			} 
			catch (Exception e) 
			{
				String strException = e.getMessage();
				strException = "EXCEPTION AUFGETRETEN!  client.execute " + strException;
				Log.d("LoginUser", strException);
				
				ReturnCodeRequest = getResources().getString(R.string.loginfehlgeschlagenpruefeinternetv);
				((NetworkActivity)m_Ctxt).runOnUiThread(new ZeigeAlert());
				return;
			}
			if (bIsExceptionOcurred)
			{
				continue;
			}

			entity = response.getEntity();
				
			// Treat returned content
			InputStreamReader reader = null;
			try
			{
				// The reply is decoded as UTF-8. A failure here flags the pass and retries with
				// the same request.
				reader = new InputStreamReader(entity.getContent(), "UTF8");
			}
			catch (Exception e) 
			{
				bIsExceptionOcurred = true;
				String strException = e.getMessage();
				strException = "EXCEPTION AUFGETRETEN!  entity.getContent " + strException;
				Log.d("LoginUser", strException);
			}
			if (bIsExceptionOcurred)
			{
				continue;
			}

			LineNumberReader linereader = new LineNumberReader(reader);
			String strInput = "";
			
			try
			{
				// Lines are joined without separators. For example, a body of "TA6_" followed by a
				// line "abc" becomes "TA6_abc".
				while ((strTemp = linereader.readLine()) != null) 
				{
					strInput += strTemp;
				}				
			}
			catch (Exception e) 
			{
				bIsExceptionOcurred = true;
				String strException = e.getMessage();
				strException = "EXCEPTION AUFGETRETEN!  linereader.readline " + strException;
				Log.d("LoginUser", strException);
			}
			if (bIsExceptionOcurred)
			{
				continue;
			}

			// Wenn Server mit "E2" antwortet, ist Username schon auf Server vorhanden
			if (strInput.compareTo("E2") == 0)
			{
				// Login schlägt fehl, da Username schon auf Server vorhanden
				ReturnCodeRequest = getResources().getString(R.string.usernameexistiertbereits);
				
				((NetworkActivity)m_Ctxt).runOnUiThread(new ZeigeAlert());
				
				break;
			}
			// Standard-Fall hier ist "TA6_<server_url>"
			else if ((strInput.length() >= 4) && (strInput.substring(0, 4).compareTo("TA6_") == 0))
			{
				// Andere Server URL übernehmen
				G.AendereHIGHSCORE_SERVER_BASE_URL(strInput);
	
				ReturnCodeRequest = getResources().getString(R.string.zuvieleuseraufserver);
				
				((NetworkActivity)m_Ctxt).runOnUiThread(new ZeigeAlert());
				
				break;
			}
			// "TA7_i", wir kurzzeitig mit Service beschäftigt, bitte versuchen sie es später nochmal
			else if ((strInput.length() >= 4) && (strInput.substring(0, 4).compareTo("TA7_") == 0))
			{
				ReturnCodeRequest = getResources().getString(R.string.servicearbeitenamserver);
				
				((NetworkActivity)m_Ctxt).runOnUiThread(new ZeigeAlert());
				
				break;
			}
			else if (strInput.compareTo("") == 0)
			{
				// Status des Clients auf "eingeloggt" setzen
				G.NetzwerkZustand = EnumNetzwerkZustand.eingeloggt;
	
				// Button states and the message change here on the worker thread. They become
				// visible only through the CRefreshView posted below.
				enumBtnLoginZustand = EnumButtonZustand.greyed;
				enumBtnCreateYourOwnBoardZustand = EnumButtonZustand.aktiv;
				enumBtnConnectToExistingBoardZustand = EnumButtonZustand.aktiv;
				mStatusMessage = getResources().getString(R.string.eingeloggtals) + " " + G.Username;
				
				// Force redraw
				((NetworkActivity)m_Ctxt).runOnUiThread(new CRefreshView());
				
				bAbbruch = true;
			}
		}
	}
	
	// Blockiert bis "Partner gefunden"
	private void BrettEroeffnen()
	{
		// Host flow in three stages. First it sets its own status to 1, repeating until the server
		// answers with an empty body. Next it blocks in IstGastBeigetreten until a guest is found.
		// Then it sends the setup message to the guest until it is acknowledged, and starts
		// GameActivity unless cancelled. Any IOException ends the flow silently, without starting
		// a game.
		try
		{		
			DefaultHttpClient client = new DefaultHttpClient();
			String uri = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=sus&user=" + G.Username + "&status=1"; 
			HttpGet request = new HttpGet(uri); 
			Boolean bAbbruch = false;
			String strTemp;
			HttpEntity entity;
			
			while ((bAbbruch == false) && (m_threadBrettEroeffnen.m_bCancel == false))
			{
				entity = client.execute(request).getEntity();
				
				// Treat returned content
				InputStreamReader reader = new InputStreamReader(entity.getContent(), "UTF8");
				LineNumberReader linereader = new LineNumberReader(reader);
				
				String strInput = "";
				
				while ((strTemp = linereader.readLine()) != null) 
				{
					strInput += strTemp;
				}

				if (strInput.compareTo("") == 0)
				{
					// An empty body acknowledges the status change; anything else repeats the
					// request immediately.
					G.NetzwerkZustand = EnumNetzwerkZustand.brett_eroeffnet;
					bAbbruch = true;
				}
			}
		
			// Partner gefunden, Status des Clients wird neu gesetzt; ohne Verbindung kein Spielstart
			if (!IstGastBeigetreten()) return;

			// Nun bin ich der Gastgeber
			G.IstGastgeber                  = true;
			
			// Nachrichtennummern initialisieren
			G.NextMsgnrToSend    = 1;
			// Both counters restart at 1, so the setup message is sent as message number 1. The
			// guest also resets its receive counter to 1.
			G.NextMsgnrToReceive = 1;
			
			// The setup message has type TA3, built by G.BildeNetzwerkNachricht.
			String strSend = G.BildeNetzwerkNachricht("TA3");
			
			// Wenn Spiel nicht neu, wird TA5 übertragen
			if (G.bFortsetzungsspiel)
			{
				// TA3 und TA5 werden durch Trennzeichen _ am Ende der TA3 Nachricht in einem String übertragen
				strSend += "_";
				// The "_" added before TA5 is the separator that the guest and the resume path
				// drop with substring(0, nIdx - 1).
				strSend += G.BildeNetzwerkNachricht("TA5");
			}
							
			bAbbruch = false;

			// Resends the setup message until the server acknowledges it with an empty body,
			// pausing one second after every attempt, including the successful one.
			while ((bAbbruch == false) && (m_threadBrettEroeffnen.m_bCancel == false))
			{
				try 
				{
					String strMsgNr = String.valueOf(G.NextMsgnrToSend); 
			    	// The message is addressed to the guest named by IstGastBeigetreten, and
			    	// strSend goes into the data parameter as is.
			    	String uri2 = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=sm&user=" + G.Netzwerkspieler + "&msgnr=" + strMsgNr + "&data=" + strSend; 
	
					HttpGet request2 = new HttpGet(uri2);
					entity = client.execute(request2).getEntity();
	
					// Treat returned content
					InputStreamReader reader = new InputStreamReader(entity.getContent(), "UTF8");
					LineNumberReader linereader = new LineNumberReader(reader);
					
					String strInput = "";
					
					while ((strTemp = linereader.readLine()) != null) 
					{
						strInput += strTemp;
					}
	
					// An empty reply counts as delivery; the counter advances so the next message
					// uses number 2.
					if (strInput.compareTo("") == 0)
					{
						// Nächste Nachrichtennummer zum Senden notieren
						G.NextMsgnrToSend++;
						bAbbruch = true;
					}
					// Warten um den Server nicht zu blockieren
					try 
					{
						Thread.sleep(1000);
					} 
					catch (InterruptedException e) 
					{
						// ignore interruption
					}
				}
				catch (IOException e)
				{
					// Verbindung fehlgeschlagen: Senden abbrechen, das Spiel wird nicht gestartet
					return;
				}
			}	
						
			// Starte die GameActivity
			if (!m_threadBrettEroeffnen.m_bCancel)
				((NetworkActivity) m_Ctxt).runOnUiThread(new CStarteGameActivity());
		}
		catch (IOException e)
		{
			// ignore failed connection
		}
	}

	// Blockiert bis jemand meine Einladung angenommen hat; false, wenn die Verbindung fehlschlaegt
	private boolean IstGastBeigetreten()
	{
		// Polls the server for this user's entry every G.POLLING_FREQUENZ_NETWORK_ACTIVITY ms
		// until a partner appears, the thread is cancelled, or the sleep is interrupted. It
		// returns false only on an IOException; cancellation and interruption still return true.
		try
		{		
			DefaultHttpClient client = new DefaultHttpClient();
			String uri = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=gu&user=" + G.Username; 
			HttpGet request = new HttpGet(uri); 
			HttpEntity entity;
			String strTemp;
			Boolean bAbbruch = false;
			
			while ((bAbbruch == false) && (m_threadBrettEroeffnen.m_bCancel == false))
			{
				entity = client.execute(request).getEntity();
				
				// Treat returned content
				InputStreamReader reader = new InputStreamReader(entity.getContent(), "UTF8");
				LineNumberReader linereader = new LineNumberReader(reader);
				
				String strInput = "";
				
				while ((strTemp = linereader.readLine()) != null) 
				{
					strInput += strTemp;
				}
				// Wenn Partner gefunden
				if (strInput.compareTo("E1") != 0)
				{
					// Splitte den Returnstring auf
					String [] splittArray = strInput.split("_");
					// Any reply other than "E1" is split on '_'. Element 2 equal to "2" means a
					// guest has joined, and element 3 is the guest's name. For example,
					// "x_me_2_bob" sets G.Netzwerkspieler to "bob". UserTrittBrettBei on the
					// guest's side sets exactly this status 2 with its own name as partner.
					if (splittArray[2].compareTo("2") == 0)
					{
						G.Netzwerkspieler = splittArray[3];
						break;
					}
				}
	
				try 
				{
					Thread.sleep(G.POLLING_FREQUENZ_NETWORK_ACTIVITY);
				} 
				catch (InterruptedException e) 
				{
					// stop waiting when interrupted
					break;
				}
			} 
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Fetches the full user list once. An "E1" reply or an IOException ends quietly without a
	 * dialog.
	 */
	private void UpdateUserStatus()
	{
		try
		{		
			DefaultHttpClient client = new DefaultHttpClient();
			String uri = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=gu"; 
			HttpGet request = new HttpGet(uri); 
			String strTemp;
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			
			// Treat returned content
			InputStreamReader reader = new InputStreamReader(entity.getContent(), "UTF8");
			LineNumberReader linereader = new LineNumberReader(reader);
			
			String strInput = "";
			
			while ((strTemp = linereader.readLine()) != null) 
			{
				strInput += strTemp;
			}
			// Nur auswerten, wenn der Server nicht mit "E1" antwortet
			if (strInput.compareTo("E1") != 0)
			{
				int nIdx1 = -1;
				// Splitte den String am '_' auf
				String [] tempList = strInput.split("_");
				
				// The list is read as one leading element, then triples of user, status and one
				// further field, then one trailing element. For example, "H_alice_1_x_bob_3_y_T"
				// splits into 8 parts, giving 6 inner elements and 2 triples: alice (status 1) is
				// kept and bob (status 3) is skipped.
				int nLengthTempList = tempList.length - 2;
				
				int nLengthBoardList = nLengthTempList / 3;
				
				if (nLengthBoardList > 0)
				{
					// The temporary array is sized for every triple and filled from index 0 with
					// status-"1" users only. The copy below then keeps just the first nIdx1 + 1
					// entries as an exact-size array.
					String[] boardListTemp = new String[nLengthBoardList];
					
					// Es existiert mindestens ein Eintrag in der BoardList, also führe den Code aus
					for (int nIdx = 1; nIdx < nLengthTempList-1; nIdx += 3)
					{
						String user = tempList[nIdx];
						String status = tempList[nIdx+1];
						if (status.compareTo("1") == 0)
						{
							nIdx1++;
							boardListTemp[nIdx1] = user;
						}
					}
					
					// No user with status 1 leaves boardList null.
					if (nIdx1 == -1)
						boardList = null;
					else
					{
						boardList = new String[nIdx1+1];
						int nIndexBoardList = -1;
					    for (int i = 0; i < boardListTemp.length; i++) 
					    {
					    	if (boardListTemp[i] != null) 
					        {
					            boardList[++nIndexBoardList] = boardListTemp[i];
					        }
					    }
					}
				}
				else
				{
					boardList = null;
				}
				
				// Zeige das BoardListDialog an
				if (!m_threadUpdateUserStatus.m_bCancel) 
					((NetworkActivity)m_Ctxt).runOnUiThread(new CShowBoardList());
			}
		}
		catch (IOException e)
		{
			// ignore failed connection
		}
	}
	
	/**
	 * Guest flow. First it sets its own status to 3 with the chosen host as partner. Next it sets
	 * the host's status to 2 with itself as partner; each step repeats until the server answers
	 * with an empty body. Then it polls for message number 1 once a second, decodes it into the
	 * game state, and starts GameActivity unless cancelled. Any IOException ends it silently.
	 */
	private void UserTrittBrettBei()
	{
		try
		{		
			String uri,strInput,strTemp;
			HttpGet request;
			HttpEntity entity;
			DefaultHttpClient client = new DefaultHttpClient();
			// Update Status des Users
			uri = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=sus&user=" + G.Username + "&status=3&partner=" + G.Netzwerkspieler; 
			request = new HttpGet(uri); 
			
			Boolean bAbbruch = false;
			
			while ((bAbbruch == false) && (m_threadUserTrittBrettBei.m_bCancel == false))
			{
				entity = client.execute(request).getEntity();
				
				// Treat returned content
				InputStreamReader reader = new InputStreamReader(entity.getContent(), "UTF8");
				LineNumberReader linereader = new LineNumberReader(reader);
				
				strInput = "";
				
				while ((strTemp = linereader.readLine()) != null) 
				{
					strInput += strTemp;
				}
				
				if (strInput.compareTo("") == 0)
				{
					bAbbruch = true;
				}
			}
			
			// Status des Gastgebers aktualisieren
			uri = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=sus&user=" + G.Netzwerkspieler + "&status=2&partner=" + G.Username; 
			// This status-2 entry naming this user is what the host's IstGastBeigetreten waits
			// for.
			request = new HttpGet(uri); 

			bAbbruch = false;
			
			while ((bAbbruch == false) && (m_threadUserTrittBrettBei.m_bCancel == false))
			{
				entity = client.execute(request).getEntity();
				
				// Treat returned content
				InputStreamReader reader = new InputStreamReader(entity.getContent(), "UTF8");
				LineNumberReader linereader = new LineNumberReader(reader);
				
				strInput = "";
				
				while ((strTemp = linereader.readLine()) != null) 
				{
					strInput += strTemp;
				}
				
				if (strInput.compareTo("") == 0)
				{
					bAbbruch = true;
				}
			}			
			
			
			// Aktualisiere Netzwerkzustand meines Status
			G.NetzwerkZustand = EnumNetzwerkZustand.brett_beigetreten;

			// This side is the guest, and its receive counter starts at 1 to match the host's
			// first send number.
			G.IstGastgeber = false;
			
			// Nachrichtennummern initialisieren
			G.NextMsgnrToSend = 1;
			G.NextMsgnrToReceive = 1;	
				
			// Partner gefunden, jetzt die Nachrichten vom Server erhalten
			// Blockiere bis die Nachricht vollständig erhalten wurde
			bAbbruch = false;
			
			while ((bAbbruch == false) && (m_threadUserTrittBrettBei.m_bCancel == false))
			{
				// The message number is rebuilt on every pass from G.NextMsgnrToReceive.
				String strMsgNr = String.valueOf(G.NextMsgnrToReceive);
				uri = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=gm&user=" + G.Username + "&msgnr=" + strMsgNr; 
				request = new HttpGet(uri);

				entity = client.execute(request).getEntity();
		
				// Treat returned content
				InputStreamReader reader = new InputStreamReader(entity.getContent(), "UTF8");
				LineNumberReader linereader = new LineNumberReader(reader);
				
				strInput = "";
				
				while ((strTemp = linereader.readLine()) != null) 
				{
					strInput += strTemp;
				}
				
				// Only a non-empty reply that does not start with "E" is treated as the message.
				// For example, "E1" keeps the loop polling.
				if ((strInput.compareTo("") != 0) && (strInput.substring(0, 1).compareTo("E") != 0))
				{
					bAbbruch = true;
					// Nächste Nachrichtennummer zum Empfangen notieren
					G.NextMsgnrToReceive++;
					
					// Es ist vom Spieltyp abhängig ob Start vom alten Spiel oder neues Spiel

					// neues Spiel wird gestartet, wenn es im Netzwerk denn Eintrag TA5 nicht gibt
					int nIdx = strInput.indexOf("TA5");
					// The presence of "TA5" anywhere in the reply decides between a new game and a
					// resumed one.
					if (nIdx == -1)
					{
						G.bFortsetzungsspiel = false;
					}
					else
					{
						G.bFortsetzungsspiel = true;
					}
					if (G.bFortsetzungsspiel == false)
					{
						// Dekodiert die Netzwerknachricht
						G.DekodiereNetzwerkNachricht(strInput);
						G.InitialisiereNichtOffenesSpiel();
					}
					else
					{
						// Same split as the save file: the character before "TA5" (the host's "_")
						// and the final character are dropped.
						String strTA3 = strInput.substring(0, nIdx-1);
						String strTA5 = strInput.substring(nIdx, strInput.length()-1);
						// Dekodiert die TA3-Nachricht
						G.DekodiereNetzwerkNachricht(strTA3);
						// Dekodiere die TA5-Nachricht
						G.DekodiereNetzwerkNachricht(strTA5);
						// Initialisiere Variationsspiel
						G.InitialisiereOffenesSpiel();
					}
					
				}
				// Warten um den Server nicht zu blockieren
				try 
				{
					// The one-second pause also follows the successful read before the loop exits.
					// An interruption ends the loop early.
					Thread.sleep(1000);
				} 
				catch (InterruptedException e) 
				{
					// stop waiting when interrupted
					break;
				}
			}	
			// Starte die GameActivity
			if (!m_threadUserTrittBrettBei.m_bCancel)
				((NetworkActivity)m_Ctxt).runOnUiThread(new CStarteGameActivity());
		}
		catch (IOException e)
		{
			// ignore failed connection
		}
	}
	
	/**
	 * Asks for white or black, stores the choice in G.enumFarbeSpieler, then acts on
	 * enumAlertsFortsetzungZustand. keine_fortsetzung_gespeichert opens the builder.
	 * neues_spiel_gewaehlt deletes the saved network game first, then opens the builder.
	 * fortsetzung_gewaehlt restores the save and opens GameActivity. With state initial, only the
	 * colour is stored.
	 */
	public void processAlertSeitenwahl() 
	{
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(m_Ctxt);
		dlgAlert.setMessage(getResources().getString(R.string.wollensieweisseoderschwarzesteine));
		dlgAlert.setPositiveButton(getResources().getString(R.string.weissesteine), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				G.enumFarbeSpieler = EnumFarbe.weiss;
				
				// variation builder activity starten
				if (enumAlertsFortsetzungZustand == EnumAlertsFortsetzungZustand.keine_fortsetzung_gespeichert)
				{
					enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
					G.bFortsetzungsspiel = false;
					// Starte die Activity VariationbuilderActivity
					Intent i = new Intent(m_Ctxt, VariationbuilderActivity.class);
					((NetworkActivity)m_Ctxt).startActivity(i);
					((NetworkActivity)m_Ctxt).finish();		
				}
				else if (enumAlertsFortsetzungZustand == EnumAlertsFortsetzungZustand.neues_spiel_gewaehlt)
				{
					enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
					G.bFortsetzungsspiel = false;
					// delete the saved network game file
					m_Ctxt.deleteFile(G.OPEN_GAME_SAVE_NETWORK);
					// With the file deleted and the flag cleared, the next Create tap skips the
					// continue-or-new question.
					G.IstOpenGameSavedNetwork = false;
					// Starte die Activity VariationbuilderActivity
					Intent i = new Intent(m_Ctxt, VariationbuilderActivity.class);
					((NetworkActivity)m_Ctxt).startActivity(i);
					((NetworkActivity)m_Ctxt).finish();		
				}
				else if (enumAlertsFortsetzungZustand == EnumAlertsFortsetzungZustand.fortsetzung_gewaehlt)
				{
					enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
					// Restores the save exactly as in
					// processChooseContinueGameOrNewGameInNetworkMode, but goes straight to
					// GameActivity instead of starting the host flow.
					G.bFortsetzungsspiel = true;
					// read the open game save file from hdd
					StringBuffer fileContent = new StringBuffer("");
				    try 
				    {
				    	FileInputStream fis = m_Ctxt.openFileInput(G.OPEN_GAME_SAVE_NETWORK);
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
		    			// ignore exception
		    		}
					// TA5 Nachricht liegt im String BEHINTER TA3 Nachricht
					String str = fileContent.toString();
					int nIdx = str.indexOf("TA5");
					String strTA3 = str.substring(0, nIdx-1);
					String strTA5 = str.substring(nIdx, str.length()-1);
					// Dekodiert die TA3-Nachricht
					G.DekodiereNetzwerkNachricht(strTA3);
					// Dekodiere die TA5-Nachricht
					G.DekodiereNetzwerkNachricht(strTA5);
					// Initialisiere Variationsspiel
					G.InitialisiereOffenesSpiel();
				
					// Starte die Activity GameActivity
					Intent i = new Intent(m_Ctxt, GameActivity.class);
					((NetworkActivity)m_Ctxt).startActivity(i);
					((NetworkActivity)m_Ctxt).finish();		
				}				
		    }
		});
		dlgAlert.setNeutralButton(getResources().getString(R.string.schwarzesteine), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// Black uses the neutral button slot. The handler mirrors the white one in every
				// branch; only the colour differs.
				G.enumFarbeSpieler = EnumFarbe.schwarz;
				
				// variation builder activity starten
				if (enumAlertsFortsetzungZustand == EnumAlertsFortsetzungZustand.keine_fortsetzung_gespeichert)
				{
					enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
					G.bFortsetzungsspiel = false;
					// Starte die Activity VariationbuilderActivity
					Intent i = new Intent(m_Ctxt, VariationbuilderActivity.class);
					((NetworkActivity)m_Ctxt).startActivity(i);
					((NetworkActivity)m_Ctxt).finish();		
				}
				else if (enumAlertsFortsetzungZustand == EnumAlertsFortsetzungZustand.neues_spiel_gewaehlt)
				{
					enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
					G.bFortsetzungsspiel = false;
					// delete the saved network game file
					m_Ctxt.deleteFile(G.OPEN_GAME_SAVE_NETWORK);
					G.IstOpenGameSavedNetwork = false;
					// Starte die Activity VariationbuilderActivity
					Intent i = new Intent(m_Ctxt, VariationbuilderActivity.class);
					((NetworkActivity)m_Ctxt).startActivity(i);
					((NetworkActivity)m_Ctxt).finish();		
				}
				else if (enumAlertsFortsetzungZustand == EnumAlertsFortsetzungZustand.fortsetzung_gewaehlt)
				{
					enumAlertsFortsetzungZustand = EnumAlertsFortsetzungZustand.initial;
					G.bFortsetzungsspiel = true;
			    	// read the open game save file from hdd
					StringBuffer fileContent = new StringBuffer("");
		    		try 
		    		{
				    	FileInputStream fis = m_Ctxt.openFileInput(G.OPEN_GAME_SAVE_NETWORK);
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
		    			// ignore exception
		    		}
					// TA5 Nachricht liegt im String BEHINTER TA3 Nachricht
					String str = fileContent.toString();
					int nIdx = str.indexOf("TA5");
					String strTA3 = str.substring(0, nIdx-1);
					String strTA5 = str.substring(nIdx, str.length()-1);
					// Dekodiert die TA3-Nachricht
					G.DekodiereNetzwerkNachricht(strTA3);
					// Dekodiere die TA5-Nachricht
					G.DekodiereNetzwerkNachricht(strTA5);
					// Initialisiere Variationsspiel
					G.InitialisiereOffenesSpiel();
				
					// Starte die Activity GameActivity
					Intent i = new Intent(m_Ctxt, GameActivity.class);
					((NetworkActivity)m_Ctxt).startActivity(i);
					((NetworkActivity)m_Ctxt).finish();		
				}
			}
		});
		// Cancelling leaves enumAlertsFortsetzungZustand as it was. Each later Create tap
		// overwrites it before the side dialog opens again.
		dlgAlert.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{
			public void onCancel(DialogInterface dialog) {
		    	// do nothing
		    }
		});
		dlgAlert.show();		
	}
	
}
