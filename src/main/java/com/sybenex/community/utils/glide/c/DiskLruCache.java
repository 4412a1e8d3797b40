/*
 * Keeps text values on disk, one file per key named by the lowercase hex SHA-1 of the key's UTF-8
 * bytes, beside a "version" file that holds the app version. open creates the folder if needed
 * and, when the stored version text differs from appVersion, deletes the entry files and rewrites
 * the version. get stamps the file's modification time as its last use, and put writes the file
 * and then calls trim, which deletes the oldest-stamped files until their summed length fits
 * maxSize. get and put are synchronized on the instance, so trim runs under put's lock.
 */
package com.sybenex.community.utils.glide.c;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The text values RedirectCache keeps on disk: one file a key in the cache folder, named by the
 * key's hash. Reading a value marks it used; once the folder holds more than the size limit, the
 * values used longest ago are removed. A folder written by another app version is emptied.
 */
final class DiskLruCache {

    /**
     * entries filters this name out, so the version file is never counted toward maxSize and never
     * evicted.
     */
    private static final String VERSION_FILE = "version";

    private final File directory;
    /**
     * Limit in bytes on the summed length of the entry files; it is checked only after a put,
     * never on open or get.
     */
    private final long maxSize;

    /** A value read from the cache. */
    static final class Snapshot {
        private final String value;

        private Snapshot(String value) {
            this.value = value;
        }

        String getString() {
            return value;
        }
    }

    private DiskLruCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    static DiskLruCache open(File directory, int appVersion, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("can't make " + directory);
        }
        File version = new File(directory, VERSION_FILE);
        String written = version.exists() ? new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8) : "";
        // The texts must match exactly. With no version file, or a file holding "3" while
        // appVersion is 4, every entry is cleared.
        if (!written.equals(String.valueOf(appVersion))) {
            for (File file : entries(directory)) {
                file.delete();
            }
            Files.write(version.toPath(), String.valueOf(appVersion).getBytes(StandardCharsets.UTF_8));
        }
        return new DiskLruCache(directory, maxSize);
    }

    synchronized Snapshot get(String key) throws IOException {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        // The modification time doubles as the last-use time that trim sorts on, so a read moves
        // the entry to the end of the eviction order.
        file.setLastModified(System.currentTimeMillis());
        return new Snapshot(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    synchronized void put(String key, String value) throws IOException {
        // Overwrites any earlier value for the key, and the write makes it the newest entry.
        Files.write(fileOf(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        trim();
    }

    private void trim() {
        File[] files = entries(directory);
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        // Example: maxSize 100 and files of 60 (oldest), 30 and 40 bytes, 130 in all: the 60-byte
        // file is deleted, 70 remain, and the loop stops.
        for (int i = 0; i < files.length && size > maxSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    private static File[] entries(File directory) {
        File[] files = directory.listFiles(file -> !file.getName().equals(VERSION_FILE));
        // listFiles returns null when the folder can't be listed; the empty array then turns the
        // clearing in open and trim into no-ops.
        return files == null ? new File[0] : files;
    }

    private File fileOf(String key) throws IOException {
        try {
            StringBuilder name = new StringBuilder();
            // SHA-1 yields 20 bytes, so every name is 40 hex characters, and a key always maps to
            // the same file.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(directory, name.toString());
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so that callers deal only with IOException.
            throw new IOException(e);
        }
    }
}
