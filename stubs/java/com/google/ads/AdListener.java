package com.google.ads;

/**
 * Stand-in for the AdMob SDK (legacy com.google.ads): what an AdView tells about its ads.
 */
public interface AdListener
{
	public void onReceiveAd(Ad ad);

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	public void onPresentScreen(Ad ad);

	public void onDismissScreen(Ad ad);

	public void onLeaveApplication(Ad ad);
}
