/*
 * Checks two behaviours through Geraet. The background sound service plays a looping MediaPlayer
 * while NetworkActivity is shown, and is stopped while HelpActivity covers that screen. With
 * G.IstAdVersion set, the one-player mode, the network mode and manual building are refused, and a
 * random game screen gets an AdView. musik reads the service's private player by reflection.
 */
package com.selvadex.chessvariationsfree;

import static org.junit.Assert.*;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Job 15, the background sound of the network screen, and job 16, the ad edition switch.
@RunWith(RobolectricTestRunner.class)
public class SoundUndWerbungTest
{
	@After
	public void bezahlversion()
	{
		// IstAdVersion outlives the test, so it is set back for whatever runs next.
		G.IstAdVersion = false;
	}

	private static MediaPlayer musik(Geraet geraet) throws Exception
	{
		Field f = BackgroundSoundEinstellungenService.class.getDeclaredField("m_mpBackground");
		f.setAccessible(true);
		// When the service isn't running, Field.get gets null and throws NullPointerException,
		// since the field belongs to an instance.
		return (MediaPlayer) f.get(geraet.dienst(BackgroundSoundEinstellungenService.class));
	}

	@Test
	public void hintergrundmusikNurImVordergrund() throws Exception
	{
		Geraet geraet = Geraet.starte();
		geraet.tippe("btn_two_player_network");
		assertTrue(geraet.aktivitaet() instanceof NetworkActivity);
		assertTrue(musik(geraet).isPlaying());
		assertTrue(musik(geraet).isLooping());
		geraet.tippe("btn_help");
		assertTrue(geraet.aktivitaet() instanceof HelpActivity);
		// Opening HelpActivity stops the service, so Geraet no longer holds it.
		assertNull(geraet.dienst(BackgroundSoundEinstellungenService.class));
		geraet.zurueck();
		assertTrue(geraet.aktivitaet() instanceof NetworkActivity);
		assertTrue(musik(geraet).isPlaying());
	}

	@Test
	public void werbeversion()
	{
		G.IstAdVersion = true;
		Geraet geraet = Geraet.starte();
		String strNur = geraet.aktivitaet().getString(R.string.funktionalitaetnurinbezahlversion);
		geraet.tippe("btn_one_player");
		assertEquals(strNur, geraet.meldung());
		geraet.druecke("positive");
		assertTrue(geraet.aktivitaet() instanceof StartActivity);

		geraet.tippe("btn_two_player");
		geraet.druecke("0");
		geraet.tippe("btn_build_manually");
		assertTrue(geraet.aktivitaet() instanceof VariationbuilderActivity);
		assertEquals(strNur, geraet.meldung());
		geraet.druecke("positive");
		geraet.tippe("btn_build_randomly");
		ViewGroup layout = (ViewGroup) geraet.aktivitaet().findViewById(R.id.relativeLayout);
		// The AdView must be the last child of the game layout.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof com.google.ads.AdView);
		geraet.zurueck();
		geraet.druecke("positive");

		geraet.tippe("btn_two_player_network");
		assertTrue(geraet.aktivitaet() instanceof StartActivity);
		assertEquals(strNur, geraet.meldung());
		geraet.druecke("positive");
		// the network screen, opened as the start screen opens it outside the ad edition, closes itself
		geraet.aktivitaet().startActivity(new Intent(geraet.aktivitaet(), NetworkActivity.class));
		geraet.warte(4000);
		assertTrue(geraet.aktivitaet() instanceof NetworkActivity);
		geraet.warte(1500);
		assertTrue(geraet.aktivitaet() instanceof StartActivity);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("paid version"));
	}
}
