/*
 * Runs doInBackground on a new thread for each execute call and delivers the result to
 * onPostExecute on the main looper. It offers no cancellation or progress, and an exception in
 * doInBackground ends the thread without calling onPostExecute.
 */
package com.ck.sdk.utils.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * doInBackground 在子线程执行, onPostExecute 回到主线程.
 */
public abstract class ChildThreadAsyncTask<Params, Progress, Result> {
    protected Context context;

    public ChildThreadAsyncTask(Context context) {
        this.context = context;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                // Posting through a main-looper Handler lets onPostExecute touch the UI even
                // though the result was computed on another thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }).start();
    }
}
