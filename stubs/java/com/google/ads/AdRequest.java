package com.google.ads;

/**
 * Stand-in for the AdMob SDK (legacy com.google.ads): a request for an ad, and why one failed.
 */
public class AdRequest
{
	public enum ErrorCode
	{
	}
}
