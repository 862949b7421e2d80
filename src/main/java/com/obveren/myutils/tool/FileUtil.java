/*
 * Builds paths under a project folder on external storage and creates the folders when first
 * needed.
 */
package com.obveren.myutils.tool;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * 项目文件夹, 以 / 结尾, 例如 /sdcard/Suyihua/ ; 类加载时创建
     */
    public static String projectPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/" + Config.getProjectName() + "/";

    static {
        // Runs once when the class loads; mkdirs returns false without throwing if the folder
        // exists or cannot be made.
        new File(projectPath).mkdirs();
    }

    /**
     * 缓存目录下的文件 (projectPath + cache/ + fileName), 父目录不存在时会创建
     */
    public static File getFile(String fileName) {
        File file = new File(projectPath + Config.getCacheImage() + fileName);
        // Creates the cache folder on each call, so callers can open a stream on the file at once.
        file.getParentFile().mkdirs();
        return file;
    }
}
