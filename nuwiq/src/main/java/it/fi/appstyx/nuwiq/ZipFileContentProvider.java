package it.fi.appstyx.nuwiq;

import com.android.vending.expansion.zipfile.APEZProvider;

/**
 * ContentProvider that gives access to a ZIP file and its contents.
 * 
 * We inherit from APEZProvider to reuse logic written for dealing with the ZIP
 * file directly.
 */
public class ZipFileContentProvider extends APEZProvider {

	@Override
	public String getAuthority() {
		// Content URIs for this provider resolve only if this matches the authority declared for
		// it in the manifest.
		return "it.fi.appstyx.riniteapp.provider.ZipFileContentProvider";
	}

}
