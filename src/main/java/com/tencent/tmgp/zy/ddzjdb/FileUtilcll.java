package com.tencent.tmgp.zy.ddzjdb;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers for pictures.
 */
public class FileUtilcll {

    /**
     * Writes bitmap as PNG to dir/fileName, replacing any file there, and returns its path, or
     * null when it could not be written.
     */
    public static String saveFile(Context context, String dir, String fileName, Bitmap bitmap) {
        File file = new File(dir, fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            return file.getPath();
        } catch (IOException e) {
            Log.e("log_ddz", "保存图片异常: " + e);
            return null;
        }
    }
}
