package com.prirerex.guoxue.im.model;

/**
 * The state of a {@link Resource}.
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
