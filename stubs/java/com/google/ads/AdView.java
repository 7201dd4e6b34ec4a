package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the AdMob SDK's banner (legacy com.google.ads.AdView), which needs the ad network.
 * It shows a plain placeholder banner, and every loadAd tells the listener, on the UI thread
 * after the call, that an ad was received.
 */
public class AdView extends RelativeLayout implements Ad
{
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String publisherId)
	{
		super(activity);
		TextView text = new TextView(activity);
		text.setText("Ad");
		text.setTextColor(Color.WHITE);
		text.setGravity(Gravity.CENTER);
		addView(text, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
					listener.onReceiveAd(AdView.this);
			}
		});
	}
}
