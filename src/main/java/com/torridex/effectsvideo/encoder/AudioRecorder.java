/*
 * Owns a microphone AudioRecord at 44.1 kHz mono 16-bit PCM and the thread that reads it,
 * forwarding the audio into an AvMuxerEncoder. A volatile state shared with AudioReadThread drives
 * both: start() launches the thread from state 1, and stop() sets 4 and blocks on the lock until
 * the thread has set 1 again. release() comes last, since it nulls the AudioRecord that start()
 * requires.
 */
package com.torridex.effectsvideo.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

public class AudioRecorder implements Stoppable {
    AudioRecord audioRecord;
    /**
     * Starts at 1; isActive() treats 1 and 4 as not running.
     */
    volatile int state;
    int bufferSize;
    Object lock = new Object();
    AvMuxerEncoder encoder;
    private Handler handler = null;

    public AudioRecorder( Handler handler, AvMuxerEncoder encoder ) {
        this.handler = handler;
        this.encoder = encoder;
        initRecorder();
    }

    final void sendMessage( int what ) {
        handler.sendEmptyMessage( what );
    }

    private void initRecorder() {
        // The smallest buffer the platform accepts for this format; each read fills at most this
        // many bytes.
        bufferSize = AudioRecord.getMinBufferSize( 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT );
        audioRecord = new AudioRecord( MediaRecorder.AudioSource.MIC,
                44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize );
        state = 1;
    }

    @Override
    public boolean isActive() {
        int st = state;
        return st != 4 && st != 1;
    }

    public boolean start() {
        if ( this.state != 1 || this.audioRecord == null ) {
            return false;
        }
        Thread audioReadThread = new AudioReadThread( this );
        try {
            audioReadThread.start();
            // Set here as well as in the thread, so isActive() or a second start() sees the
            // recorder as running before the thread has begun.
            this.state = 2;
            return true;
        } catch ( Exception e ) {
            return false;
        }
    }

    public void stop() {
        synchronized ( this.lock ) {
            if ( this.state == 1 )
                return;
            try {
                this.state = 4;

                // wait() releases the lock, letting the read thread enter its synchronized
                // finally, set 1 and notify; the loop guards against spurious wake-ups.
                while ( this.state == 4 ) {
                    this.lock.wait();
                }
            } catch ( Exception e ) {
            }
        }
    }

    public void release() {
        stop();
        if ( audioRecord != null ) {
            audioRecord.release();
            audioRecord = null;
        }
    }
}
