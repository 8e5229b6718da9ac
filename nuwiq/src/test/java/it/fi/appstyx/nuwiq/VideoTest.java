/*
 * Checks VideoActivity in two ways. Started from the landing page's play button, it plays a data
 * file as an asset URI; started with a full URL in its video extra, it plays that URL unchanged.
 * Back finishes the player.
 */
package it.fi.appstyx.nuwiq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import it.fi.appstyx.nuwiq.activities.HomeActivity;
import it.fi.appstyx.nuwiq.activities.VideoActivity;

/** Job 9: VideoActivity plays a data file name or a page's full URL; Back closes it. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void playsTheLandingVideoAndAPageUrlAndBackCloses() {
        HomeActivity home = App.home();
        App.openRow(home, 1).getView().findViewById(R.id.buttonPlay).performClick();
        Activity player = App.follow(home);
        assertTrue(player instanceof VideoActivity);
        ShadowVideoView video = shadowOf(videoOf(player));
        // The landing page passes a file name, which becomes an android_asset URI under data.
        assertEquals("file:///android_asset/data/video.mp4", video.getVideoURIString());
        // START shows that playback began without a tap.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player.onBackPressed();
        assertTrue(player.isFinishing());

        String url = "https://esempio.it/video/respiro.mp4";
        Activity fromPage = Robolectric.buildActivity(VideoActivity.class,
                new Intent(home, VideoActivity.class).putExtra("video", url)).setup().get();
        assertEquals(url, shadowOf(videoOf(fromPage)).getVideoURIString());
    }

    /**
     * Takes the video view as the first child of the content frame, since the test finds it there
     * and not by an id.
     */
    private static VideoView videoOf(Activity player) {
        return (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
    }
}
