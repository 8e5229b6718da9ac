/*
 * Reads the home property list off the UI thread into a Home model. The model holds top-level
 * page, background and help entries plus a nested video dictionary, which is copied into a
 * HomeVideo. Any failure, from a missing file to an unexpected structure, yields null.
 * onPostExecute forwards that null to the listener's single callback on the UI thread.
 */
package it.fi.appstyx.saluteossa.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import it.fi.appstyx.saluteossa.model.Home;
import it.fi.appstyx.saluteossa.model.HomeVideo;
import it.fi.appstyx.saluteossa.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;

public class HomeParser extends AsyncTask<Void, Void, Home> {

    private Context context;
    private HomeParserListener listener;

    public HomeParser(Context context, HomeParserListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Home doInBackground(Void... params) {
        Home home = null;
        InputStream is = null;
        try {
            // Built up front so optional keys can be filled in one by one; it is replaced by null
            // if anything later throws.
            home = new Home();

            long startTime = System.currentTimeMillis();

            is = FileUtils.getInstance().getInputStream(context, "home.plist");
            // A top level that is not a dictionary fails this cast, and the task returns null.
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(is);

            if (rootDict.containsKey("indexHTML")) {
                home.setIndexHTML(rootDict.get("indexHTML").toString());
            }
            if (rootDict.containsKey("background")) {
                home.setBackground(rootDict.get("background").toString());
            }
            if (rootDict.containsKey("helpHTML")) {
                home.setHelpHTML(rootDict.get("helpHTML").toString());
            }

            // Parsing video details
            NSDictionary videoDict = (NSDictionary) rootDict.get("video");
            // If the video key is absent, videoDict is null and the first containsKey call throws,
            // so the whole home becomes null rather than a home without a video.
            HomeVideo homeVideo = new HomeVideo();
            if (videoDict.containsKey("fileName")) {
                homeVideo.setFileName(videoDict.get("fileName").toString());
            }
            if (videoDict.containsKey("icon")) {
                homeVideo.setIcon(videoDict.get("icon").toString());
            }
            if (videoDict.containsKey("background")) {
                homeVideo.setBackground(videoDict.get("background").toString());
            }
            if (videoDict.containsKey("exitIcon")) {
                homeVideo.setExitIcon(videoDict.get("exitIcon").toString());
            }
            // Attached even when none of the four video keys were present; its fields then keep
            // their defaults.
            home.setHomeVideo(homeVideo);

            Log.i(HomeParser.class.getSimpleName(), "Home: " + (System.currentTimeMillis() - startTime) + " ms");

        } catch (Exception e) {
            e.printStackTrace();
            // Drops the partly filled home so that callers see either a complete model or null.
            home = null;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return home;
    }

    @Override
    protected void onPostExecute(Home home) {
        super.onPostExecute(home);

        // Success and failure both arrive here; null means the parse failed.
        if (this.listener != null)
            this.listener.parsingCompleted(home);
    }

    public interface HomeParserListener {
        void parsingCompleted(Home home);
    }

}
