// Stand-in for the ad SDK's banner view (com.google.ads): the ad service can't be had here.
// It is a View so that GameActivity can add it to its layout; it shows nothing and loads nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
	}

	public void loadAd(AdRequest adRequest)
	{
	}

	public void destroy()
	{
	}
}
