// Stand-in for the ad SDK's ad request (com.google.ads): it requests nothing.
package com.google.ads;

public class AdRequest
{
	public void addTestDevice(String device)
	{
	}
}
