/*
 * Saves images into the device gallery and copies image files. The two gallery savers fetch an
 * image through Glide on the io scheduler and copy it into the app's files dir with copyFile. They
 * treat an equal byte length as success and then, on the main thread, call saveImageToGallery,
 * which inserts the copy into MediaStore and asks the media scanner to index it before the
 * listener hears the outcome. getRealPathFromURI maps the new content URI back to a file path for
 * that scan, and compressedCopy writes a separate low-quality JPEG into the cache dir.
 */
package com.zenrario.icoder.common.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Objects;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class ImageUtil {
    /**
     * Writes a JPEG quality 30 copy of a picked image into the cache dir, to shrink its upload and
     * leave the picked file as it was. Returns null when there is no bitmap or the copy fails.
     */
    public static File compressedCopy(Context context, Bitmap bitmap) {
        // Returning here means no empty temp file is created for a null bitmap.
        if (bitmap == null) {
            return null;
        }
        try {
            // createTempFile adds a random part to the name, so repeated calls get distinct files
            // in the cache dir.
            File copy = File.createTempFile("upload", ".jpg", context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(copy)) {
                // When compress reports failure, the stream still closes and execution falls
                // through to return null.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 30, out)) {
                    return copy;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates or truncates newPathName and streams oldPathName into it. A missing source does
     * nothing, and I/O errors are printed and swallowed, so callers must check the result
     * themselves, as the gallery savers do by comparing file lengths.
     */
    public static void copyFile(String oldPathName, String newPathName) {
        try {
            int bytesum;
            int byteread;
            File oldFile = new File(oldPathName);
            if (oldFile.exists()) {
                try (InputStream inStream = new FileInputStream(oldPathName);
                     FileOutputStream fs = new FileOutputStream(newPathName)) {
                    // Reads up to 1444 bytes per pass; a 3000-byte file takes reads of 1444, 1444
                    // and 112 before read returns -1.
                    byte[] buffer = new byte[1444];
                    bytesum = 0;
                    while ( (byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread;
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries only the DATA column and returns the first row's value. A null cursor, a missing
     * column or an empty result throws inside the try, so filePath stays null.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        String filePath = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(columnIndex);
        }
        catch (Exception e) {
            // lookup failed; return whatever path was read so far
        }
        finally {
            // Runs on success and failure alike, so the cursor is closed on every path where one
            // was opened.
            if (cursor != null)
                cursor.close();
        }
        return filePath;
    }

    public interface DownloadListener {
        void onSucceed();
        void onFailed();
    }

    /**
     * Fetch and copy run off the main thread; the gallery insert and the listener callback run on
     * the main thread.
     */
    public static void saveImageLocalToGallery(Context context, int id, DownloadListener listener) {
        Observable.just(id).map((integer) -> {
            try {
                File imageFile =
                        Glide.with(context).load(id)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                // The copy is named after the id, e.g. 42 becomes 42.png in the files dir, so
                // saving the same id again overwrites the earlier copy.
                String newImagePath = context.getFilesDir().getAbsolutePath() + "/" + id + ".png";
                copyFile(imageFile.getAbsolutePath(), newImagePath);
                File newImageFile = new File(newImagePath);
                // copyFile hides its errors, so equal lengths stand in for a finished copy. A
                // 2048-byte source with a truncated copy yields null, and the subscriber then
                // calls onFailed.
                return newImageFile.length() == imageFile.length() ? newImageFile : null;
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(file -> {
            if (file != null) {
                saveImageToGallery(context, file.getAbsolutePath());
                listener.onSucceed();
            }
            else {
                listener.onFailed();
            }
        });
    }

    /**
     * Any exception is printed and swallowed, so callers get no failure signal from this method.
     */
    public static void saveImageToGallery(Context context, String imagePath) {
        File file = new File(imagePath);
        try {
            // Takes the text after the last slash, e.g. ".../files/42.png" gives "42.png"; with no
            // slash, lastIndexOf returns -1 and the whole string is used.
            String fileName = imagePath.substring(imagePath.lastIndexOf('/') + 1);
            String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            // On API 19 and up, the new content URI is broadcast for scanning, and the resolved
            // file path is handed to MediaScannerConnection with a no-op callback.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.parse(path));
                context.sendBroadcast(intent);
                String[] path1 = { getRealPathFromURI(context, Uri.parse(path)) };
                MediaScannerConnection.scanFile(context, path1, null, (path2, uri) -> {

                });
            }
            else {
                // Below API 19, a media-mounted broadcast is sent for the parent directory;
                // requireNonNull throws for a path with no parent, and the catch absorbs it.
                File f = new File(Objects.requireNonNull(file.getParent()));
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(f.getAbsoluteFile())));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveImageUrlToGallery(Context context, String imageUrl, DownloadListener listener) {
        Observable.just(imageUrl).map((url) -> {
            try {
                File imageFile =
                        Glide.with(context).load(imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                // Names the copy after the URL's last segment, e.g. a URL ending in /img/b.jpg
                // gives b.jpg; any query string after that slash stays in the name.
                String newImagePath = context.getFilesDir().getAbsolutePath() + "/" + imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
                copyFile(imageFile.getAbsolutePath(), newImagePath);
                File newImageFile = new File(newImagePath);
                return newImageFile.length() == imageFile.length() ? newImageFile : null;
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(file -> {
            if (file != null) {
                saveImageToGallery(context, file.getAbsolutePath());
                listener.onSucceed();
            }
            else {
                listener.onFailed();
            }
        });
    }
}
