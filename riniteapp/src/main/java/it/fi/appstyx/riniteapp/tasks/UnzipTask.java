/*
 * Extracts a zip archive from the app's assets into a directory on a background thread and reports
 * the outcome to a listener. doInBackground creates the target directory, then unzip streams each
 * entry to disk. Any exception there becomes false, which onPostExecute turns into onError;
 * otherwise onSuccess is called on the UI thread.
 */
package it.fi.appstyx.riniteapp.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipTask extends AsyncTask<Void, Void, Boolean>
{
	private UnzipListener listener;
	private Context context;
	/**
	 * Each entry path is appended to this directory without a separator, so it must end with "/";
	 * e.g. "/data/x/" plus entry "a/b.html" gives "/data/x/a/b.html".
	 */
	private String directory;
	/**
	 * Name of the archive inside the app's assets.
	 */
	private String filename;

	public UnzipTask(UnzipListener listener, Context context, String directory, String filename)
	{
		this.listener = listener;
		this.context = context;
		this.directory = directory;
		this.filename = filename;
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		try
		{
			new File(directory).mkdirs();

			unzip(directory);
		}
		catch(Exception e)
		{
			e.printStackTrace();

			return false;
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		super.onPostExecute(result);

		// listener must not be null.
		if(result == Boolean.TRUE)
			listener.onSuccess();
		else
			listener.onError();
	}

	public void unzip(String destination) throws IOException
	{
		ZipInputStream zis = null;

		try
		{
			long startTime = System.currentTimeMillis();

			zis = new ZipInputStream(context.getResources().getAssets().open(filename));
			ZipEntry ze;
			int size;
			// One 1 KB buffer is reused for every entry.
			byte[] buffer = new byte[1024];
			while((ze = zis.getNextEntry()) != null)
			{
				Log.v("Decompress", "Unzipping " + ze.getName());
				
				if(ze.isDirectory())
				{
					// File entries do not create their parent folders, so the archive must list a
					// directory entry before the files inside it, or FileOutputStream throws and
					// the task fails.
					File dir = new File(destination + ze.getName());
					dir.mkdirs();
				}
				else
				{
					FileOutputStream fout = new FileOutputStream(destination + ze.getName());
					BufferedOutputStream bOut = new BufferedOutputStream(fout);
					try
					{
						// read returns -1 at the end of the current entry, not the end of the
						// archive, so each output file gets only its own bytes.
						while((size = zis.read(buffer)) != -1)
							bOut.write(buffer, 0, size);
						zis.closeEntry();
					}
					finally
					{
						bOut.close();
						fout.close();
					}
				}
			}

			Log.d("Unzip", (System.currentTimeMillis() - startTime) + " ms");
		}
		finally
		{
			// A failure reaches doInBackground, which reports it to the listener as an error.
			if(zis != null)
				zis.close();
		}
	}

	private void mkDirs(String filePath)
	{
		String[] components = filePath.split("/");
		int lastComponentLength = components[components.length - 1].length();
		String dir = filePath.substring(0, filePath.length() - lastComponentLength);

		new File(dir).mkdirs();
	}

	public interface UnzipListener
	{
		void onSuccess();

		void onError();
	}
}
