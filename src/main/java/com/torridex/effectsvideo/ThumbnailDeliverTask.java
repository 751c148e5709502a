/*
 * Runs on ThumbnailLoader's handler and passes each processed but undelivered request to the
 * callback in list order. It advances deliveredCount until it reaches processedCount.
 */
package com.torridex.effectsvideo;

class ThumbnailDeliverTask implements Runnable {
    final ThumbnailLoader loader;

    ThumbnailDeliverTask(ThumbnailLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // iterate from deliveredCount to processedCount - 1
        while (loader.deliveredCount >= 0 && loader.deliveredCount <= loader.processedCount - 1) {
            ThumbnailRequest request = null;

            // Only the list read holds the lock, so the callback below runs without blocking
            // enqueue or the worker.
            synchronized(loader.lock) {
                request = loader.requests.get(loader.deliveredCount);
            }

            loader.callback.onThumbnailLoaded(request.position, request.thumbnail);

            // One run delivers everything processed so far, so later posted runs may find nothing
            // left.
            loader.deliveredCount++;
        }
    }
}
