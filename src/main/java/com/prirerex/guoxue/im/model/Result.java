package com.prirerex.guoxue.im.model;

/**
 * A server answer as the IM tasks use it: the answer's flag and msg, and the converted data.
 */
public class Result<T> {

    private int code;
    private String msg;
    private T result;

    public Result(int code, String msg, T result) {
        this.code = code;
        this.msg = msg;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
