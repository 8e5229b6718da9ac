/*
 * Loads home.plist on a background thread, opening it through FileUtils, and maps it to a Home.
 * The Home gets three optional top-level strings and a HomeVideo built from the nested video
 * dictionary. The result is handed to the listener in onPostExecute on the UI thread. After any
 * exception the listener gets null instead. The stream is opened inside the try, so the finally
 * block closes it whenever it was obtained.
 */
package it.fi.appstyx.nuwiq.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import it.fi.appstyx.nuwiq.model.Home;
import it.fi.appstyx.nuwiq.model.HomeVideo;
import it.fi.appstyx.nuwiq.utils.FileUtils;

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
        InputStream is = null;
        try {
            Home home = new Home();
            long startTime = System.currentTimeMillis();
            is = FileUtils.getInstance().getInputStream(context, "home.plist");
            // The root must be a dictionary, or the cast throws and the result becomes null.
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(is);

            // INDEX HTML
            if (rootDict.containsKey("indexHTML")) {
                // Each top-level key is optional. An absent key leaves the Home default, and a
                // present value is converted with toString.
                home.setIndexHTML(rootDict.get("indexHTML").toString());
            }
            if (rootDict.containsKey("background")) {
                home.setBackground(rootDict.get("background").toString());
            }
            if (rootDict.containsKey("helpHTML")) {
                home.setHelpHTML(rootDict.get("helpHTML").toString());
            }

            // VIDEO
            NSDictionary videoDict = (NSDictionary) rootDict.get("video");
            // The video key is required. If it is missing, videoDict is null and containsKey
            // throws, so the whole result is null. A value that is not a dictionary fails the cast
            // in the same way.
            HomeVideo homeVideo = new HomeVideo();
            // Every video field is optional and is set only when its key exists.
            if (videoDict.containsKey("fileName")){
                homeVideo.setFileName(videoDict.get("fileName").toString());
            }
            if (videoDict.containsKey("icon")){
                homeVideo.setIcon(videoDict.get("icon").toString());
            }
            if (videoDict.containsKey("background")){
                homeVideo.setBackground(videoDict.get("background").toString());
            }
            if (videoDict.containsKey("exitIcon")){
                homeVideo.setExitIcon(videoDict.get("exitIcon").toString());
            }
            // The HomeVideo is attached even when the video dictionary is empty.
            home.setHomeVideo(homeVideo);

            Log.i(HomeParser.class.getSimpleName(), "Home: " + (System.currentTimeMillis() - startTime) + " ms");
            return home;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The close runs on both paths. An IOException from it is logged and does not change
            // the result.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(Home home) {
        super.onPostExecute(home);
        // The callback is skipped when no listener was given.
        if (listener != null) {
            listener.parsingCompleted(home);
        }
    }

    public interface HomeParserListener {
        void parsingCompleted(Home home);
    }
}
