/*
 * Stand-in for the maker's common library (com.torridex.commonlib), which no registry serves:
 * runs onPreExecute on the calling thread, doInBackground on a worker, onPostExecute on the main
 * thread.
 */
package com.torridex.commonlib.task;

import android.os.Handler;
import android.os.Looper;

public abstract class BackgroundTask {

    protected void onPreExecute() {
    }

    protected abstract void doInBackground();

    protected void onPostExecute() {
    }

    public void execute() {
        onPreExecute();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                doInBackground();
                mainHandler.post(BackgroundTask.this::onPostExecute);
            }
        }.start();
    }
}
