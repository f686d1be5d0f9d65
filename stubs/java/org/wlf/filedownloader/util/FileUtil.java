/*
 * Stand-in for FileDownloader's file helper (the library is not served here).
 */
package org.wlf.filedownloader.util;

public class FileUtil {
    /** The part of the name after its last dot, or "" when there is none. */
    public static String getFileSuffix(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }
}
