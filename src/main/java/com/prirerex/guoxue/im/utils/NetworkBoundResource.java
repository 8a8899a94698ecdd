package com.prirerex.guoxue.im.utils;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.prirerex.guoxue.im.common.ThreadManager;
import com.prirerex.guoxue.im.model.Resource;
import com.prirerex.guoxue.im.model.Result;
import com.prirerex.guoxue.net.BaseResponse;
import com.prirerex.guoxue.net.exception.ErrorStatus;

import io.reactivex.Observable;

/**
 * Data stored on the device and refreshed from the server: shows the stored data, fetches when
 * {@link #shouldFetch} says so, saves the answer on a worker thread and shows the stored data again.
 * A failed fetch (no answer, or a {@link Result} whose code is not success) gives an ERROR resource
 * with the stored data.
 *
 * @param <ResultType>  the stored data
 * @param <RequestType> the server answer
 */
public abstract class NetworkBoundResource<ResultType, RequestType> {

    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    @MainThread
    public NetworkBoundResource() {
        result.setValue(Resource.loading(null));
        LiveData<ResultType> dbSource = loadFromDb();
        result.addSource(dbSource, data -> {
            result.removeSource(dbSource);
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource);
            } else {
                result.addSource(dbSource, newData -> setValue(Resource.success(newData)));
            }
        });
    }

    private void fetchFromNetwork(LiveData<ResultType> dbSource) {
        LiveData<RequestType> apiResponse = createCall();
        result.addSource(dbSource, newData -> setValue(Resource.loading(newData)));
        result.addSource(apiResponse, response -> {
            result.removeSource(apiResponse);
            result.removeSource(dbSource);
            if (response == null || (response instanceof Result && ((Result<?>) response).getCode() != ErrorStatus.SUCCESS)) {
                String message = response == null ? null : ((Result<?>) response).getMsg();
                result.addSource(dbSource, newData -> setValue(Resource.error(message, newData)));
                return;
            }
            ThreadManager.getInstance().runOnWorkThread(() -> {
                try {
                    saveCallResult(response);
                } catch (RuntimeException e) {
                    Log.e("NetworkBoundResource", "saveCallResult failed", e);
                }
                ThreadManager.getInstance().runOnUIThread(() ->
                        result.addSource(loadFromDb(), newData -> setValue(Resource.success(newData))));
            });
        });
    }

    @MainThread
    private void setValue(Resource<ResultType> newValue) {
        result.setValue(newValue);
    }

    /**
     * The server answer as a LiveData that gets a Result (null when the request fails); for the
     * tasks' requests through the app's models.
     */
    protected static <T> LiveData<Result<T>> call(Observable<BaseResponse<T>> request) {
        MutableLiveData<Result<T>> answer = new MutableLiveData<>();
        request.subscribe(response -> answer.setValue(new Result<>(response.getFlag(), response.getMsg(), response.getData())),
                throwable -> answer.setValue(null));
        return answer;
    }

    @WorkerThread
    protected abstract void saveCallResult(@NonNull RequestType item);

    @MainThread
    protected abstract boolean shouldFetch(@Nullable ResultType data);

    @NonNull
    @MainThread
    protected abstract LiveData<ResultType> loadFromDb();

    @NonNull
    @MainThread
    protected abstract LiveData<RequestType> createCall();

    public LiveData<Resource<ResultType>> asLiveData() {
        return result;
    }
}
