package it.fi.appstyx.saluteossa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import it.fi.appstyx.saluteossa.activities.VideoActivity;

/** Job 9: VideoActivity plays a data file by name, or a full URL as given. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	@Test
	public void playsTheNamedFileOrTheGivenUrl() {
		assertEquals("file:///android_asset/data/video.mp4", play("video.mp4"));
		assertEquals("https://example.org/video.webm", play("https://example.org/video.webm"));
	}

	/**
	 * Starts VideoActivity with the given extra, requires the VideoView to be in the START state,
	 * and returns the URI it was given.
	 */
	private static String play(String video) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("video", video);
		VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The VideoView is expected to be the first child of the content frame; any other view
		// there makes this cast throw.
		ShadowVideoView shadow = shadowOf((VideoView) content.getChildAt(0));
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		return shadow.getVideoURIString();
	}
}
