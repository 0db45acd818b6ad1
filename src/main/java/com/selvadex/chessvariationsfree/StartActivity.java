/*
 * Sets up the launcher screen and, on each creation, refreshes two kinds of shared state in G:
 * flags for which open games exist as saved files in private storage, and the private files that
 * hold the four built-in variations. The layout's StartView draws the screen, while the click
 * sound is owned here and released in onDestroy.
 */
package com.selvadex.chessvariationsfree;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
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
		// Null when MediaPlayer.create fails, which is why onDestroy checks it.
		m_mpButtonClick = MediaPlayer.create(this, R.raw.button_click);
		
		// Offene Spiele, die vor einem Neustart der App gespeichert wurden, werden wieder angeboten
		List<String> listDatei = Arrays.asList(fileList());
		// fileList() returns the names of the app-private files, so each flag is just an existence
		// check on one save file name.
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
		// ... und ihre Konfigurationen (TA3-Nachricht), damit "Build by selection" sie anbietet
		String[] listPreconfiguredVariation = new String[]
		{
			"TA3_1_8_8_0_0_0_1_0_T_S_L_SS_K_L_S_T_TE3",
			"TA3_1_8_10_0_0_0_0_0_T_SL_S_L_D_K_L_S_SL_T_TE3",
			"TA3_1_8_10_0_0_0_0_0_T_S_SL_L_D_K_L_ST_S_T_TE3",
			"TA3_1_6_5_0_0_0_0_0_T_S_L_D_K_TE3"
		};
		// The two arrays are matched by index, so a new variation needs a name and a message at
		// the same position. MODE_PRIVATE overwrites, so these files are rewritten on every
		// onCreate.
		for (int i = 0; i < listPreconfiguredVariation.length; i++)
		{
			try {
				FileOutputStream fos = openFileOutput(G.listPreconfiguredVariationFileName[i], MODE_PRIVATE);
				// A failed write is dropped by the empty catch and the loop goes on with the next
				// variation.
				fos.write(listPreconfiguredVariation[i].getBytes());
				fos.close();
			} catch(IOException e) {}
		}
	}

	// ----------------------------------------------------------------------------------------------------------
	public void onDestroy()
	{
		super.onDestroy();
		if(m_mpButtonClick != null) m_mpButtonClick.release();
	}
}
