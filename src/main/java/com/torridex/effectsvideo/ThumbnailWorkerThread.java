/*
 * Runs ThumbnailLoader's background loop. It takes requests in list order, using processedCount as
 * the next index, and creates a mini video thumbnail for each. It then increments processedCount
 * and posts deliverTask to the loader's handler. When no request is waiting it sleeps 100 ms and
 * checks again. It leaves the loop once state becomes 2, then resets state to 0 under the lock.
 */
package com.torridex.effectsvideo;

import android.media.ThumbnailUtils;
import android.provider.MediaStore;

class ThumbnailWorkerThread extends Thread {

    final ThumbnailLoader loader;

    ThumbnailWorkerThread(ThumbnailLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        try {

            // state is volatile, so a stop request from the UI thread is seen at the next check; a
            // thumbnail already being created finishes first.
            while (loader.state != 2) {
                ThumbnailRequest request = null;
                synchronized(loader.lock) {
                    // Reading the size and the element under the lock keeps them consistent with
                    // enqueue's add on another thread.
                    if (loader.requests.size() > 0 && loader.processedCount < loader.requests.size()) {
                        request = loader.requests.get(loader.processedCount);
                    }
                }

                if (request != null) {
                    try {
                        // MINI_KIND asks for the smaller of the platform's standard video
                        // thumbnail sizes.
                        request.thumbnail = ThumbnailUtils.createVideoThumbnail(request.path, MediaStore.Images.Thumbnails.MINI_KIND);
                    } catch(Exception e) {
                        // ignore the exception, the thumbnail stays null
                    }

                    // Counted even when the bitmap is null, so a bad file does not stall later
                    // requests. The increment comes after the bitmap is stored, so
                    // ThumbnailDeliverTask sees only finished requests.
                    loader.processedCount++;

                    // deliver the results on main thread
                    loader.handler.post(loader.deliverTask);

                } else {
                    // sleep
                    Thread.sleep(100);
                }
             }
        } catch (Exception e) {
            // ignore
        }

        // try to inform the main thread that this thread stopped
        synchronized(loader.lock) {
            // Only state 2 has a caller waiting in ThumbnailLoader.stop to wake. Otherwise the
            // loop ended through an exception, such as an interrupted sleep, and the state is just
            // reset.
            try {
                if (loader.state == 2) {
                    loader.state = 0;
                    loader.lock.notify();
                } else {
                    // self stopped
                    loader.state = 0;
                }
            } catch (Exception e) {
            }
        }
    }
}
