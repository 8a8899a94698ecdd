package com.prirerex.guoxue.im.utils;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

/**
 * Follows one source at a time: setting a new source stops following the previous one.
 */
public class SingleSourceLiveData<T> extends MediatorLiveData<T> {

    private LiveData<T> source;

    public void setSource(LiveData<T> newSource) {
        if (source != null) {
            removeSource(source);
        }
        source = newSource;
        if (newSource != null) {
            addSource(newSource, this::setValue);
        }
    }
}
