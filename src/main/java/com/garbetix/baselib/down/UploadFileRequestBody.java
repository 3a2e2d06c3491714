/*
 * Sends a file as an octet-stream body and reports upload progress to the observer. writeTo reads
 * the file in chunks into OkHttp's sink, counts the bytes, and posts each new whole percent to the
 * main thread.
 */
package com.garbetix.baselib.down;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file body that reports upload progress to the observer. Progress is posted to the main
 * thread, since callers show it in a dialog.
 */
public class UploadFileRequestBody extends RequestBody {

    /**
     * Fixed content type, whatever the file's real kind.
     */
    private static final MediaType TYPE = MediaType.parse("application/octet-stream");
    /**
     * One shared handler on the main looper, so every progress post lands on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final File mFile;
    private final FileDownLoadObserver<ResponseBody> mObserver;

    public UploadFileRequestBody(File file, FileDownLoadObserver<ResponseBody> fileUploadObserver) {
        this.mFile = file;
        this.mObserver = fileUploadObserver;
    }

    @Override
    public MediaType contentType() {
        return TYPE;
    }

    @Override
    public long contentLength() throws IOException {
        // File.length returns 0 for a missing file; writeTo then reports 100 instead of dividing
        // by zero.
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        long sum = 0;
        int last = -1;
        // Each writeTo call counts from zero, so a repeated write reports progress from 0 again.
        try (Source source = Okio.source(mFile)) {
            long read;
            // Reads at most 2,048 bytes into the sink's buffer; emit pushes them on before the
            // next read.
            while ((read = source.read(sink.buffer(), 2048)) != -1) {
                sink.emit();
                sum += read;
                // Example: 512 of 2,048 bytes gives 25; an empty file jumps to 100.
                final int percent = total > 0 ? (int) (sum * 100 / total) : 100;
                if (percent != last && mObserver != null) {
                    last = percent;
                    // percent and total are captured final values, so the post shows this step
                    // even if the loop moves on.
                    MAIN.post(() -> mObserver.onProgress(percent, total));
                }
            }
            sink.flush();
        }
    }
}
