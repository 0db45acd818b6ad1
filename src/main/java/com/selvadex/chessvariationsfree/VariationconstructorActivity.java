/*
 * Hosts the screen where the start position is placed. The layout's PlaceStartPositionFiguresView
 * does the work, while the activity only inflates the menu and owns a click sound that is created
 * in onCreate and released in onDestroy.
 */
package com.selvadex.chessvariationsfree;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;

public class VariationconstructorActivity extends Activity
{
	private PlaceStartPositionFiguresView mPlaceStartPositionFiguresView;
	public MediaPlayer m_mpButtonClick;
	
	// ----------------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_variationconstructor);
		
		mPlaceStartPositionFiguresView = (PlaceStartPositionFiguresView) findViewById(R.id.placeStartPositionFiguresView1);
		m_mpButtonClick = MediaPlayer.create(this, R.raw.button_click);
	}

	// ----------------------------------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.activity_variationconstructor, menu);
		return true;
	}

	// ----------------------------------------------------------------------------------------------------------
	public void onDestroy()
	{
		super.onDestroy();
		// The check covers MediaPlayer.create having returned null; after release the player must
		// not be played.
		if(m_mpButtonClick != null) m_mpButtonClick.release();
	}
}
