package com.garbetix.baselib.network.converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses responses with GSonResponseBodyConverter, which logs each body. Requests are form or
 * multipart posts, so no request converter is needed.
 */
public class MineGSonConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static MineGSonConverterFactory create() {
        return new MineGSonConverterFactory(new Gson());
    }

    private MineGSonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GSonResponseBodyConverter<>(type, gson);
    }
}
