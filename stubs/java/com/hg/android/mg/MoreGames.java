package com.hg.android.mg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the maker's more-games service (com.hg.android.mg), which needs the maker's
 * servers. More games are always available; displaying them opens the more-games page in the
 * browser, and the notification counters stay empty.
 */
public class MoreGames
{
	public static void init(Activity activity)
	{
	}

	public static boolean isMoreGamesAvailable()
	{
		return true;
	}

	/**
	 * Opens url, or the default more-games page (T_MOREGAMES_DEFAULT_URL) when it is null.
	 */
	public static void displayMoreGames(Activity activity, String url)
	{
		if (url == null)
			url = activity.getString(R.string.T_MOREGAMES_DEFAULT_URL);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static class Notifications
	{
		public static void updateCounters()
		{
		}

		public static void requestNotification(Activity activity)
		{
		}
	}
}
