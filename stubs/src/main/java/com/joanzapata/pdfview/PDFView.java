/* Stand-in for android-pdfview's PDFView, written for this project from the apps' calls; not the original library. */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A placeholder for a PDF view: it checks that the asset it is given is a PDF, then shows the
 * file's name and page on a plain background instead of rendering it. The shown text is also the
 * view's content description.
 */
public class PDFView extends View {

    private static final byte[] PDF_MAGIC = "%PDF".getBytes(StandardCharsets.US_ASCII);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    /** Starts configuring the PDF to show from the app's asset of the given name. */
    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (label != null) {
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(label, getWidth() / 2f, y, textPaint);
        }
    }

    private void show(String assetName, int page) {
        byte[] head = new byte[PDF_MAGIC.length];
        int length = 0;
        try (InputStream in = getContext().getAssets().open(assetName)) {
            int read;
            while (length < head.length && (read = in.read(head, length, head.length - length)) != -1) {
                length += read;
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot open the PDF asset " + assetName, e);
        }
        if (length < head.length || !Arrays.equals(head, PDF_MAGIC)) {
            throw new IllegalArgumentException("The asset " + assetName + " is not a PDF file");
        }
        label = assetName + " - pagina " + page;
        setContentDescription(label);
        invalidate();
    }

    /**
     * The options of the PDF to show; load() shows it. The minimap, swipe and mask options are
     * accepted but have no effect on the placeholder.
     */
    public class Configurator {

        private final String assetName;
        private int defaultPage = 1;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        /** The page shown first. */
        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator mask(int maskColor, int maskAlpha) {
            return this;
        }

        /**
         * Opens the asset and shows it; throws IllegalArgumentException when it cannot be
         * opened or is not a PDF.
         */
        public void load() {
            show(assetName, defaultPage);
        }
    }
}
