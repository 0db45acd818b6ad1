/*
 * Walks through the app, taps each screen's help button and checks that HelpActivity loaded the
 * expected page under the English asset folder, that the asset opens and that back returns to the
 * same screen. In the game it also opens the help of each variant active in the random build, and
 * it requires at least one. The second test opens each named page in the three language folders.
 */
package com.selvadex.chessvariationsfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Job 2: each screen's help button opens HelpActivity on the page the code names, and that page
// exists in the assets.
@RunWith(RobolectricTestRunner.class)
public class HilfeTest
{
	private void pruefeHilfe(Geraet geraet, String strKnopf, String strSeite) throws Exception
	{
		Class<?> vorher = geraet.aktivitaet().getClass();
		geraet.tippe(strKnopf);
		assertTrue(geraet.aktivitaet() instanceof HelpActivity);
		String strURL = shadowOf((WebView) geraet.aktivitaet().findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals("file:///android_asset/en/" + strSeite, strURL);
		// Stripping the URL prefix gives the asset path, e.g. "en/start.html"; open throws if that
		// file does not exist.
		geraet.aktivitaet().getAssets().open(strURL.substring("file:///android_asset/".length())).close();
		geraet.zurueck();
		// Back must land on the same activity class as before the tap.
		assertEquals(vorher, geraet.aktivitaet().getClass());
	}

	@Test
	public void hilfeseitenJedesBildschirms() throws Exception
	{
		Geraet geraet = Geraet.starte();
		pruefeHilfe(geraet, "btn_help", "start.html");
		geraet.tippe("btn_two_player");
		geraet.druecke("0");
		pruefeHilfe(geraet, "btn_help", "variationconstructionmode.html");
		geraet.tippe("btn_build_manually");
		pruefeHilfe(geraet, "btn_help", "variationmanually.html");
		// One step back before taking the next route into a game.
		geraet.zurueck();
		geraet.tippe("btn_two_player");
		geraet.druecke("0");
		geraet.tippe("btn_build_randomly");
		pruefeHilfe(geraet, "hilfe", "game.html");
		// The flags are read after the random build; each variant's button id and page share the
		// name in the first column.
		String[][] varianten = {
			{"schlagschach", "" + G.IstSchlagschach}, {"verwandlungsschach", "" + G.IstVerwandlungsschach},
			{"zylinderschach", "" + G.IstZylinderschach}, {"atomschach", "" + G.IstAtomschach},
			{"tuerkischschach", "" + G.IstTuerkischschach}, {"maharadschaschach", "" + G.IstMaharadschaschach},
			{"turmspringerschach", "" + G.IstTurmspringerschach}, {"laeuferspringerschach", "" + G.IstLaeuferspringerschach},
			{"superspringerschach", "" + G.IstSuperspringerschach}, {"narrschach", "" + G.IstNarrschach}};
		int nAktiv = 0;
		for (String[] v : varianten)
			if (v[1].equals("true"))
			{
				pruefeHilfe(geraet, v[0], v[0] + ".html");
				nAktiv++;
			}
		// The random build must have turned on at least one variant, so the loop checked
		// something.
		assertTrue(nAktiv > 0);
	}

	@Test
	public void jedeGenannteSeiteInJederSprache() throws Exception
	{
		Geraet geraet = Geraet.starte();
		// Only existence is checked: open throws when a page is absent, failing the test.
		for (String strSprache : new String[] {"en", "de", "ru"})
			for (String strSeite : new String[] {"start", "game", "network", "variationconstructionmode", "variationmanually",
				"schlagschach", "verwandlungsschach", "zylinderschach", "atomschach", "tuerkischschach", "maharadschaschach",
				"turmspringerschach", "laeuferspringerschach", "superspringerschach", "narrschach"})
				geraet.aktivitaet().getAssets().open(strSprache + "/" + strSeite + ".html").close();
	}
}
