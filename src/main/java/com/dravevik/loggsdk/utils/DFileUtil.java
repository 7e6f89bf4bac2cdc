/*
 * Reads and writes whole text files as UTF-8. readText drains a stream into memory in 4 KB chunks,
 * and both file reads and LogHttpUtil's response bodies use it.
 */
package com.dravevik.loggsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class DFileUtil {

    public static void saveInfoInFile(String path, String text) {
        // Replaces any existing content; an I/O error is only printed, and the caller can't tell.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file's text, or "" when it can't be read.
     */
    public static String readSaveFileStr(String path) {
        // The stream closes on every path; a missing or unreadable file gives "".
        try (InputStream in = new FileInputStream(path)) {
            return readText(in);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The rest of the stream as UTF-8 text; the caller closes the stream.
     */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            // Only the read count is copied, so a short read adds no stale buffer bytes.
            text.write(buffer, 0, read);
        }
        // Decoding only after all bytes are gathered keeps a multi-byte character split across two
        // chunks intact.
        return new String(text.toByteArray(), StandardCharsets.UTF_8);
    }
}
