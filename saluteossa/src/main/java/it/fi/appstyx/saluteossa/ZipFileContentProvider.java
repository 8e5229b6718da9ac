package it.fi.appstyx.saluteossa;

import com.android.vending.expansion.zipfile.APEZProvider;

/**
 * Serves entries of the APK expansion zip through content URIs.
 */
public class ZipFileContentProvider extends APEZProvider {

	    /*
	     * The ZipContentProvider needs to know your application's
	     * authority string - this needs to match what you use
	     * in your manifest, so just pass it back here.
	     */
	    @Override
	    public String getAuthority() {
	        return "it.fi.appstyx.riniteapp.provider.ZipFileContentProvider";
	    }
	}
