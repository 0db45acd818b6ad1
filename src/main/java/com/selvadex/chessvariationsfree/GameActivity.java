/*
 * Hosts the game screen: onCreate loads the layout, adds a banner ad in the ad build, creates a
 * dim wake lock and ten sound players held in public fields, and finds the GameView. The wake lock
 * is acquired in onResume and released in onPause, so it is held only while the screen is in
 * front. Pressing back asks for confirmation; on OK, the cancel flag of each GameView worker
 * thread used by the current mode is set and the activity finishes. onDestroy releases the players
 * and the ad, and in network mode it starts CUserLoeschen on a new thread to remove both names
 * from the server.
 */
package com.selvadex.chessvariationsfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Menu;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;

public class GameActivity extends Activity
{
	private GameView mGameView;
	String[]  fileList;
	public PowerManager.WakeLock m_wl;
	public MediaPlayer m_mpGueltigesFeldSelektiert;
	public MediaPlayer m_mpUngueltigesFeldSelektiert;
	public MediaPlayer m_mpGueltigesFeldDeselektiert;
	public MediaPlayer m_mpZugAusgefuehrt;
	public MediaPlayer m_mpSchachgebot;
	public MediaPlayer m_mpMattSieger;
	public MediaPlayer m_mpMattVerlierer;
	public MediaPlayer m_mpMattNeutral;
	public MediaPlayer m_mpEingehendeNachricht;
	public MediaPlayer m_mpButtonClick;
	private boolean m_bBackPressed;	
	
	// ----------------------------------------------------------------------------------------------------------
	public AdView adView;
	
	// ----------------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		
		//----------------------------------------------------------------------------------------
	    if(G.IstAdVersion)
	    {

			// The ad view is kept in adView so that onDestroy can destroy it; outside the ad build
			// adView stays null.
			adView = new AdView(this, AdSize.BANNER, "ca-app-pub-0000000000000000/0000000000");
			  RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeLayout);
			  layout.addView(adView);
			  AdRequest adRequest = new AdRequest();
			  adRequest.addTestDevice("6.4.1");
			  
