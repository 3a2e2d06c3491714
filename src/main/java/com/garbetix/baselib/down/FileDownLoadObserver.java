/*
 * Adapts an RxJava Observer to three callbacks: each onNext item becomes onDownLoadSuccess,
 * onError becomes onDownLoadFail, and saveFile feeds onProgress while it writes a response body to
 * disk. saveFile runs on whichever thread calls it, and onProgress is called on that same thread.
 */
package com.garbetix.baselib.down;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Observer for uploads and downloads. The result goes to onDownLoadSuccess, an error to
 * onDownLoadFail; onProgress gets the percentage (0-100) and the total size in bytes.
 */
public abstract class FileDownLoadObserver<T> implements Observer<T> {

    /**
     * The Disposable is not kept, so this observer cannot dispose the stream itself.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // Every emitted item calls the success callback, so a stream with two items reports
        // success twice.
        onDownLoadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onDownLoadFail(e);
    }

    /**
     * Success comes only through onNext, so a stream that completes empty triggers no callback.
     */
    @Override
    public void onComplete() {
    }

    /*成功*/
    public abstract void onDownLoadSuccess(T t);

    /*失败*/
    protected abstract void onDownLoadFail(Throwable throwable);

    /*进度，百分比*/
    public abstract void onProgress(int progress, long total);

    /**
     * 把下载的内容写到 destFileDir/destFileName，边写边报进度。
     */
    public File saveFile(ResponseBody responseBody, String destFileDir, String destFileName) throws IOException {
        File dir = new File(destFileDir);
        // Creating the folder first lets FileOutputStream open the file; an existing file is
        // truncated and overwritten.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + destFileDir);
        }
        File file = new File(dir, destFileName);
        // contentLength is -1 when the size is unknown, and then the total > 0 check suppresses
        // all progress.
        long total = responseBody.contentLength();
        long sum = 0;
        int last = -1;
        byte[] buf = new byte[2048];
        try (InputStream is = responseBody.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // Example: 1,024 of 4,096 bytes gives 1024 * 100 / 4096 = 25; the long math
                    // keeps large files from overflowing.
                    int percent = (int) (sum * 100 / total);
                    // Reporting only when the whole percent changes caps the calls at 101, however
                    // many chunks arrive.
                    if (percent != last) {
                        last = percent;
                        onProgress(percent, total);
                    }
                }
            }
            fos.flush();
        } finally {
            // Closes the body even when writing fails; the streams are closed by the
            // try-with-resources.
            responseBody.close();
        }
        return file;
    }
}
