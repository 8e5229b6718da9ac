/*
 * Extracts a zip archive from the app's assets into a directory, off the UI thread. doInBackground
 * creates the destination, calls unzip, and maps any exception to false. onPostExecute then calls
 * onSuccess or onError on the listener. Entries are written in archive order, and each directory
 * entry is created when it is reached.
 */
package it.fi.appstyx.saluteossa.tasks;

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
            // Creates the destination and any missing parents; the boolean result is ignored, so
            // an existing directory is fine.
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
        if (result == Boolean.TRUE)
            listener.onSuccess();
        else
            listener.onError();
    }

    public void unzip(String destination) throws IOException {
        ZipInputStream zis = null;
        try  {
            long startTime = System.currentTimeMillis();
            // filename is an asset path, opened through the AssetManager rather than the file
            // system.
            zis = new ZipInputStream(context.getResources().getAssets().open(filename));
            ZipEntry ze;
            int size;
            byte[] buffer = new byte[1024];
            while ((ze = zis.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + ze.getName());
                if(ze.isDirectory()) {
                    // Entry names are joined to destination by plain concatenation, so destination
                    // must end with a separator: "/data/x/" plus "a/b.html" gives
                    // "/data/x/a/b.html".
                    File dir = new File(destination + ze.getName());
                    dir.mkdirs();
                } else {
                    // The parent folder must already exist, either from an earlier directory entry
                    // or because the file is at the top level; otherwise this constructor throws
                    // and the whole task reports an error.
                    FileOutputStream fout = new FileOutputStream(destination + ze.getName());
                    BufferedOutputStream bOut = new BufferedOutputStream(fout);
                    try {
                        // read returns -1 at the end of the current entry, not the whole archive,
                        // so this loop copies one file in chunks of up to 1024 bytes.
                        while ((size = zis.read(buffer)) != -1) {
                            bOut.write(buffer, 0, size);
                        }
                        zis.closeEntry();
                    } finally {
                        // Runs even if a write fails, so this entry's file handles are closed
                        // before the exception reaches doInBackground.
                        bOut.close();
                        fout.close();
                    }
                }
            }
            Log.d("Unzip", (System.currentTimeMillis() - startTime) + " ms");
        } finally {
            // A failure reaches doInBackground, which reports it to the listener as an error.
            if (zis != null)
                zis.close();
        }

    }

    private void mkDirs(String filePath) {
        String[] components = filePath.split("/");
        int lastComponentLength = components[components.length-1].length();
        String dir = filePath.substring(0, filePath.length() - lastComponentLength);
        new File(dir).mkdirs();
    }

    public interface UnzipListener {
        void onSuccess();
        void onError();
    }
}
