/*
 * Click handler that opens the more-games screen through MoreGames, using the running Main
 * activity.
 */
package com.hg.shark;

import android.view.View;

import com.hg.android.mg.MoreGames;

public class AdmobBackgroundClickListener implements View.OnClickListener 
{
	@Override
	public void onClick(View v) 
	{
		MoreGames.displayMoreGames(Main.instance, null);
	}
}
