/*
 * Hosts the variation builder screen. The layout's VariationbuilderView handles the choices, and
 * LadeKonfigurationsFile turns a saved variation file back into G's board size, rules and start
 * position through the same decoder that reads network messages.
 */
package com.selvadex.chessvariationsfree;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;

import java.io.FileInputStream;
import java.io.IOException;

public class VariationbuilderActivity extends Activity
{
	private VariationbuilderView mVariationbuilderView;
	public MediaPlayer m_mpButtonClick;
	String[] fileList;
	String[] fileVariationList;
	Intent i2;
	
	// ----------------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_variationbuilder);
		
		mVariationbuilderView = (VariationbuilderView) findViewById(R.id.variationbuilderView1);
		m_mpButtonClick = MediaPlayer.create(this, R.raw.button_click);
	}

	// ----------------------------------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.activity_variationbuilder, menu);
		return true;
	}

	// ----------------------------------------------------------------------------------------------------------
	public void onDestroy()
	{
		super.onDestroy();
		if(m_mpButtonClick != null) m_mpButtonClick.release();
	}
	
	// ----------------------------------------------------------------------------------------------------------
	// Laedt eine gespeicherte Variation (TA3-Nachricht) in G: Brettgroesse, Regeln und Startaufstellung
	public void LadeKonfigurationsFile(String strDateiname)
	{
		StringBuffer fileContent = new StringBuffer("");
		try
		{
			FileInputStream fis = openFileInput(strDateiname);
			// Reads in chunks of at most G.SIZE_INPUT_BUFFER bytes until read returns -1 at end of
			// file; each chunk is turned into text separately.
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
		// On an IOException the catch falls through, and whatever was collected so far, possibly
		// nothing, is still handed to the decoder.
		G.DekodiereNetzwerkNachricht(fileContent.toString());
	}
}
