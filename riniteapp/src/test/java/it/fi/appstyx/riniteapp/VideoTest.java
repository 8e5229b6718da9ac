/*
 * Starts VideoActivity with each kind of "video" extra and reads back the URI its VideoView was
 * given.
 */
package it.fi.appstyx.riniteapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import it.fi.appstyx.riniteapp.activities.VideoActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	@Test
	public void playsADataFileOrALinkedUrl() {
		// A bare file name is turned into an asset URL under the data folder.
		assertEquals("file:///android_asset/data/video.mp4", play("video.mp4"));
		// The value contains "://", so it is used unchanged.
		assertEquals("http://example.org/a.mp4", play("http://example.org/a.mp4"));
	}

	private static String play(String video) {
		Intent intent = new Intent().putExtra("video", video);
		Activity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The VideoView is the only view set as content, so it is child 0 of android.R.id.content.
		ShadowVideoView shadow = shadowOf((VideoView) content.getChildAt(0));
		// START shows that start() was called after the URI was set.
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		return shadow.getVideoURIString();
	}
}
