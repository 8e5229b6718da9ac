/*
 * Opens PDFActivity with a "pdf" extra that carries a "pdf/" folder prefix, then checks that the
 * pdfView's content description names only the file, "guida.pdf", and its first page.
 */
package it.fi.appstyx.saluteossa;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.fi.appstyx.saluteossa.activities.PDFActivity;

/** Job 11: PDFActivity shows the page's PDF path from the assets root, without "pdf/". */
@RunWith(RobolectricTestRunner.class)
public class PdfTest {

	@Test
	public void showsTheLinkedPdfFromTheAssetsRoot() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class)
				.putExtra("pdf", "pdf/guida.pdf");
		PDFActivity activity = Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
		assertEquals("guida.pdf - pagina 1", activity.findViewById(R.id.pdfView).getContentDescription());
	}
}
