/*
 * Runs the capture loop of one AudioRecorder on its own thread, reading PCM from its AudioRecord
 * into a reused buffer and handing each non-empty chunk, stamped in microseconds, to the
 * recorder's encoder. The loop is steered only by the recorder's shared volatile state: 2
 * captures, 3 pauses, 4 ends the thread and 1 stops the loop. On every exit path the outer finally
 * sets the state back to 1, waking a caller blocked in AudioRecorder.stop.
 */
package com.torridex.effectsvideo.encoder;

import android.media.AudioRecord;

/**
 * Reads PCM chunks and passes each one to the encoder with a timestamp.
 */
class AudioReadThread extends Thread {

    final AudioRecorder recorder;

    AudioReadThread( AudioRecorder audioRecorder ) {
        recorder = audioRecorder;
    }

    @Override
    public void run() {
        final byte[] buffer = new byte[recorder.bufferSize];
        try {
            try {
                recorder.audioRecord.startRecording();
            } catch ( IllegalStateException e ) {
                // A failed start reports message 16 through the recorder's handler and ends the
                // thread; the outer finally still resets the state to 1.
                recorder.sendMessage( 16 );
                return;
            }

            try {
                recorder.state = 2;

                while ( recorder.state != 1 ) {
                    // While paused, recording is stopped once and the loop then polls every 100 ms
                    // for a new state.
                    if ( recorder.state == 3 ) {
                        if ( recorder.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING )
                            recorder.audioRecord.stop();

                        try {
                            sleep( 100 );
                        } catch ( Exception e ) {
                        }

                    } else if ( recorder.state == 4 ) {
                        return;
                    } else {
                        // Coming back from a pause, recording is restarted before the next read.
                        if ( recorder.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED )
                            try {
                                recorder.audioRecord.startRecording();
                            } catch ( IllegalStateException e ) {
                                recorder.sendMessage( 16 );
                                return;
                            }
                        int read = recorder.audioRecord.read( buffer, 0, recorder.bufferSize );
                        // A negative count is an AudioRecord error code, so the thread reports 16
                        // and exits.
                        if ( read < 0 ) {
                            recorder.sendMessage( 16 );
                            return;
                        }
                        // Zero bytes leave nothing to encode; the loop just rechecks the state.
                        if ( read == 0 )
                            continue;

                        // Microseconds, the unit MediaCodec timestamps use: 5,000,000,000 ns
                        // becomes 5,000,000 µs.
                        long pts = System.nanoTime() / 1000;

                        // queueAudioInput may retry for an input buffer while the recorder stays
                        // active; any exception drops only this chunk and capture goes on.
                        try {
                            recorder.encoder.queueAudioInput( recorder, buffer, read, pts );
                        } catch ( Exception e ) {
                        }
                    }
                }
                return;
            } finally {
                recorder.audioRecord.stop();
            }
        } finally {
            synchronized ( recorder.lock ) {
                // Only a stop() call sets 4 and then waits on the lock, so only that path needs
                // notify; both paths leave state 1 so start() can run again.
                if ( recorder.state == 4 ) {
                    recorder.state = 1;
                    recorder.lock.notify();
                } else {
                    recorder.state = 1;
                }
            }

        }
    }


}
