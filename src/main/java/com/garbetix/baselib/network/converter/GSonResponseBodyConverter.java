/*
 * Turns a Retrofit response body into T by reading it fully as a string and logging it through
 * WLog. It then parses the string with the given Gson into the stored type.
 */
package com.garbetix.baselib.network.converter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.garbetix.baselib.log.WLog;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GSonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson mGSon;
    private final Type mType;

    public GSonResponseBodyConverter(Type type, Gson gson) {
        mType = type;
        mGSon = gson;
    }

    @Override
    public T convert(@NonNull ResponseBody value) throws IOException {
        String response;
        try {
            response = value.string();
            WLog.i(response);
            WLog.json(response);
        } finally {
            // Closing in finally releases the body even when reading or logging throws.
            value.close();
        }
        return mGSon.fromJson(response, mType);
    }
}
