package com.qihoo.cleandroid.sdk.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Hands the items added to it, in order, to its callback on one background thread; the thread ends
 * after waitTime ms without items and starts again with the next one.
 */
public class AsyncConsumerTask<T> {
    public final Callback<T> callback;
    public final ThreadPoolExecutor executor;

    public AsyncConsumerTask(long waitTime, Callback<T> callback) {
        this.callback = callback;
        this.executor = new ThreadPoolExecutor(1, 1, waitTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        this.executor.allowCoreThreadTimeOut(true);
    }

    public void add(final T item) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.consume(item);
            }
        });
    }

    public interface Callback<T> {
        void consume(T item);
    }

    public static class Builder<T> {
        public long waitTime;
        public Callback<T> callback;

        public Builder<T> setWaitTime(long waitTime) {
            this.waitTime = waitTime;
            return this;
        }

        public Builder<T> setCallback(Callback<T> callback) {
            this.callback = callback;
            return this;
        }

        public AsyncConsumerTask<T> build() {
            return new AsyncConsumerTask<>(waitTime, callback);
        }
    }
}
