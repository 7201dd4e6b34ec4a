/*
 * Toggles a banner AdView's visibility as ad-load callbacks arrive, and asks Globals to reposition
 * the ad after every load result. The screen-related callbacks do nothing.
 */
package com.hg.shark;

import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.hg.shark.game.Globals;

class AdListener implements com.google.ads.AdListener
{
	static final String LOG_TAG = "Shark";

	AdView view;

	public AdListener(AdView view)
	{
		this.view = view;
	}
	
	/**
	 * Returns true, so onReceiveAd makes every received ad visible.
	 */
	public boolean isAdAllowed()
	{
		return true;
	}
    
	/**
	 * Sent when an ad is received.
	 */
	@Override
	public void onReceiveAd(Ad ad)
	{
		if (isAdAllowed()) 
		{
			view.setVisibility(View.VISIBLE);
		} else 
		{
			view.setVisibility(View.INVISIBLE);
		}
		// Runs after visibility is set, whether the ad was shown or hidden.
		Globals.moveAdmobPos();
	}

	/**
	 * Sent when an ad request failed because of the ErrorCode.
	 */
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error)
	{
		view.setVisibility(View.INVISIBLE);

		if (isAdAllowed()) 
		{
			view.setVisibility(View.INVISIBLE);
		}

		Globals.moveAdmobPos();
	}
	
	@Override
	public void onDismissScreen(Ad ad)
	{
	}

	@Override
	public void onLeaveApplication(Ad ad)
	{
	}

	@Override
	public void onPresentScreen(Ad ad)
	{
	}
}
