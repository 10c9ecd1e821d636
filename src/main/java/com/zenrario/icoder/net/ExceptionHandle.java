/*
 * Turns any Throwable from a network call into an ApiException that carries a category code and a
 * message for the user. The category depends on the type of exception: an HTTP error response, a
 * JSON or parse failure, a connection failure, or anything else. The message comes from the
 * application's string resources when the application instance exists, and otherwise stays an
 * English fallback. The original throwable is kept as the cause.
 */
package com.zenrario.icoder.net;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.zenrario.icoder.EarnUnionApplication;
import com.zenrario.icoder.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public class ExceptionHandle {

    /**
     * Category codes stored in ApiException.code; they sit in the 1000 range, so they cannot clash
     * with the HTTP status codes declared below.
     */
    public static class ERROR {
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORK_ERROR = 1002;
        public static final int HTTP_ERROR = 1003;
    }

    /**
     * Standard HTTP status codes.
     */
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int REQUEST_TIMEOUT = 408;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int BAD_GATEWAY = 502;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int GATEWAY_TIMEOUT = 504;


    /**
     * Never returns null; every throwable falls into one of four branches and is wrapped with e as
     * its cause.
     */
    public static ApiException handleException(Throwable e) {
        ApiException ex;
        // Retrofit's RxJava HttpException, raised for a response whose status is outside 2xx.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ApiException(e, ERROR.HTTP_ERROR);
            //均视为网络错误
            if (httpException.code() == 500) {
                ex.message = "Server Error";
                if (EarnUnionApplication.Companion.getInstance() != null) {
                    ex.message = EarnUnionApplication.Companion.getInstance().getResources().getString(R.string.network_error);
                }
            } else {
                ex.message = "Network Error";
                if (EarnUnionApplication.Companion.getInstance() != null) {
                    ex.message = EarnUnionApplication.Companion.getInstance().getResources().getString(R.string.network_error);
                }
            }
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException
                || e instanceof MalformedJsonException) {
            // Covers Gson, org.json and Android parse failures, as well as malformed JSON in the
            // stream.
            ex = new ApiException(e, ERROR.PARSE_ERROR);
            ex.message = "Data parsing error";
            if (EarnUnionApplication.Companion.getInstance() != null) {
                ex.message = EarnUnionApplication.Companion.getInstance().getResources().getString(R.string.parse_error);
            }
        } else if (e instanceof ConnectException
                || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            // Failures to connect, timeouts and failed DNS lookups all get NETWORK_ERROR.
            ex = new ApiException(e, ERROR.NETWORK_ERROR);
            ex.message = "Network connection failed";
            if (EarnUnionApplication.Companion.getInstance() != null) {
                ex.message = EarnUnionApplication.Companion.getInstance().getResources().getString(R.string.network_error);
            }
        } else {
            // Appending "" turns a null message into the text "null"; when the application
            // instance exists, the parse_error string replaces it.
            ex = new ApiException(e, ERROR.UNKNOWN);
            ex.message = e.getMessage() + "";
            if (EarnUnionApplication.Companion.getInstance() != null) {
                ex.message = EarnUnionApplication.Companion.getInstance().getResources().getString(R.string.parse_error);
            }
        }
        return ex;
    }
}
