/*
 * Resolves the photo directory once, when the class is first loaded, and exposes it under three
 * names that always hold the same string.
 */
package com.caldanor.shanxi.base.config;

import com.caldanor.shanxi.base.app.MyApplication;

import java.io.File;

/**
 * 应用的图片目录（拍照与压缩后的图片），以 "/" 结尾
 */
public class AppStorage {

    public static final String rootPath = photoDir();
    public static final String path = rootPath;
    public static final String PHOTO_DIR = rootPath;

    private static String photoDir() {
        // Needs MyApplication to be created already; getExternalFilesDir returns null when
        // external storage is unavailable, so internal cache is the fallback.
        File dir = MyApplication.get().getExternalFilesDir("photo");
        if (dir == null) {
            dir = new File(MyApplication.get().getCacheDir(), "photo");
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
