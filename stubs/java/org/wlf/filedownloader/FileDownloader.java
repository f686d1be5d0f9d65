/*
 * Stand-in for FileDownloader (org.wlf, not served here): downloads over HTTP with OkHttp into the
 * folder it is given, resumes with byte ranges, keeps its records in the app's files folder
 * across restarts and tells the registered listeners, on the main thread.
 */
package org.wlf.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    static final int WAITING = 1, PREPARING = 2, PREPARED = 3, DOWNLOADING = 4, COMPLETED = 5, PAUSED = 6, ERROR = 7;
    private static final Gson GSON = new Gson();
    private static final Map<String, DownloadFileInfo> files = new LinkedHashMap<>();
    private static final Map<String, Call> calls = new HashMap<>();
    private static final List<OnFileDownloadStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private static final List<OnDownloadFileChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private static File records;

    /** Reads the records kept by the last run; a download cut off by the restart is paused. */
    public static synchronized void init(Context context) {
        records = new File(context.getFilesDir(), "file_downloader.json");
        files.clear();
        calls.clear();
        statusListeners.clear();
        changeListeners.clear();
        if (records.exists()) {
            try {
                List<DownloadFileInfo> saved = GSON.fromJson(new String(Files.readAllBytes(records.toPath()), StandardCharsets.UTF_8),
                        new TypeToken<List<DownloadFileInfo>>() { }.getType());
                for (DownloadFileInfo info : saved) {
                    if (info.status != COMPLETED && info.status != ERROR) {
                        info.status = PAUSED;
                    }
                    files.put(info.url, info);
                }
            } catch (IOException e) {
                records.delete();
            }
        }
    }

    public static synchronized List<DownloadFileInfo> getDownloadFiles() {
        return new ArrayList<>(files.values());
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        statusListeners.add(listener);
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        statusListeners.remove(listener);
    }

    public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        changeListeners.add(listener);
    }

    public static void unregisterDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        changeListeners.remove(listener);
    }

    /** Finds out whether the url is known already, or else its file's name and size. */
    public static void detect(final String url, final OnDetectBigUrlFileListener listener) {
        if (files.containsKey(url)) {
            onMain(() -> listener.onDetectUrlFileExist(url));
            return;
        }
        new Thread(() -> {
            try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).head().build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                long size = Long.parseLong(response.header("Content-Length", "-1"));
                String name = url.substring(url.lastIndexOf('/') + 1);
                onMain(() -> listener.onDetectNewDownloadFile(url, name, null, size));
            } catch (Exception e) {
                onMain(() -> listener.onDetectUrlFileFailed(url, new OnDetectBigUrlFileListener.DetectBigUrlFileFailReason(e.getMessage())));
            }
        }).start();
    }

    public static void createAndStart(String url, String saveDir, String fileName) {
        DownloadFileInfo info = new DownloadFileInfo();
        info.url = url;
        info.saveDir = saveDir;
        info.fileName = fileName;
        synchronized (FileDownloader.class) {
            files.put(url, info);
        }
        onMain(() -> {
            for (OnDownloadFileChangeListener listener : changeListeners) {
                listener.onDownloadFileCreated(info);
            }
        });
        start(url);
    }

    /** Starts or resumes the download from where it stopped. */
    public static synchronized void start(String url) {
        final DownloadFileInfo info = files.get(url);
        if (info == null || calls.containsKey(url) || info.status == COMPLETED) {
            return;
        }
        status(info, WAITING, null);
        Request.Builder request = new Request.Builder().url(url);
        if (info.downloadedSize > 0) {
            request.header("Range", "bytes=" + info.downloadedSize + "-");
        }
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request.build());
        calls.put(url, call);
        new Thread(() -> download(info, call)).start();
    }

    private static void download(DownloadFileInfo info, Call call) {
        status(info, PREPARING, null);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            boolean resumed = response.code() == 206;
            if (!resumed) {
                info.downloadedSize = 0;
            }
            info.fileSize = info.downloadedSize + response.body().contentLength();
            status(info, PREPARED, null);
            File file = new File(info.getFilePath());
            file.getParentFile().mkdirs();
            long started = SystemClock.elapsedRealtime(), startSize = info.downloadedSize, told = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, resumed)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    info.downloadedSize += read;
                    long now = SystemClock.elapsedRealtime();
                    if (now - told >= 200 || info.downloadedSize == info.fileSize) {
                        told = now;
                        float speed = (info.downloadedSize - startSize) / 1024f / Math.max(1, now - started) * 1000;
                        long remaining = speed <= 0 ? -1 : (long) ((info.fileSize - info.downloadedSize) / 1024f / speed);
                        downloading(info, speed, remaining);
                    }
                }
            }
            synchronized (FileDownloader.class) {
                calls.remove(info.url);
            }
            status(info, COMPLETED, null);
        } catch (Exception e) {
            synchronized (FileDownloader.class) {
                calls.remove(info.url);
            }
            if (call.isCanceled()) {
                return;
            }
            // This stub reports a failed download at once and never retries it, so
            // onFileDownloadStatusRetrying is never called; the library retries as its
            // configuration allows and reports each retry first.
            status(info, ERROR, new OnFileDownloadStatusListener.FileDownloadStatusFailReason(e.getMessage()));
        }
    }

    public static synchronized void pause(String url) {
        Call call = calls.remove(url);
        DownloadFileInfo info = files.get(url);
        if (call != null) {
            call.cancel();
        }
        if (info != null && info.status != COMPLETED) {
            status(info, PAUSED, null);
        }
    }

    /** Downloads the file again from its start. */
    public static void reStart(String url) {
        pause(url);
        DownloadFileInfo info = files.get(url);
        if (info != null) {
            new File(info.getFilePath()).delete();
            info.downloadedSize = 0;
            info.status = PAUSED;
            start(url);
        }
    }

    /** Stops the download and forgets it, with the file. */
    public static void delete(String url) {
        pause(url);
        final DownloadFileInfo info;
        synchronized (FileDownloader.class) {
            info = files.remove(url);
            save();
        }
        if (info != null) {
            new File(info.getFilePath()).delete();
            onMain(() -> {
                for (OnDownloadFileChangeListener listener : changeListeners) {
                    listener.onDownloadFileDeleted(info);
                }
            });
        }
    }

    private static void downloading(DownloadFileInfo info, float speed, long remaining) {
        info.status = DOWNLOADING;
        onMain(() -> {
            for (OnFileDownloadStatusListener listener : statusListeners) {
                listener.onFileDownloadStatusDownloading(info, speed, remaining);
            }
            changed(info, OnDownloadFileChangeListener.Type.DOWNLOADED_SIZE);
        });
    }

    private static void status(DownloadFileInfo info, int status, OnFileDownloadStatusListener.FileDownloadStatusFailReason reason) {
        synchronized (FileDownloader.class) {
            info.status = status;
            save();
        }
        onMain(() -> {
            for (OnFileDownloadStatusListener listener : statusListeners) {
                switch (status) {
                    case WAITING:
                        listener.onFileDownloadStatusWaiting(info);
                        break;
                    case PREPARING:
                        listener.onFileDownloadStatusPreparing(info);
                        break;
                    case PREPARED:
                        listener.onFileDownloadStatusPrepared(info);
                        break;
                    case COMPLETED:
                        listener.onFileDownloadStatusCompleted(info);
                        break;
                    case PAUSED:
                        listener.onFileDownloadStatusPaused(info);
                        break;
                    default:
                        listener.onFileDownloadStatusFailed(info.url, info, reason);
                        break;
                }
            }
            changed(info, OnDownloadFileChangeListener.Type.DOWNLOAD_STATUS);
        });
    }

    private static void changed(DownloadFileInfo info, OnDownloadFileChangeListener.Type type) {
        for (OnDownloadFileChangeListener listener : changeListeners) {
            listener.onDownloadFileUpdated(info, type);
        }
    }

    private static void save() {
        if (records == null) {
            return;
        }
        try {
            Files.write(records.toPath(), GSON.toJson(new ArrayList<>(files.values())).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            records.delete();
        }
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
