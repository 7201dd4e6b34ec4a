package com.hg.host;

import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stands in for the device's audio. Under Robolectric MediaPlayer.create returns null for media
 * the host doesn't know; after register() every data source plays, silently, for a second.
 * Robolectric forgets this between tests, so the start registers it each time.
 */
public final class PlayableMedia
{
	private PlayableMedia()
	{
	}

	public static void register()
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo();
			info.events.clear();
			info.scheduleEventAtOffset(info.duration, PlayableMedia::end);
			return info;
		});
	}

	/**
	 * The end of the media. Robolectric's own end restarts a looping player from inside its
	 * event handling, which then schedules the next end a second time, so a loop would double
	 * its events every round; here the restart is a plain post.
	 */
	private static void end(MediaPlayer player, ShadowMediaPlayer shadow)
	{
		shadow.doStop();
		if (!player.isLooping())
		{
			shadow.invokeCompletionListener();
			return;
		}
		shadow.setCurrentPosition(0);
		shadow.getHandler().post(() -> {
			if (shadow.getState() == ShadowMediaPlayer.State.STARTED)
				shadow.doStart();
		});
	}
}
