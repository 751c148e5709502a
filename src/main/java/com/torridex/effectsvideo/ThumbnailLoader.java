package com.torridex.effectsvideo;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds video thumbnails on one worker thread and delivers them, in enqueue order, on the thread
 * that created this loader. requests only grows between start and stop; processedCount and
 * deliveredCount are indexes into it.
 */
public class ThumbnailLoader {

    /*
     * Lock object
     */
    Object lock = new Object();

    /*
     * Represents state of the worker thread
     * 
     * 0: stopped
     * 1: started
     * 2: stopping
     */
    volatile int state = 0;

    /*
     * For the thumbnail loader worker thread
     */
    private Thread worker = null;

    /*
     * Callback
     */
    ThumbnailCallback callback;

    /*
     * Context
     */
    private Context context;

    /*
     * List of thumbnail load requests saved
     * so that onThumbnailLoaded can be called in order
     */
    List<ThumbnailRequest> requests = null;

    /*
     * Number of requests whose thumbnail has been created
     * Updated from worker thread, read from ui thread
     */
    volatile int processedCount;

    /*
     * Number of thumbnails delivered to callback
     * Updated from ui thread
     */
    volatile int deliveredCount;

    /*
     * Handler for main thread
     */
    Handler handler = new Handler();

    /*
     * Runnable for delivering result in the main thread
     */
    Runnable deliverTask = new ThumbnailDeliverTask(this);

    /**
     * The Handler is created here, so this must run on a thread with a Looper; results are
     * delivered there.
     */
    public ThumbnailLoader(Context context, ThumbnailCallback callback) {
        this.context = context;
        this.callback = callback;
        requests = new ArrayList<>();
    }

    /*
     * Starts the worker thread
     */
    public void start() {
        // A running worker is stopped first so two threads never share requests.
        if (state == 1) {
            // already started
            stop();
        }

        // The counters restart at 0 to match the request list that stop() cleared.
        processedCount = 0;
        deliveredCount = 0;
        state = 0;

        worker = new ThumbnailWorkerThread(this);

        try {
            worker.start();
            // state becomes 1 only if the thread started; otherwise enqueue keeps throwing.
            state = 1;
        } catch (Exception e) {
            // ignore
        }
    }

    /*
     * Enqueue a thumbnail load request
     */
    public void enqueue(int position, String path) throws Exception {
        // Rejects requests unless the worker is running; callers catch this.
        if (state != 1) {
            throw new Exception("error exception");
        }

        ThumbnailRequest request = new ThumbnailRequest(this);
        request.position = position;
        request.path = path;

        // The worker reads requests under the same lock.
        synchronized(lock) {
            requests.add(request);
        }
    }

    /*
     * Stops the worker thread
     */
    public void stop() {
        // Sets state to 2 and waits until the worker sets it to 0 and notifies. wait releases the
        // lock so the worker can take it. Returns at once if already stopped.
        synchronized(lock) {
            if (state == 0) {
                return;
            }

            try {
                // send stop flag
                state = 2;

                // stop worker thread
                while (state == 2) {
                    lock.wait();
                }
            } catch (Exception e) {
            }

            // Forced to 0 even if the wait was interrupted.
            state = 0;
            worker = null;

            // Pending deliveries, including one the worker posted while stopping, are dropped so
            // they do not index into the cleared list.
            handler.removeCallbacks(deliverTask);

            if (requests != null) {
                requests.clear();
            }
        }
    }
}
