package com.welvalia.packagemanager.utils;

import java.io.File;

public class FileUtils {

    /**
     * The text after the last dot of the file name, e.g. "/a/app-12.apks" gives "apks"; "" when
     * the name has no dot.
     */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }
}
