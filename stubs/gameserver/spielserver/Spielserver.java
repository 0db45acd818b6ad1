// Stand-in for the game server the app talks to (G.HIGHSCORE_SERVER_BASE_URL): the real server can't
// be had. A small HTTP server on this machine, path /TestChatSQL2, that keeps users (status, partner)
// and each user's messages by msgnr in memory and answers the client's six commands over GET:
//   li (login), sus (set status and partner), gu (one user or the list), sm (send message),
//   gm (get message), du (delete user).
// Always 200; success is an empty body; E2 for a taken name, E1 for an unknown user.
// Start: java stubs/gameserver/spielserver/Spielserver.java [port]   (port 20024 by default);
// the JVM setting -Djdk.net.hosts.file=stubs/gameserver/hosts points the app's host name here.
package spielserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Spielserver
{
	private static class User
	{
		int nStatus;
		String strPartner = "";
		final Map<Integer, String> mapInbox = new HashMap<Integer, String>();
	}

	private final Map<String, User> m_mapUser = new LinkedHashMap<String, User>();
	private HttpServer m_server;

	public static Spielserver starte(int nPort) throws IOException
	{
		Spielserver s = new Spielserver();
		s.m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), nPort), 50);
		s.m_server.createContext("/TestChatSQL2", s::beantworte);
		s.m_server.setExecutor(Executors.newCachedThreadPool());
		s.m_server.start();
		return s;
	}

	public void stoppe()
	{
		m_server.stop(0);
	}

	private void beantworte(HttpExchange ex) throws IOException
	{
		String strAntwort;
		try
		{
			strAntwort = befehl(parameter(ex.getRequestURI().getRawQuery()));
		}
		catch (RuntimeException e)
		{
			strAntwort = "E1";
		}
		byte[] b = strAntwort.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		// length 0 would mean "chunked" to HttpServer: an empty body is sent with -1
		ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	// the query as the client builds it: unencoded, data last and kept raw to the end
	private static Map<String, String> parameter(String strQuery)
	{
		Map<String, String> map = new HashMap<String, String>();
		if (strQuery == null) return map;
		int nData = strQuery.startsWith("data=") ? 0 : strQuery.indexOf("&data=");
		if (nData >= 0)
		{
			map.put("data", strQuery.substring(strQuery.indexOf("data=", nData) + 5));
			strQuery = strQuery.substring(0, nData);
		}
		for (String strTeil : strQuery.split("&"))
		{
			int i = strTeil.indexOf('=');
			if (i > 0) map.put(strTeil.substring(0, i), java.net.URLDecoder.decode(strTeil.substring(i + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	synchronized String befehl(Map<String, String> p)
	{
		String strCmd = p.getOrDefault("cmd", ""), strUser = p.get("user");
		User u = strUser == null ? null : m_mapUser.get(strUser);
		switch (strCmd)
		{
			case "li":
				if (u != null) return "E2";
				m_mapUser.put(strUser, new User());
				return "";
			case "sus":
				if (u == null) return "E1";
				u.nStatus = Integer.parseInt(p.get("status"));
				u.strPartner = p.getOrDefault("partner", "");
				return "";
			case "gu":
				if (strUser != null) return u == null ? "E1" : "TA1_" + datensatz(strUser, u) + "_TE1";
				StringBuilder sb = new StringBuilder("TA1");
				for (Map.Entry<String, User> e : m_mapUser.entrySet()) sb.append('_').append(datensatz(e.getKey(), e.getValue()));
				return sb.append("_TE1").toString();
			case "sm":
				if (u == null) return "E1";
				u.mapInbox.put(Integer.parseInt(p.get("msgnr")), p.getOrDefault("data", ""));
				return "";
			case "gm":
				if (u == null) return "E1";
				return u.mapInbox.getOrDefault(Integer.parseInt(p.get("msgnr")), "");
			case "du":
				if (strUser != null) m_mapUser.remove(strUser);
				return "";
			default:
				return "E1";
		}
	}

	private static String datensatz(String strName, User u)
	{
		return strName + "_" + u.nStatus + "_" + u.strPartner;
	}

	public static void main(String[] args) throws IOException
	{
		int nPort = args.length > 0 ? Integer.parseInt(args[0]) : 20024;
		starte(nPort);
		System.out.println("game server stand-in on 127.0.0.1:" + nPort + "/TestChatSQL2");
	}
}
