package com.google.ads;

/**
 * Stand-in for the AdMob SDK (legacy com.google.ads): the banner size.
 */
public class AdSize
{
	public static final AdSize BANNER = new AdSize();
}
