/*
 * Stand-in for FileDownloader's record of one download (the library is not served here).
 */
package org.wlf.filedownloader;

public class DownloadFileInfo {
    String url;
    String fileName;
    String saveDir;
    long fileSize;
    long downloadedSize;
    int status;
    private transient String downloadSpeed;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return saveDir + "/" + fileName;
    }

    public long getFileSizeLong() {
        return fileSize;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    /** 1 waiting, 2 preparing, 3 prepared, 4 downloading, 5 completed, 6 paused, 7 error, 8 file not there. */
    public int getStatus() {
        return status;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }
}
