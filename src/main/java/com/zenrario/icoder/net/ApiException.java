/*
 * Exception carrying a numeric category code and a settable message that getMessage returns, null
 * until it is assigned.
 */
package com.zenrario.icoder.net;

public class ApiException extends Exception {
    public int code;

    public String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }


    @Override
    public String getMessage() {
        return message;
    }

}