			  adView.loadAd(adRequest);
	    }
		//----------------------------------------------------------------------------------------
	    
	    this.m_wl = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		// MediaPlayer.create returns null when creation fails, so any of these fields may be null;
		// the null checks in onDestroy allow for that.
		m_mpGueltigesFeldSelektiert = MediaPlayer.create(this, R.raw.gueltiges_feld_selektiert);
		m_mpUngueltigesFeldSelektiert = MediaPlayer.create(this, R.raw.ungueltiges_feld_selektiert);
		m_mpGueltigesFeldDeselektiert = MediaPlayer.create(this, R.raw.gueltiges_feld_deselektiert);
		m_mpZugAusgefuehrt = MediaPlayer.create(this, R.raw.zug_ausgefuehrt);
		m_mpSchachgebot = MediaPlayer.create(this, R.raw.schachgebot);
		m_mpMattSieger= MediaPlayer.create(this, R.raw.matt_sieger);
		m_mpMattVerlierer = MediaPlayer.create(this, R.raw.matt_verlierer);
		m_mpMattNeutral = MediaPlayer.create(this, R.raw.matt_neutral);
		m_mpEingehendeNachricht = MediaPlayer.create(this, R.raw.eingehende_nachricht);
		m_mpButtonClick = MediaPlayer.create(this, R.raw.button_click);

		// The view is taken from the inflated layout, so setContentView must run first; the focus
		// flags let the view take focus, including in touch mode.
		mGameView = (GameView) findViewById(R.id.gameView1);
		mGameView.setFocusable(true);
		mGameView.setFocusableInTouchMode(true);
		
		m_bBackPressed = false;

	}

	// ----------------------------------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.activity_game, menu);
		return true;
	}

	// ----------------------------------------------------------------------------------------------------------
    @Override
    protected void onPause() 
    {
    	super.onPause();
    	// Balances the acquire in onResume; wake locks are reference-counted by default, so an
    	// extra acquire or release would unbalance the count.
    	this.m_wl.release();
    }
    
    // ----------------------------------------------------------------------------------------------------------
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	this.m_wl.acquire();
    }
	
	// ----------------------------------------------------------------------------------------------------------
	public void onDestroy()
	{
		super.onDestroy();
		// Releases only the players that were created; a null field means creation failed in
		// onCreate.
		if(m_mpGueltigesFeldSelektiert != null) m_mpGueltigesFeldSelektiert.release();
		if(m_mpGueltigesFeldDeselektiert != null) m_mpGueltigesFeldDeselektiert.release();
		if(m_mpUngueltigesFeldSelektiert != null) m_mpUngueltigesFeldSelektiert.release();
		if(m_mpZugAusgefuehrt != null) m_mpZugAusgefuehrt.release();
		if(m_mpSchachgebot != null) m_mpSchachgebot.release();
		if(m_mpMattSieger != null) m_mpMattSieger.release();
		if(m_mpMattVerlierer != null) m_mpMattVerlierer.release();
		if(m_mpMattNeutral != null) m_mpMattNeutral.release();
		if(m_mpEingehendeNachricht != null) m_mpEingehendeNachricht.release();
		if(m_mpButtonClick != null) m_mpButtonClick.release();
		if(adView != null) adView.destroy();
		
		// Runs on the UI thread, so the server cleanup, which blocks on HTTP and sleeps between
		// attempts, is handed to a new thread.
		if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk)
	    {
			Thread t = new Thread(new CUserLoeschen());
			t.start();
	    }
	}
	//*****************************************************************************
	public void onBackPressed()
	{

		// Leaving needs confirmation; nothing changes until the user picks OK.
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.wollensiespielbeenden));
		alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) 
		    {
		    	m_bBackPressed = true;
		    	
				// Sets the cancel flag on each worker that exists for the current mode: receive
				// and send threads in network play, the bot in single-player mode, and two test
				// threads when G.IstHalbautomatischerTest is set. The threads are only flagged,
				// not joined, before finish is called.
				if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk &&
				   mGameView.m_threadEmpfangeNachricht != null) mGameView.m_threadEmpfangeNachricht.m_bCancel = true;
				
				if(G.enumSpielmodus == EnumSpielmodus.zwei_spieler_netzwerk &&
				   mGameView.m_threadSendeNachricht != null) mGameView.m_threadSendeNachricht.m_bCancel = true;
				
				if(G.enumSpielmodus == EnumSpielmodus.ein_spieler && mGameView.m_threadBot != null) mGameView.m_threadBot.m_bCancel = true;
				
	            if(G.IstHalbautomatischerTest && mGameView.m_threadAutomaticChatMsgSender != null) mGameView.m_threadAutomaticChatMsgSender.m_bCancel = true;
				
	            if(G.IstHalbautomatischerTest && mGameView.m_threadPlayer1 != null) mGameView.m_threadPlayer1.m_bCancel = true;
	            
				GameActivity.this.finish();
		    }
		});
		// Cancel only closes the dialog, and the game continues.
		alert.setNegativeButton(getResources().getString(R.string.abbrechen), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) 
		    {

		    }
		});
		alert.show();
	}
	
	  /**
	   * Builds a prepared player from a raw resource. Returns null if opening or preparing throws
	   * an IOException, IllegalArgumentException or SecurityException; the descriptor and the
	   * player are then closed and released.
	   */
	  public static MediaPlayer create(Context context, int resid) 
	  {
	        // Both are declared outside the try so the cleanup after the catches can reach
	        // whatever was built before the failure.
	        AssetFileDescriptor afd = null;
	        MediaPlayer mp = null;
	        try {
	            afd = context.getResources().openRawResourceFd( resid );
	            // Returns early, before any player is created, so there is nothing to release.
	            if( afd == null ) return null;

	            mp = new MediaPlayer();
	            mp.setDataSource( afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );
	            // Closed once setDataSource has used the descriptor, and before prepare.
	            afd.close();
	            mp.prepare();
	            return mp;
	        } catch ( IOException ex ) {
	        } catch ( IllegalArgumentException ex )  {
	        } catch ( SecurityException ex )  {
	        }
	        // Reached only after one of the three caught exceptions: it releases a half-built
	        // player and closes the descriptor, ignoring an IOException from close.
	        if( mp != null ) mp.release();
	        try { if( afd != null ) afd.close(); } catch ( IOException ex ) { }
	        return null;
	    }

}
