/*
 * Plays one raw audio resource in a loop as a started service. onCreate builds the looping player
 * once, each startService call reaches onStartCommand, which starts playback only when it is
 * stopped, and onDestroy stops and frees the player. The player is the only state and lives as
 * long as the service.
 */
package com.selvadex.chessvariationsfree;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

// Spielt die Hintergrundmusik des Netzwerkbildschirms in einer Schleife, solange der Dienst laeuft
public class BackgroundSoundEinstellungenService extends Service
{
	private MediaPlayer m_mpBackground;
	
	// ----------------------------------------------------------------------------------------------------------
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	// ----------------------------------------------------------------------------------------------------------
	@Override
	public void onCreate()
	{
		super.onCreate();
		m_mpBackground = MediaPlayer.create(this, R.raw.background_2);
		// MediaPlayer.create returns null when the resource can't be prepared, so each later use
		// checks for null first.
		if(m_mpBackground != null) m_mpBackground.setLooping(true);
	}

	// ----------------------------------------------------------------------------------------------------------
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// startService kommt bei jedem onResume: nur starten, wenn noch nicht gespielt wird
		if(m_mpBackground != null && !m_mpBackground.isPlaying()) m_mpBackground.start();
		// START_NOT_STICKY: if the system kills the process, the service is not recreated until
		// someone starts it again.
		return START_NOT_STICKY;
	}

	// ----------------------------------------------------------------------------------------------------------
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(m_mpBackground != null)
		{
			m_mpBackground.stop();
			// After release the player must not be touched again; the service ends here, so
			// nothing does.
			m_mpBackground.release();
		}
	}
}
