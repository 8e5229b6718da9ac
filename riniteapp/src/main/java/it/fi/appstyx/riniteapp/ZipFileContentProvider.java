/*
 * Serves expansion zip contents through APEZProvider under the fixed authority below.
 */
package it.fi.appstyx.riniteapp;

import com.android.vending.expansion.zipfile.APEZProvider;

public class ZipFileContentProvider extends APEZProvider {

	@Override
	public String getAuthority() {
		return "it.fi.appstyx.riniteapp.provider.ZipFileContentProvider";
	}

}
