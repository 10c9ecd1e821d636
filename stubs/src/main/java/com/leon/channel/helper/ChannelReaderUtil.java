// Stand-in for the unserved com.leon.channel channel reader library: only the members this app calls.
package com.leon.channel.helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Reads the distribution channel written into the installed APK. */
public final class ChannelReaderUtil {

    /** Name of the APK entry that holds the channel as UTF-8 text. */
    public static final String CHANNEL_ENTRY = "META-INF/channel";

    private ChannelReaderUtil() {
    }

    /**
     * The trimmed text of the entry META-INF/channel in the APK at
     * context.getApplicationInfo().sourceDir, or null when there is no such entry, it is empty,
     * or anything fails.
     */
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry(CHANNEL_ENTRY);
            if (entry == null || entry.isDirectory()) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = apk.getInputStream(entry)) {
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) > 0 && out.size() < 4096) {
                    out.write(buf, 0, n);
                }
            }
            String channel = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
            return channel.isEmpty() ? null : channel;
        } catch (Exception e) {
            return null;
        }
    }
}
