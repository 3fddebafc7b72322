/*
 * Helpers for preparing picked photos: resolve a gallery Uri to a file path, read its EXIF
 * rotation, decode it downscaled to fit a target box, and write a bitmap out as PNG. Each helper
 * stands alone. The reading helpers answer null or 0 when the image cannot be resolved, read or
 * decoded.
 */
package com.caldanor.shanxi.base.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读取、缩放与保存
 */
public class ImageUtils {

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return 相册返回的 Uri 对应的文件路径
     */
    public static String getPath(Context context, Uri uri) {
        // file Uris already carry the path; other Uris are looked up through the content
        // resolver's DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // query returns null when no provider can answer, which is reported as no path.
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result gives null, and the cursor is closed either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * @return 图片的旋转角度（0、90、180、270）
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall to the default case and report 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 按宽高比把图片缩放到 w × h 以内
     *
     * @return 缩放后的图片；无法解码时为 null
     */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // A missing or non-image file leaves the bounds at -1, which ends here with null.
        if (width <= 0 || height <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the halved image still covers the box, so the decode never
        // drops below w × h. For 4000×3000 into 800×600, sizes 2 and 4 give 2000×1500 and
        // 1000×750, but 8 would give 500×375, so the loop stops at 4.
        while (width / (options.inSampleSize * 2) >= w && height / (options.inSampleSize * 2) >= h) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The exact fit keeps the aspect ratio: 1000×750 into 800×600 gives a scale of 0.8 and a
        // result of 800×600. A scale of 1 or more returns the decode as it is, so the image is
        // never enlarged.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        // Math.max keeps each side at least one pixel, since createScaledBitmap rejects a size of
        // 0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /**
     * 把图片以 PNG 保存到 path
     */
    public static void savePhotoToSDCard(Bitmap bitmap, String path) {
        // 所选文件不是图片时没有缩略图可保存
        if (bitmap == null) {
            return;
        }
        // Try-with-resources closes the stream even if compress fails; write errors are only
        // printed.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG ignores the quality argument and is lossless, so the file can be larger than a
            // JPEG source.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
