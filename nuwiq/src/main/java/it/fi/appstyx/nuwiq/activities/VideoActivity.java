package it.fi.appstyx.nuwiq.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import it.fi.appstyx.nuwiq.utils.FileUtils;

/**
 * Plays the "video" extra full screen: a file name of the data folder or a full URL. Back closes
 * it.
 */
public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String video = getIntent().getStringExtra("video");
        String url = video.contains("://") ? video : FileUtils.getInstance().getURL(video);

        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
