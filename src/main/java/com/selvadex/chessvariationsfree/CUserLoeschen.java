/*
 * Deletes two user entries on the highscore server: first the name in G.Username, then the one in
 * G.Netzwerkspieler. For each name it sends an HTTP GET with cmd=du and the URL-encoded name,
 * reads the whole body, and repeats once per second until a request succeeds with an empty body. A
 * failure in execute, in opening the content or in reading it is logged under the tag
 * CUserLoeschen, and that attempt is retried. Only after both loops end does it clear both static
 * names. The activities start it on a new Thread from onDestroy, so the blocking calls and sleeps
 * stay off the UI thread.
 */
package com.selvadex.chessvariationsfree;

import android.util.Log;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

//*****************************************************************************
public class CUserLoeschen implements Runnable
{

	public CUserLoeschen()
	{
	}

	//*****************************************************************************
	private static String kodiere(String strWert)
	{
		// URL-encodes a value as UTF-8 for the query string, so "a b" becomes "a+b" and "ä"
		// becomes "%C3%A4".
		try
		{
			return URLEncoder.encode(strWert, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Java requires every platform to support UTF-8, so this branch only wraps a checked
			// exception that cannot occur on a conforming runtime.
			throw new IllegalStateException(e);
		}
	}
	
	//*****************************************************************************
	@Override
	public void run() 
	{
	    //-- Loeschen des eigenen Users am Server, wiederholt bis die Antwort leer ist --
		DefaultHttpClient client = new DefaultHttpClient();
        // Kept across passes, but it is only read when execute did not throw in the same pass, so
        // a value from an earlier pass is never used.
        HttpResponse response = null;
		// Becomes true only when a request has succeeded with an empty body.
		boolean bAbbruch = false;
		while(bAbbruch == false)
		{
		    // Rebuilt on each pass, so the current value of G.Username is sent; for the name "a b"
		    // the query ends in "user=a+b".
		    String uri = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=du&user=" + kodiere(G.Username);
		    HttpGet request = new HttpGet(uri);

		    // Each later stage runs only if no earlier stage in this pass failed; any failure goes
		    // straight to the sleep and then to a new attempt.
		    boolean bIsExceptionOcurred = false;
		    try 
		    {
	            response = client.execute(request);
	        } 
		    catch (Exception e) 
		    {
	            bIsExceptionOcurred = true;
		        String strException = e.getMessage();
	            strException = "EXCEPTION AUFGETRETEN!  client.execute " + G.Username + "  " + strException;
	            Log.d("CUserLoeschen", strException);
	        }
		    
		    if(!bIsExceptionOcurred) 
            {
		        HttpEntity entity = response.getEntity();

		        InputStreamReader reader = null;
	            try 
	            {
	                // The body is decoded as UTF-8 to match the encoding used for the name in the
	                // query.
	                reader = new InputStreamReader(entity.getContent(),"UTF8");
	            } 
	            catch (Exception e) 
	            {
	                bIsExceptionOcurred = true;
	                String strException = e.getMessage();
	                strException = "EXCEPTION AUFGETRETEN!  entity.getcontent " + G.Username + "  " + strException;
	                Log.d("CUserLoeschen", strException);
	            }
		        if(!bIsExceptionOcurred)
		        {
                    // readLine strips line terminators and the lines are joined without
                    // separators, so a body made only of line breaks also counts as empty.
                    LineNumberReader linereader = new LineNumberReader(reader);
  	                String strInput = "";
                    try 
                    {
                    	for(;;)
                        {
                    	    String strTemp = linereader.readLine();
                    	    if(strTemp == null) break;
                    		strInput += strTemp;
                        }
                    } 
                    catch (Exception e) 
                    {
                        bIsExceptionOcurred = true;
		                String strException = e.getMessage();
		                strException = "EXCEPTION AUFGETRETEN!  linereader.readline " + G.Username + "  " + strException;
		                Log.d("CUserLoeschen", strException);
                    }
                    
                    if(!bIsExceptionOcurred)
		            {
    	                // Only a fully read empty body ends the loop; any non-empty answer causes
    	                // another request after the sleep.
    	                if(strInput.compareTo("") == 0)
    		            {
                		    bAbbruch = true;
    		            } 
		            }
		        }
            }
		    try 
		    {
				// Waits one second after every pass, including the last successful one; an
				// interrupt is ignored and the loop carries on.
				Thread.sleep(1000);
			} 
		    catch (InterruptedException e) { }
		}
		
	    //-- Loeschen des Netzwerkspielers am Server, wiederholt bis die Antwort leer ist --
		client.getConnectionManager().shutdown();
		// The second name gets a fresh client, because the first client's connection manager was
		// shut down just before this.
		client = new DefaultHttpClient();
        response = null;
		bAbbruch = false;
		while(bAbbruch == false)
		{
		    // Same request, read and stop rule as the first loop, now for G.Netzwerkspieler.
		    String uri = G.HIGHSCORE_SERVER_BASE_URL + "?cmd=du&user=" + kodiere(G.Netzwerkspieler);
		    HttpGet request = new HttpGet(uri);

		    boolean bIsExceptionOcurred = false;
		    try 
		    {
	            response = client.execute(request);
	        } 
		    catch (Exception e) 
		    {
	            bIsExceptionOcurred = true;
		        String strException = e.getMessage();
	            strException = "EXCEPTION AUFGETRETEN!  client.execute " + G.Netzwerkspieler + "  " + strException;
	            Log.d("CUserLoeschen", strException);
	        }
		    
		    if(!bIsExceptionOcurred) 
            {
		        HttpEntity entity = response.getEntity();

		        InputStreamReader reader = null;
	            try 
	            {
	                reader = new InputStreamReader(entity.getContent(),"UTF8");
	            } 
	            catch (Exception e) 
	            {
	                bIsExceptionOcurred = true;
	                String strException = e.getMessage();
	                strException = "EXCEPTION AUFGETRETEN!  entity.getcontent " + G.Netzwerkspieler + "  " + strException;
	                Log.d("CUserLoeschen", strException);
	            }
		        if(!bIsExceptionOcurred)
		        {
                    LineNumberReader linereader = new LineNumberReader(reader);
  	                String strInput = "";
                    try 
                    {
                    	for(;;)
                        {
                    	    String strTemp = linereader.readLine();
                    	    if(strTemp == null) break;
                    		strInput += strTemp;
                        }
                    } 
                    catch (Exception e) 
                    {
                        bIsExceptionOcurred = true;
		                String strException = e.getMessage();
		                strException = "EXCEPTION AUFGETRETEN!  linereader.readline " + G.Netzwerkspieler + "  " + strException;
		                Log.d("CUserLoeschen", strException);
                    }
                    
                    if(!bIsExceptionOcurred)
		            {
    	                if(strInput.compareTo("") == 0)
    		            {
                		    bAbbruch = true;
    		            } 
		            }
		        }
            }
		    try 
		    {
				Thread.sleep(1000);
			} 
		    catch (InterruptedException e) { }
		}
		// Both names are cleared only after both deletions have ended with an empty answer.
		client.getConnectionManager().shutdown();
		G.Username = "";
		G.Netzwerkspieler = "";
	}

}
