/*
 * Loads bitmaps for image views, first from the in-memory LruCache, then from a disk file named by
 * the MD5 of the URL, and otherwise by an HTTP download queued on ImageLoadThreadManager.
 * loadImage tries the lowerLevelType variant of the URL before the clipType variant. On a miss it
 * records the clipType URL in a synchronized list, queues a LoadImageRunnable, and that runnable
 * downloads, decodes and posts the result to the Handler made in the constructor. The URL leaves
 * the list after a success or a failure, so a later call can retry it.
 */
package com.fentetix.tinder.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.fentetix.tinder.manager.ImageLoadThreadManager;
import com.fentetix.tinder.upgrade.FileUtils;
import com.fentetix.tinder.utility.BitmapUtils;
import com.fentetix.tinder.utility.MD5Utils;
import com.fentetix.tinder.utility.UrlTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AsyncImageLoader {
    /**
     * 15 seconds, used as the connect timeout in downloadImageFile; READ_TIME_OUT is the read
     * timeout.
     */
    private final int CONN_TIME_OUT = 15 * 1000;
    private final int READ_TIME_OUT = 15 * 1000;

    /**
     * Looked up by the exact transformed URL and may be null, in which case findBitmapCache goes
     * straight to disk.
     */
    private LruCache<String, Bitmap> cache;
    /**
     * Holds the clipType URLs built by loadImage while their download is queued. A second request
     * for the same URL is dropped while the URL is present.
     */
    private List<String> list;
    private Context context;
    private Handler handler;
    /**
     * Target size passed to BitmapUtils.getBitmap, both for files found on disk and for fresh
     * downloads.
     */
    private int width;
    private int height;

    public AsyncImageLoader(Context ctx, LruCache<String, Bitmap> cache, int w, int h) {
        // Handler() binds to the constructing thread's Looper, so the loader must be built on a
        // thread that has one; download results are posted there.
        handler = new Handler();
        this.context = ctx;
        this.cache = cache;
        this.width = w;
        this.height = h;
        // Synchronized because worker threads remove entries while loadImage checks and adds them.
        list = Collections.synchronizedList(new ArrayList<String>());
    }

    /**
     * Returns true only when the response is HTTP 200 and the whole body was written to savePath.
     * It returns false when createFile gives null, on any other status, or on an IOException.
     */
    private boolean downloadImageFile(String savePath, String imageURL) {
        FileOutputStream outputStream = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {

            URL url = new URL(imageURL);
            File myFile = FileUtils.createFile(savePath);
            if (myFile != null) {
                // The file is opened, and so created or truncated, before connecting. A failed
                // connect or a non-200 reply therefore leaves an empty file, which the length
                // check in findBitmapCache skips.
                outputStream = new FileOutputStream(myFile);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(CONN_TIME_OUT); //超时时间
                conn.setReadTimeout(READ_TIME_OUT);
                conn.connect();
                if (conn.getResponseCode() == 200) {
                    is = conn.getInputStream();
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    while ((ch = is.read(buf)) != -1) {
                        outputStream.write(buf, 0, ch);
                    }
                    outputStream.flush();
                    return true;
                }
            }
        } catch (IOException e) {
        } finally {
            // Runs on every path, including the early return true, so streams are closed and the
            // connection is released.
            FileUtils.closeOutputStream(outputStream);
            FileUtils.closeInputStream(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    /**
     * Returns null when the URL is neither in memory nor on disk as a non-empty file; a disk hit
     * is decoded at width by height.
     */
    private Bitmap findBitmapCache(String imageUrl) {
        Bitmap bitmap = null;
        if (cache != null) {
            bitmap = cache.get(imageUrl);
        }
        if (bitmap == null) {
            String savePath = getFilePath(imageUrl, context);
            File file = new File(savePath);
            if (file.exists()) {
                if (file.length() > 0) {
                    bitmap = BitmapUtils.getBitmap(savePath, false, width, height);
                }
            }
        }
        return bitmap;
    }

    private String getFilePath(String urlPath, Context ctx) {
        // Hashing the full URL gives each transformed variant its own file, and download and
        // lookup share the same path for a URL.
        String savePath = FileUtils.getSavePath(ctx,
                MD5Utils.getMD5String(urlPath));
        return savePath;
    }

    /**
     * Returns true after calling loadSucc synchronously on the caller's thread. With different
     * types, a cached lowerLevelType variant counts as a hit even when the clipType variant is
     * absent, so no download of clipType starts.
     */
    private boolean isHaveCache(String _imageUrl, String clipType, String lowerLevelType,
                                LoadImageListener loadImageListener, ImageView imageView) {
        String resultImageUrl = _imageUrl;
        Bitmap bitmap = null;
        boolean isCacheExist = true;
        if (clipType.equals(lowerLevelType)) {
            resultImageUrl = UrlTool.transformUrl(_imageUrl, clipType);
            bitmap = findBitmapCache(resultImageUrl);
        } else {
            resultImageUrl = UrlTool.transformUrl(_imageUrl, lowerLevelType);
            bitmap = findBitmapCache(resultImageUrl);
            if (bitmap == null) {
                resultImageUrl = UrlTool.transformUrl(_imageUrl, clipType);
                bitmap = findBitmapCache(resultImageUrl);
            }
        }
        if (bitmap == null) {
            isCacheExist = false;
        } else {
            loadImageListener.loadSucc(resultImageUrl, bitmap, imageView);
        }
        return isCacheExist;
    }

    public void loadImage(String _imageUrl, String clipType, String lowerLevelType,
                          ImageView imageView, LoadImageListener loadImageListener) {
        // Always called first and synchronously, before any cache hit or queued download.
        loadImageListener.loadStart();

        if (!isHaveCache(_imageUrl, clipType, lowerLevelType, loadImageListener, imageView)) {
            // A duplicate request for a URL already being fetched gets no further callback.
            // The download always fetches the clipType variant, even when lowerLevelType was
            // checked first.
            String resultImageUrl = UrlTool.transformUrl(_imageUrl, clipType);
            if (!list.contains(resultImageUrl)) {
                //临时存放正在下载的url
                list.add(resultImageUrl);
                // Width and height are copied into the task when it is queued.
                ImageLoadThreadManager.getInstance().addTask(new LoadImageRunnable(resultImageUrl, context, loadImageListener, imageView, width, height));
            }
        }

    }

    class LoadImageRunnable implements Runnable {
        private String urlString;
        private Context context;
        private LoadImageListener listener;
        private ImageView imageView;
        private int w;
        private int h;

        public LoadImageRunnable(String urlString, Context context, LoadImageListener listener, ImageView imageView, int w, int h) {
            this.w = w;
            this.h = h;
            this.urlString = urlString;
            this.context = context;
            this.listener = listener;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            // Runs on a worker thread owned by ImageLoadThreadManager.
            String filePath = getFilePath(urlString, context);
            boolean fla = downloadImageFile(filePath, urlString);
            if (!fla) {
                // Removing the URL lets a later loadImage retry; the failure callback is delivered
                // on the handler's thread.
                list.remove(urlString);
                handler.post(new LoadFailureRunnable(imageView, listener));
            } else {
                // Decoding happens on the worker thread so the handler's thread only receives a
                // finished bitmap.
                Bitmap bitmap = BitmapUtils.getBitmap(filePath, false, w, h);
                if (bitmap == null) {
                    //解析错误，重试
                    listener.loadFailure(imageView);
                    list.remove(urlString);
                } else {
                    handler.post(new HandlerRunnable(urlString, imageView, bitmap, listener));
                }
            }
        }
    }

    class HandlerRunnable implements Runnable {
        private ImageView imageView;
        private Bitmap bitmap;
        private LoadImageListener listener;
        private String url;

        public HandlerRunnable(String url, ImageView imageView, Bitmap bitmap, LoadImageListener listener) {
            this.url = url;
            this.imageView = imageView;
            this.bitmap = bitmap;
            this.listener = listener;
        }

        @Override
        public void run() {
            // After this removal a later request finds the file on disk through findBitmapCache
            // instead of downloading again.
            if (listener != null) {
                if (bitmap != null) {
                    listener.loadSucc(url, bitmap, imageView);
                } else {
                    listener.loadFailure(imageView);
                }
                list.remove(url);
            }

        }
    }

    /**
     * Posted after a failed download; the worker has already removed the URL from the list.
     */
    class LoadFailureRunnable implements Runnable {
        private ImageView imageView;
        private LoadImageListener listener;

        public LoadFailureRunnable(ImageView imageView, LoadImageListener listener) {
            this.imageView = imageView;
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.loadFailure(imageView);
        }

    }

    /**
     * loadStart and a cache-hit loadSucc arrive on the caller's thread; download results arrive
     * through the handler, apart from a failed decode.
     */
    public interface LoadImageListener {
        void loadSucc(String url, Bitmap bitmap, ImageView imageView);

        void loadStart();

        void loadFailure(ImageView imageView);
    }
}
