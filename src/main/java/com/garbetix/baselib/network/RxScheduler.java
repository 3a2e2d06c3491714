/*
 * Supplies a FlowableTransformer for compose that subscribes upstream on RxJava's io scheduler and
 * delivers items on the Android main thread.
 */
package com.garbetix.baselib.network;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxScheduler {

    /*请求在io线程，结果回到主线程*/
    public static <T> FlowableTransformer<T, T> Flo_io_main() {
        // Builds a new transformer on each call.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
