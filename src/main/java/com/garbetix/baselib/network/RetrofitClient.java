/*
 * Builds Retrofit service objects over OkHttp and runs file download and upload calls through
 * them. Each getApi call assembles a fresh OkHttpClient with a token header interceptor, fixed
 * timeouts and basic logging, then a Retrofit with the shared base URL, a custom Gson converter
 * and an RxJava2 call adapter. downloadFile and upLoadFile both get the service from getApi and
 * hand the resulting observable to a FileDownLoadObserver, which receives the result on the
 * Android main thread.
 */
package com.garbetix.baselib.network;

import android.text.TextUtils;
import android.util.Log;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.down.FileDownLoadObserver;
import com.garbetix.baselib.down.UploadFileRequestBody;
import com.garbetix.baselib.network.converter.MineGSonConverterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    /**
     * Holds the service from the latest getApi call; each call replaces it, so it reflects only
     * the token passed most recently.
     */
    private APIService apiService;
    /**
     * Volatile is what makes the double-checked locking below work: other threads see either null
     * or a fully constructed instance.
     */
    private static volatile RetrofitClient instance = null;

    private RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized (RetrofitClient.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the unlocked check and entering the block.
                if (instance == null) {
                    instance = new RetrofitClient();
                }
                return instance;
            }
        }
    }

    // 添加 header
    private Interceptor getHeaderInterceptor(final String token) {
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                // A null or empty token still sends a token header, with an empty value.
                if (TextUtils.isEmpty(token)) {
                    builder.header("token", "");
                } else {
                    builder.header("token", token);
                }
                return chain.proceed(builder.build());
            }
        };
        return headerInterceptor;
    }

    private Interceptor getInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.e("httpLog", "===========" + message);
                    }
                });
        // At BASIC level only request and response lines are logged, not headers, so the token
        // header does not appear in the log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return loggingInterceptor;
    }

    /**
     * 创建Service
     */
    public APIService getApi() {
        return getApi("");
    }

    /**
     * 创建Service
     */
    public APIService getApi(String token) {
        // only whether a token is present is logged, never its value
        Log.e("http", "=====token=====" + (TextUtils.isEmpty(token) ? "" : "***"));
        // A new client and Retrofit are built on every call. Interceptors run in the order added,
        // so the logging interceptor sees the request after the token header has been set.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .addInterceptor(getHeaderInterceptor(token))
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(100L, TimeUnit.SECONDS)
                // 日志拦截
                .addInterceptor(getInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ConstantUtils.baseUrl)
                .addConverterFactory(MineGSonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(APIService.class);
        return apiService;
    }

    /**
     * download file
     */
    public void downloadFile(@NonNull String url, final String destFileDir,
                             final String destFileName, final FileDownLoadObserver<File> observer) {
        // Uses the service built with an empty token. The map runs on a computation thread,
        // because the last observeOn before it decides its thread; the earlier io observeOn does
        // not affect where the file is saved.
        getApi().download(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody body) throws Exception {
                        // An exception thrown by saveFile ends the stream and reaches the observer
                        // through onError.
                        return observer.saveFile(body, destFileDir, destFileName);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 上传文件
     */
    void upLoadFile(String token, File file, FileDownLoadObserver<ResponseBody> observer) {
        UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(file, observer);
        // The file is sent under the form field "file", with its own name as the filename.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);
        // The token travels as an argument to uploadFile, while the client itself is built with an
        // empty token header.
        getApi().uploadFile(token, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
