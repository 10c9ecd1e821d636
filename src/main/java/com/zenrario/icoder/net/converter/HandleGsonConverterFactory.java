package com.zenrario.icoder.net.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads answers with Gson. The untyped {@code data} of ResultData keeps whole numbers as whole numbers, so that
 * serialising it again for org.json gives back 5, not 5.0.
 */
public class HandleGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private HandleGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static HandleGsonConverterFactory create() {
        return new HandleGsonConverterFactory(new GsonBuilder()
                .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return body -> {
            try {
                return adapter.read(gson.newJsonReader(body.charStream()));
            } finally {
                body.close();
            }
        };
    }
}
