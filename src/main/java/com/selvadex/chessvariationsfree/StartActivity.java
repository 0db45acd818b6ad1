package com.selvadex.chessvariationsfree;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public class StartActivity extends Activity
{
	private StartView mStartView;
	public MediaPlayer m_mpButtonClick;
	
	// ----------------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		mStartView = (StartView) findViewById(R.id.startView1);
		m_mpButtonClick = MediaPlayer.create(this, R.raw.button_click);
		
		// Offene Spiele, die vor einem Neustart der App gespeichert wurden, werden wieder angeboten
		List<String> listDatei = Arrays.asList(fileList());
		G.IstOpenGameSaved1Player = listDatei.contains(G.OPEN_GAME_SAVE_1PLAYER);
		G.IstOpenGameSaved2Player = listDatei.contains(G.OPEN_GAME_SAVE_2PLAYER);
		G.IstOpenGameSavedNetwork = listDatei.contains(G.OPEN_GAME_SAVE_NETWORK);
		
		// Namen der vorkonfigurierten Variationen: sie duerfen beim Speichern nicht verwendet werden
		G.listPreconfiguredVariationFileName = new String[] 
		{
			getResources().getString(R.string.tuerkischschachmittiger),
			getResources().getString(R.string.janusschach),
			getResources().getString(R.string.capablankaschach),
			getResources().getString(R.string.kleinesbrett6reihen5linien)
		};
	}

	// ----------------------------------------------------------------------------------------------------------
	public void onDestroy()
	{
		super.onDestroy();
		if(m_mpButtonClick != null) m_mpButtonClick.release();
	}
}
