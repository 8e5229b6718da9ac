/* Stand-in for the APK expansion zip library's ZipResourceFile, written for this project from the apps' calls; not the original library. */
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The entries of one or more zip files seen as one set of files; an entry of a later file
 * replaces the entry of the same path in an earlier one. It may hold no file at all.
 */
public class ZipResourceFile {

    private final List<ZipFile> zipFiles = new ArrayList<>();
    private final Map<String, Entry> entries = new HashMap<>();

    ZipResourceFile() {
    }

    /** Adds the entries of the zip at the given path, replacing those of the same path. */
    void addZipFile(File file) throws IOException {
        ZipFile zipFile = new ZipFile(file);
        zipFiles.add(zipFile);
        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry zipEntry = zipEntries.nextElement();
            if (!zipEntry.isDirectory()) {
                entries.put(zipEntry.getName(), new Entry(zipFile, zipEntry));
            }
        }
    }

    boolean hasZipFiles() {
        return !zipFiles.isEmpty();
    }

    boolean hasEntry(String path) {
        return entries.containsKey(path);
    }

    /** The uncompressed size of the entry, or -1 when there is none or it is not known. */
    long getSize(String path) {
        Entry entry = entries.get(path);
        return entry == null ? -1 : entry.zipEntry.getSize();
    }

    /** The entry's content, or null when there is no such entry. */
    InputStream getInputStream(String path) throws IOException {
        Entry entry = entries.get(path);
        return entry == null ? null : entry.zipFile.getInputStream(entry.zipEntry);
    }

    private static final class Entry {

        final ZipFile zipFile;
        final ZipEntry zipEntry;

        Entry(ZipFile zipFile, ZipEntry zipEntry) {
            this.zipFile = zipFile;
            this.zipEntry = zipEntry;
        }
    }
}
