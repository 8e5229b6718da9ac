/*
 * Shows the PDF asset named by the "pdf" extra, opened at page 1 with swipe enabled, no minimap
 * and a white mask.
 */
package it.fi.appstyx.saluteossa.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.joanzapata.pdfview.PDFView;

import it.fi.appstyx.saluteossa.R;

public class PDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_pdf);
		
		String pdf = getIntent().getStringExtra("pdf");
		// Removes every "pdf/" occurrence: "pdf/guide.pdf" becomes "guide.pdf", which is then
		// opened as an asset.
		pdf = pdf.replace("pdf/", "");

        PDFView pdfView = (PDFView) findViewById(R.id.pdfView);
        pdfView.fromAsset(pdf).defaultPage(1).showMinimap(false).
                enableSwipe(true).mask(Color.WHITE, 255).load();
	}

}
