/*
 * Drives the app through Geraet as one network player while the test plays the partner itself,
 * sending the server's HTTP commands directly. It registers users with cmd=li and cmd=sus, fetches
 * messages meant for a user with cmd=gm, sends them with cmd=sm, and reads the user list with
 * cmd=gu. Each test gets a fresh Spielserver on port 20024 from starteServer. stoppeServer waits
 * for the app's deleter threads to end before stopping it, so users from one test never show up in
 * the next test's lists. The helpers poll for up to 20 s instead of expecting an answer at once.
 */
package com.selvadex.chessvariationsfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import spielserver.Spielserver;

// Job 14: the app plays one side through its screens against the game-server stand-in; the test
// plays the other side over HTTP with the protocol the app uses.
@RunWith(RobolectricTestRunner.class)
public class NetzwerkTest
{
	private Spielserver m_server;

	@Before
	public void starteServer() throws Exception
	{
		// Every http() call in these tests relies on this server being reachable; a test that
		// restarts it uses the same port again.
		m_server = Spielserver.starte(20024);
	}

	// the app's deleters run on until both names are gone; later tests must not meet them
	@After
	public void stoppeServer() throws Exception
	{
		// Polls every 100 ms for at most 20 s, about 200 checks; a deleter still running after
		// that does not stop the server from being shut down.
		long lEnde = System.currentTimeMillis() + 20000;
		while (loeschtNoch() && System.currentTimeMillis() < lEnde) Thread.sleep(100);
		m_server.stoppe();
	}

