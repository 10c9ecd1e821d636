package com.zenrario.icoder.bean;

/**
 * The envelope of every answer of the API: {"code": 0, "msg": "...", "data": ...}. code 0 is success.
 */
public class ResultData {
    public static final int SUCCESS = 0;

    public int code;
    public String msg;
    public Object data;
}
