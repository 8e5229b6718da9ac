/*
 * Shows a PDF stored in the app's assets, named by the "pdf" intent extra.
 */
package it.fi.appstyx.nuwiq.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.joanzapata.pdfview.PDFView;

import it.fi.appstyx.nuwiq.R;

public class PDFActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        // The extra is required: a null value would throw on replace.
        String pdfPath = getIntent().getStringExtra("pdf");
        // Removing "pdf/" resolves the name from the asset root, so "pdf/guide.pdf" becomes
        // "guide.pdf".
        pdfPath = pdfPath.replace("pdf/", "");

        PDFView pdfView = (PDFView) findViewById(R.id.pdfView);
        // Opens at page 1, with swipe paging on and no minimap.
        pdfView.fromAsset(pdfPath).defaultPage(1).showMinimap(false).enableSwipe(true).mask(Color.WHITE, 0x000000FF).load();

    }
}