	/**
	 * True while any live thread has, anywhere on its stack, a frame of a class whose name ends in
	 * CUserLoeschen; a thread that has finished, or has not yet entered such code, does not count.
	 */
	private static boolean loeschtNoch()
	{
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().endsWith("CUserLoeschen")) return true;
		return false;
	}

	// a request of the other side, to the app's unchanged URL
	private static String http(String strQuery) throws Exception
	{
		// Opens one new connection per request with no timeout set. An HTTP error status makes
		// getInputStream throw, so the calling test fails with that exception. The query is
		// appended as given, so callers must pass data already encoded, as with TA4_Hi+there%21.
		HttpURLConnection c = (HttpURLConnection) new URL(G.HIGHSCORE_SERVER_BASE_URL + "?" + strQuery).openConnection();
		try (InputStream in = c.getInputStream())
		{
			// Reads the whole body and decodes it as UTF-8; callers treat an empty body as success
			// for commands and as no message yet for cmd=gm.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String nachricht(Geraet geraet, String strUser, int nMsgnr) throws Exception
	{
		// A one-element array, because the lambda may only capture effectively final locals; it
		// hands the last answer out.
		String[] s = new String[1];
		// An empty answer to cmd=gm means no message with that number yet, so the query repeats
		// until the body is non-empty or 20 s pass; checked exceptions are wrapped because
		// BooleanSupplier cannot throw them.
		assertTrue(geraet.warteBis(20000, () -> {
			try { s[0] = http("cmd=gm&user=" + strUser + "&msgnr=" + nMsgnr); } catch (Exception e) { throw new RuntimeException(e); }
			return !s[0].isEmpty();
		}));
		return s[0];
	}

	private static boolean serverZeigt(Geraet geraet, String strQuery, String strAntwort)
	{
		// The whole answer must match exactly; false once 20 s pass without a match.
		return geraet.warteBis(20000, () -> {
			try { return http(strQuery).equals(strAntwort); } catch (Exception e) { throw new RuntimeException(e); }
		});
	}

	private static void login(Geraet geraet, String strName)
	{
		geraet.tippe("btn_login");
		geraet.tippeText(strName);
		geraet.druecke("positive");
		// Gives the app half a second to handle the login before the caller checks the result.
		geraet.warte(500);
	}

	// the app leaves the game with back and OK: both users are deleted on the server
	private static void verlasseSpiel(Geraet geraet)
	{
		geraet.zurueck();
		geraet.druecke("positive");
		// The whole list must read TA1_TE1, so the partner the test registered must be gone as
		// well, not only the app's user.
		assertTrue(serverZeigt(geraet, "cmd=gu", "TA1_TE1"));
		assertTrue(geraet.warteBis(5000, () -> G.Username.isEmpty()));
	}

	// the app as host alice1 on a random variation, waiting for a guest
	private static void wartetAlsGastgeber(Geraet geraet)
	{
		geraet.tippe("btn_two_player_network");
		login(geraet, "alice1");
		geraet.tippe("btn_create_your_own_board");
		geraet.druecke("positive");
		geraet.tippe("btn_build_randomly");
		// In cmd=gu answers each user appears as a name, a number and a partner name; here alice1
		// has 1 and an empty partner, unlike hostx1_2_guest1 in alsGast after a guest has joined.
		assertTrue(serverZeigt(geraet, "cmd=gu&user=alice1", "TA1_alice1_1__TE1"));
	}

	// the app as host, white, on a random variation; the test joins as guest bobby2
	private static String alsGastgeber(Geraet geraet, boolean bFortsetzen) throws Exception
	{
		geraet.tippe("btn_two_player_network");
		login(geraet, "alice1");
		assertEquals(EnumNetzwerkZustand.eingeloggt, G.NetzwerkZustand);
		geraet.tippe("btn_create_your_own_board");
		if (bFortsetzen)
		{
			// With a saved network game the app asks first; neutral takes the saved game, so no
			// variation is built.
			assertEquals(geraet.aktivitaet().getString(R.string.wollensieneuesspielo_f_2spielermodenetz), geraet.meldung());
			geraet.druecke("neutral");
		}
		else
		{
			geraet.druecke("positive");
			geraet.tippe("btn_build_randomly");
		}
		assertTrue(serverZeigt(geraet, "cmd=gu&user=alice1", "TA1_alice1_1__TE1"));
		// From here the test acts as guest bobby2 and sets the statuses the app itself sets when
		// it joins as guest (see alsGast): 3 for the guest with the host as partner, 2 for the
		// host with the guest as partner.
		assertEquals("", http("cmd=li&user=bobby2"));
		assertEquals("", http("cmd=sus&user=bobby2&status=3&partner=alice1"));
		assertEquals("", http("cmd=sus&user=alice1&status=2&partner=bobby2"));
		// The app's first message to the guest carries the position; callers get it back to check
		// its contents.
		String strTA3 = nachricht(geraet, "bobby2", 1);
		assertTrue(geraet.warteBis(10000, () -> geraet.aktivitaet() instanceof GameActivity));
		return strTA3;
	}

	@Test
	public void alsGastgeberZuegeUndChat() throws Exception
	{
		Geraet geraet = Geraet.starte();
		String strTA3 = alsGastgeber(geraet, false);
		// The message must equal what G.BildeNetzwerkNachricht("TA3") returns at this point, so
		// the two ways of building it cannot drift apart.
		assertEquals(G.BildeNetzwerkNachricht("TA3"), strTA3);
		assertTrue(strTA3.startsWith("TA3_1_8_8_"));
		assertEquals(EnumFarbe.weiss, G.enumFarbeSpieler);

		Feld.zug(geraet, 1, 4, 3, 4);
		// Message numbers count per receiver: bobby2 gets 1 for the position, 2 for this move and
		// 3 for the chat line, while alice1 gets its own 1 and 2 from the test. The move message
		// begins with the coordinates given to Feld.zug, 1_4_3_4.
		assertTrue(nachricht(geraet, "bobby2", 2).startsWith("TA2_1_4_3_4_D_"));
		// The answer moves 6,4 to 4,4; the wait below ends once that square holds a B and white is
		// to move again, and the source square then reads E.
		assertEquals("", http("cmd=sm&user=alice1&msgnr=1&data=TA2_6_4_4_4_D_1500_TE2"));
		assertTrue(geraet.warteBis(10000, () -> G.Feld[4][4].Figur == "B" && G.enumFarbeamZug == EnumFarbe.weiss));
		assertEquals(EnumFarbe.schwarz, G.Feld[4][4].Farbe);
		assertEquals("E", G.Feld[6][4].Figur);

		geraet.tippe("chatmsgsenden");
		geraet.tippeText("Hallo (Welt)!");
		geraet.druecke("positive");
		// The chat text arrives form-encoded: the space becomes +, the parentheses %28 and %29,
		// the exclamation mark %21.
		assertEquals("TA4_Hallo+%28Welt%29%21_TE4", nachricht(geraet, "bobby2", 3));
		assertEquals("", http("cmd=sm&user=alice1&msgnr=2&data=TA4_Hi+there%21_TE4"));
		// The other direction: the test's Hi+there%21 must reach G.strReceivedChatMessage decoded.
		assertTrue(geraet.warteBis(10000, () -> "Hi there!".equals(G.strReceivedChatMessage)));

		verlasseSpiel(geraet);
	}

	@Test
	public void alsGast() throws Exception
	{
		// The test registers hostx1 itself with status 1, so the app finds a waiting host when it
		// asks for open boards.
		assertEquals("", http("cmd=li&user=hostx1"));
		assertEquals("", http("cmd=sus&user=hostx1&status=1"));
		Geraet geraet = Geraet.starte();
		geraet.tippe("btn_two_player_network");
		login(geraet, "guest1");
		geraet.tippe("btn_connect_to_existing_board");
		assertTrue(geraet.warteBis(5000, () -> geraet.dialog() != null));
		// The list offered to the guest has hostx1 as item 0, which the next press picks.
		assertEquals("hostx1", shadowOf((AlertDialog) geraet.dialog()).getAdapter().getItem(0));
		geraet.druecke("0");
		assertTrue(serverZeigt(geraet, "cmd=gu&user=hostx1", "TA1_hostx1_2_guest1_TE1"));
		// The full list now shows both sides of the pair: hostx1 with 2 and partner guest1, guest1
		// with 3 and partner hostx1.
		assertEquals("TA1_hostx1_2_guest1_guest1_3_hostx1_TE1", http("cmd=gu"));
		// As host, the test sends the position as message 1 to guest1. The checks below expect
		// from it a 6x5 board, IstSchlagschach set, the guest on black, and the K from the middle
		// of T_S_K_S_T on the last row 5 in black.
		assertEquals("", http("cmd=sm&user=guest1&msgnr=1&data=TA3_1_6_5_0_1_0_0_0_T_S_K_S_T_TE3"));
		assertTrue(geraet.warteBis(10000, () -> geraet.aktivitaet() instanceof GameActivity));
		assertEquals("6x5", G.CntReihe + "x" + G.CntLinie);
		assertTrue(G.IstSchlagschach);
		assertEquals(EnumFarbe.schwarz, G.enumFarbeSpieler);
		assertSame("K", G.Feld[5][2].Figur);
		assertEquals(EnumFarbe.schwarz, G.Feld[5][2].Farbe);
		verlasseSpiel(geraet);
	}

	@Test
	public void loginnamen() throws Exception
	{
		assertEquals("", http("cmd=li&user=taken1"));
		Geraet geraet = Geraet.starte();
		geraet.tippe("btn_two_player_network");
		login(geraet, "abcd");
		// A four-letter name and then a name containing ä are each refused with their own message;
		// the positive button closes it and the login is tried again.
		assertEquals(geraet.aktivitaet().getString(R.string.eingegebenernamekl5gr20), geraet.meldung());
		geraet.druecke("positive");
		login(geraet, "Name\u00e4x");
		assertEquals(geraet.aktivitaet().getString(R.string.invalidcharacterschangekeyboard), geraet.meldung());
		geraet.druecke("positive");
		login(geraet, "taken1");
		assertTrue(geraet.warteBis(5000, () -> geraet.dialog() != null));
		assertEquals(geraet.aktivitaet().getString(R.string.usernameexistiertbereits), geraet.meldung());
		// The test registered taken1 beforehand, so this login fails and the state stays
		// nicht_eingeloggt.
		assertEquals(EnumNetzwerkZustand.nicht_eingeloggt, G.NetzwerkZustand);
		geraet.druecke("positive");
		geraet.zurueck();
		assertTrue(geraet.aktivitaet() instanceof StartActivity);
		// After the network screen is left, the list is empty, taken1 included.
		assertTrue(serverZeigt(geraet, "cmd=gu", "TA1_TE1"));
	}

	// back before login, and back as a host still waiting: the deleter runs through without a partner
	@Test
	public void zurueckOhnePartner() throws Exception
	{
		java.util.List<Throwable> listFehler = new java.util.ArrayList<Throwable>();
		// Collects exceptions from any thread that dies uncaught, the app's deleters included; the
		// last assertion demands none.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> listFehler.add(e));
		assertEquals("", http("cmd=li&user=other1"));
		Geraet geraet = Geraet.starte();
		geraet.tippe("btn_two_player_network");
		geraet.zurueck();
		assertTrue(geraet.aktivitaet() instanceof StartActivity);
		assertTrue(geraet.warteBis(10000, () -> !loeschtNoch()));
		// other1, registered by the test, is still listed with 0 and no partner, so the deleter
		// removed nobody else.
		assertEquals("TA1_other1_0__TE1", http("cmd=gu"));

		wartetAlsGastgeber(geraet);
		geraet.zurueck();
		// After back as a waiting host, alice1 is gone and other1 remains.
		assertTrue(serverZeigt(geraet, "cmd=gu", "TA1_other1_0__TE1"));
		assertTrue(geraet.warteBis(10000, () -> !loeschtNoch()));
		assertEquals("[]", listFehler.toString());
	}

	// the server goes away while the host waits for a guest: no game starts without one
	@Test
	public void verbindungWegBeimWarten() throws Exception
	{
		Geraet geraet = Geraet.starte();
		wartetAlsGastgeber(geraet);
		// The server stops while the app waits; 5 s later the app must still be on NetworkActivity
		// and not in a game.
		m_server.stoppe();
		geraet.warte(5000);
		assertTrue(geraet.aktivitaet() instanceof NetworkActivity);
		// The new server on the same port goes into m_server, so @After has one to stop; back then
		// leaves the network screen.
		m_server = Spielserver.starte(20024);
		geraet.zurueck();
	}

	@Test
	public void offeneNetzwerkpartieFortsetzen() throws Exception
	{
		Geraet geraet = Geraet.starte();
		alsGastgeber(geraet, false);
		Feld.zug(geraet, 1, 4, 3, 4);
		nachricht(geraet, "bobby2", 2);
		assertEquals("", http("cmd=sm&user=alice1&msgnr=1&data=TA2_6_3_4_3_D_1500_TE2"));
		// Two half-moves: the app's 1,4 to 3,4 and the test's 6,3 to 4,3.
		assertTrue(geraet.warteBis(10000, () -> G.m_listAktuellePartie.size() == 2));
		// This picture is compared again after resuming as host and after resuming as guest.
		String strBild = Brett.bild();
		geraet.tippe("offenepartiespeichern");
		geraet.druecke("positive");
		assertTrue(geraet.aktivitaet() instanceof StartActivity);
		assertTrue(serverZeigt(geraet, "cmd=gu", "TA1_TE1"));
		assertTrue(geraet.warteBis(5000, () -> G.Username.isEmpty()));
		// a long game: 480 more half-moves that leave the position as it is, so the save runs
		// over more than one read of the file
		java.nio.file.Path datei = geraet.aktivitaet().getFileStreamPath(G.OPEN_GAME_SAVE_NETWORK).toPath();
		// Each repetition is four half-moves, 1,0 to 2,0 and 6,0 to 5,0 and both back again, so
		// 120 of them add 480 and leave every piece where it was.
		String strZuege = "1_0_2_0_B_6_0_5_0_B_2_0_1_0_B_5_0_6_0_B_".repeat(120);
		// Inserted before the end marker TE5, after the two real moves, as the endsWith check
		// below confirms.
		java.nio.file.Files.writeString(datei, java.nio.file.Files.readString(datei).replace("TE5", strZuege + "TE5"));

		String strNachricht = alsGastgeber(geraet, true);
		assertTrue(strNachricht.startsWith("TA3_1_8_8_"));
		// The resumed game travels in the same message: the block ending in TE3 followed by a TA5
		// block with the moves.
		assertTrue(strNachricht.contains("_TE3_TA5_"));
		assertTrue(strNachricht.endsWith("_1_4_3_4_B_6_3_4_3_B_" + strZuege + "TE5"));
		// 2 real half-moves plus 480 inserted ones; the count is even, so white, who moved first,
		// is to move again.
		assertEquals(482, G.m_listAktuellePartie.size());
		assertEquals(strBild, Brett.bild());
		assertEquals(EnumFarbe.weiss, G.enumFarbeamZug);
		verlasseSpiel(geraet);

		// the same message reaches the app as guest: it shows the same position
		Brett.leer(8, 8);
		assertEquals("", http("cmd=li&user=hosty1"));
		assertEquals("", http("cmd=sus&user=hosty1&status=1"));
		geraet.tippe("btn_two_player_network");
		login(geraet, "guest1");
		geraet.tippe("btn_connect_to_existing_board");
		assertTrue(geraet.warteBis(5000, () -> geraet.dialog() != null));
		geraet.druecke("0");
		assertTrue(serverZeigt(geraet, "cmd=gu&user=hosty1", "TA1_hosty1_2_guest1_TE1"));
		// The exact message the host screen sent, long move list included, now goes to the app as
		// guest.
		assertEquals("", http("cmd=sm&user=guest1&msgnr=1&data=" + strNachricht));
		assertTrue(geraet.warteBis(10000, () -> geraet.aktivitaet() instanceof GameActivity));
		assertEquals(strBild, Brett.bild());
		assertEquals(482, G.m_listAktuellePartie.size());
		assertEquals(EnumFarbe.schwarz, G.enumFarbeSpieler);
		verlasseSpiel(geraet);
	}
}
