/*
 * Hosts the network lobby screen around a NetworkView and a button click sound. While the screen
 * is in front, a background sound service runs; it is started in onResume and stopped in onPause.
 * In the ad build, a Handler posts CFinishBecauseAd, which after five seconds shows a notice and
 * closes the screen. Back sets the cancel flag on four NetworkView worker threads and finishes.
 * onDestroy then starts CUserLoeschen on a new thread, but only when the exit came from back.
 */
package com.selvadex.chessvariationsfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.widget.Toast;

import java.io.LineNumberReader;

public class NetworkActivity extends Activity
{

	private NetworkView mNetworkView;
	public MediaPlayer m_mpButtonClick;
	private boolean m_bBackPressed;
	
	// ----------------------------------------------------------------------------------------------------------
	private String strInputBuffer;
	private String ReturnCodeRequest;
	private LineNumberReader linereader;
	private Handler mHandler;
	private EnumNetzwerkZustand NetzwerkZustand;
    
	// ----------------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network);
		
		mNetworkView = (NetworkView) findViewById(R.id.networkView1);
		m_mpButtonClick = MediaPlayer.create(this, R.raw.button_click);
        m_bBackPressed = false;

        // Created on the UI thread, so posted runnables run there too, which the Toast and finish
        // calls in CFinishBecauseAd need.
        mHandler = new Handler();
        
        // ----------------------------------------------------------------------------------------------------------
        // In der Werbeversion wird die Seite nach kurzer Zeit wieder geschlossen
        if(G.IstAdVersion)
        {
        	// Posts the closing runnable with a delay of 5000 ms, which is five seconds.
        	mHandler.postDelayed(new CFinishBecauseAd(this), 5000);
        }
	}

	// ----------------------------------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.activity_network, menu);
		return true;
	}

	// ----------------------------------------------------------------------------------------------------------
	@Override
	protected void onResume() 
	{
		super.onResume();

		// Paired with stopService in onPause, so the service runs only while the screen is
		// visible.
		Intent svc2 = new Intent(this, BackgroundSoundEinstellungenService.class);
    	startService(svc2);
	}

	// ----------------------------------------------------------------------------------------------------------
	@Override
	protected void onPause() 
	{

		super.onPause();
		Intent svc = new Intent(this, BackgroundSoundEinstellungenService.class);
    	stopService(svc);
	}

	// ----------------------------------------------------------------------------------------------------------
	@Override
    public void onDestroy()
    {
    	super.onDestroy();
		if(m_mpButtonClick != null) m_mpButtonClick.release();
		
		// Server cleanup runs only after a back press; a destroy for any other reason, including
		// the ad-build timeout, skips it.
		if(m_bBackPressed)
		{
			Thread t = new Thread(new CUserLoeschen());
			t.start();
		}
    }
	//*****************************************************************************
	public void onBackPressed()
	{
		// Set before finish so that the later onDestroy sees it.
		m_bBackPressed = true;
		// Each thread that exists is flagged to cancel; none is waited for.
		if(mNetworkView.m_threadBrettEroeffnen != null) mNetworkView.m_threadBrettEroeffnen.m_bCancel = true;
		if(mNetworkView.m_threadLoginUser != null) mNetworkView.m_threadLoginUser.m_bCancel = true;
		if(mNetworkView.m_threadUserTrittBrettBei != null) mNetworkView.m_threadUserTrittBrettBei.m_bCancel = true;
		if(mNetworkView.m_threadUpdateUserStatus != null) mNetworkView.m_threadUpdateUserStatus.m_bCancel = true;
    	NetworkActivity.this.finish();
		
	}
	
	// ----------------------------------------------------------------------------------------------------------
    private class CFinishBecauseAd implements Runnable
    {
		private Context m_Ctxt;
		
		/**
		 * The context is later cast to NetworkActivity in run, so only a NetworkActivity may be
		 * passed in.
		 */
		CFinishBecauseAd(Context ctxt)
		{
			m_Ctxt = ctxt;
		}

		@Override
		public void run()
		{
	  			// The same long toast is queued twice, so the notice stays on screen for two toast
	  			// periods in a row.
	  			Toast.makeText(m_Ctxt, "This functionality is supported only in Chess Variations paid version.", Toast.LENGTH_LONG).show();
	  			Toast.makeText(m_Ctxt, "This functionality is supported only in Chess Variations paid version.", Toast.LENGTH_LONG).show();
	  			((NetworkActivity)m_Ctxt).finish();
		}
    }
    // ----------------------------------------------------------------------------------------------------------
}
