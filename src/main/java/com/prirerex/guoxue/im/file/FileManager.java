package com.prirerex.guoxue.im.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the IM layer keeps under the app's files dir.
 */
public class FileManager {

    private final Context context;

    public FileManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Writes the bitmap as PNG to files/dir/name; returns its file Uri string, or null on failure. */
    public String saveBitmap(Bitmap bitmap, String dir, String name) {
        File folder = new File(context.getFilesDir(), dir);
        File file = new File(folder, name);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("FileManager", "saveBitmap failed", e);
            return null;
        }
        return Uri.fromFile(file).toString();
    }
}
