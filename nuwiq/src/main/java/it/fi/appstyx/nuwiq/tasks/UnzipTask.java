/*
 * Extracts a zip file from the app assets into a directory on a background thread, then tells the
 * listener whether it worked. doInBackground creates the target directory and calls unzip. unzip
 * streams the entries one by one: a directory entry becomes a folder, and a file entry is copied
 * in 1024-byte chunks. Any exception becomes false, which onPostExecute reports as onError;
 * otherwise onSuccess is called.
 */
package it.fi.appstyx.nuwiq.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipTask extends AsyncTask<Void, Void, Boolean> {
    private UnzipListener listener;
    private Context context;
    private String directory;
    private String filename;

    public UnzipTask(UnzipListener listener, Context context, String directory, String filename) {
        this.listener = listener;
        this.context = context;
        this.directory = directory;
        this.filename = filename;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // mkdirs returns false for an existing directory. The result is ignored, so an
            // existing target is accepted.
            new File(directory).mkdirs();
            unzip(directory);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (result) {
            listener.onSuccess();
        } else {
            listener.onError();
        }
    }

    public void unzip(String destination) throws IOException {
        ZipInputStream zis = null;
        try {
            long startTime = System.currentTimeMillis();
            // filename is a path inside the assets, opened through AssetManager.
            zis = new ZipInputStream(context.getResources().getAssets().open(filename));
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + ze.getName());
                if (ze.isDirectory()) {
                    // Entry names are appended directly to destination, so destination must end
                    // with a separator, as in "out/" + "img/a.png".
                    File dir = new File(destination + ze.getName());
                    dir.mkdirs();
                } else {
                    // The parent folder must already exist, either as destination itself or from
                    // an earlier directory entry. Otherwise this throws and the whole task reports
                    // an error.
                    FileOutputStream fout = new FileOutputStream(destination + ze.getName());
                    BufferedOutputStream bOut = new BufferedOutputStream(fout);
                    try {
                        byte[] buffer = new byte[1024];
                        int read = 0;
                        // read returns -1 at the end of the current entry, not at the end of the
                        // archive.
                        while ((read = zis.read(buffer)) != -1) {
                            bOut.write(buffer, 0, read);
                        }

                        // Ends the current entry before getNextEntry moves on to the next one.
                        zis.closeEntry();
                    } finally {
                        // The output streams are closed even if a write fails. Closing bOut
                        // flushes it and also closes fout, so the second close has no further
                        // effect.
                        bOut.close();
                        fout.close();
                    }
                }
            }
            // Logs the total extraction time in milliseconds.
            Log.d("Unzip", (System.currentTimeMillis() - startTime) + " ms");
        } finally {
            // A failure reaches doInBackground, which reports it to the listener as an error.
            if (zis != null)
                zis.close();
        }
    }

    /**
     * Creates the folders leading to a path by cutting off its last /-separated part, so
     * "a/b/c.txt" gives "a/b/". For "a/b/", split drops the trailing empty part, so the result is
     * "a/".
     */
    private void mkDirs(String filePath) {
        String[] components = filePath.split("/");
        int lastComponentLength = components[components.length - 1].length();
        String dir = filePath.substring(0, filePath.length() - lastComponentLength);
        new File(dir).mkdirs();
    }

    public interface UnzipListener {
        void onSuccess();
        void onError();
    }
}
