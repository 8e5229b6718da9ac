/* Stand-in for the APK expansion zip library's APEZProvider, written for this project from the apps' calls; not the original library. */
package com.android.vending.expansion.zipfile;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Serves the entries of the app's expansion files (main and patch of the app's version code)
 * read-only as content://<authority>/<entry path>. An entry is copied to the cache folder once
 * per process and opened from there.
 */
public abstract class APEZProvider extends ContentProvider {

    private static final String ID = "_id";
    private static final String PATH = "path";
    private static final String[] DEFAULT_COLUMNS = { ID, PATH, OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE };

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("m4v", "video/x-m4v");
        MIME_TYPES.put("webm", "video/webm");
    }

    private ZipResourceFile zip;
    private final Set<String> copiedEntries = new HashSet<>();

    /** The authority of the content URIs served; must match the provider's manifest entry. */
    public abstract String getAuthority();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Entries are copied out to the cache folder and the copy is opened. The library's
        // APEZProvider instead hands out a descriptor into the zip file itself, at the entry's
        // offset.
        return ParcelFileDescriptor.open(copyOf(uri, mode), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        File file = copyOf(uri, mode);
        return new AssetFileDescriptor(
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
    }

    /**
     * One row describing the entry (columns _id, path, _display_name and _size, or those asked
     * for), or no row when there is no such entry.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String[] columns = projection != null ? projection : DEFAULT_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        String path;
        ZipResourceFile zipFile;
        try {
            path = entryPath(uri);
            zipFile = openZip();
        } catch (FileNotFoundException e) {
            return cursor;
        }
        if (!zipFile.hasEntry(path)) {
            return cursor;
        }
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (ID.equals(columns[i])) {
                row[i] = 0;
            } else if (PATH.equals(columns[i])) {
                row[i] = path;
            } else if (OpenableColumns.DISPLAY_NAME.equals(columns[i])) {
                row[i] = path.substring(path.lastIndexOf('/') + 1);
            } else if (OpenableColumns.SIZE.equals(columns[i])) {
                row[i] = zipFile.getSize(path);
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    /** The MIME type from the file extension, application/octet-stream when unknown. */
    @Override
    public String getType(Uri uri) {
        // The library's APEZProvider answers the fixed type "vnd.android.cursor.item/asset" for
        // any URI. This stub guesses the type from the extension instead.
        String name = uri.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot < 0) {
            return "application/octet-stream";
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MIME_TYPES.get(extension);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The library's APEZProvider returns null from insert and 0 from update and delete instead
        // of throwing.
        throw new UnsupportedOperationException("Expansion files are read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Expansion files are read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Expansion files are read-only");
    }

    /** The zip entry name of the URI: its path without the leading slash. */
    private String entryPath(Uri uri) throws FileNotFoundException {
        if (!getAuthority().equals(uri.getAuthority())) {
            throw new FileNotFoundException("Not a URI of " + getAuthority() + ": " + uri);
        }
        String path = uri.getPath();
        while (path != null && path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path == null || path.isEmpty()) {
            throw new FileNotFoundException("No entry path in " + uri);
        }
        return path;
    }

    /**
     * Opens the expansion files on first use, and again while none was found.
     */
    @SuppressWarnings("deprecation")
    private synchronized ZipResourceFile openZip() throws FileNotFoundException {
        if (zip == null || !zip.hasZipFiles()) {
            Context context = getContext();
            try {
                // Here the main and patch files both take the installed versionCode. The library's
                // provider reads mainVersion and patchVersion from its manifest meta-data and uses
                // versionCode only when they are absent.
                int version = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode;
                zip = APKExpansionSupport.getAPKExpansionZipFile(context, version, version);
            } catch (PackageManager.NameNotFoundException | IOException e) {
                FileNotFoundException notFound = new FileNotFoundException(
                        "Cannot open the expansion files");
                notFound.initCause(e);
                throw notFound;
            }
            copiedEntries.clear();
        }
        return zip;
    }

    /** The entry of the URI, copied to the cache folder. */
    private synchronized File copyOf(Uri uri, String mode) throws FileNotFoundException {
        if (!"r".equals(mode)) {
            throw new FileNotFoundException("Expansion files are read-only, not opened with mode "
                    + mode);
        }
        String path = entryPath(uri);
        ZipResourceFile zipFile = openZip();
        if (!zipFile.hasEntry(path)) {
            throw new FileNotFoundException("No entry " + path + " in the expansion files");
        }
        File file = new File(new File(getContext().getCacheDir(), "expansion"), path);
        if (copiedEntries.contains(path) && file.isFile()) {
            return file;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = zipFile.getInputStream(path);
                OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[16384];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            FileNotFoundException notFound = new FileNotFoundException("Cannot copy " + path);
            notFound.initCause(e);
            throw notFound;
        }
        copiedEntries.add(path);
        return file;
    }
}
