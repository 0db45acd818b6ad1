/*
 * Shows one help page in a WebView; which page is decided only by the static fields of G that the
 * opener sets before starting the activity.
 */
package com.selvadex.chessvariationsfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

public class HelpActivity extends Activity
{
	private WebView mWebView;
	
	// ----------------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		// Der Aufrufer setzt G.strURLHelp auf die Seite; G.strPathHelp ist der Ordner der Sprache
		mWebView = (WebView) findViewById(R.id.webView1);
		mWebView.loadUrl(G.strPathHelp + G.strURLHelp);
	}

	// ----------------------------------------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.activity_help, menu);
		return true;
	}
}
