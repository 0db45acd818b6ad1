// Stand-in for the ad SDK's banner size (com.google.ads): only the size GameActivity names.
package com.google.ads;

public class AdSize
{
	public static final AdSize BANNER = new AdSize();
}
