/*
 * Finds the first openPDF link in the bundled asma.html page and hands it to the home web view's
 * client as if it had been followed. It then checks that the activity this starts is PDFActivity
 * showing page 1 of guida.pdf.
 */
package it.fi.appstyx.nuwiq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.fi.appstyx.nuwiq.activities.HomeActivity;
import it.fi.appstyx.nuwiq.activities.PDFActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 11: the web page's PDF link opens PDFActivity, which shows the PDF from the assets root. */
@RunWith(RobolectricTestRunner.class)
public class PdfTest {

    @Test
    public void opensThePageLinkedPdfFromTheAssetsRoot() throws Exception {
        HomeActivity home = App.home();
        String html;
        try (InputStream in = home.getAssets().open("data/asma.html")) {
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        Matcher link = Pattern.compile("href=\"(nuwiq://openPDF\\?path=[^\"]+)\"").matcher(html);
        assertTrue(link.find());

        WebView page = (WebView) home.findViewById(R.id.mainContainer).findViewById(R.id.webView);
        // Calling the client directly skips loading the page, so only the link handling is tested.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
        Activity pdf = App.follow(home);
        assertTrue(pdf instanceof PDFActivity);
        // The content description names both the file and the page shown.
        assertEquals("guida.pdf - pagina 1", pdf.findViewById(R.id.pdfView).getContentDescription());
    }
}
