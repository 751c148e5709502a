package com.torridex.effectsvideo.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes surface-fed H.264 video and PCM audio to AAC in one MPEG-4 file. The muxer starts only
 * after both tracks are added, and no sample may be written before that.
 */
public class AvMuxerEncoder {
    private MediaCodec videoCodec;
    private Surface inputSurface;
    private MediaMuxer muxer;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int trackCount;
    private boolean muxerStarted;
    private int videoTrackIndex;

    private MediaCodec audioCodec;
    private MediaCodec.BufferInfo audioBufferInfo;
    private long lastPresentationTimeUs;
    private int audioTrackIndex;

    public AvMuxerEncoder( int width, int height, int bitRate,
                           File outputFile ) throws IOException {
        final String VIDEO_MIME_TYPE = "video/avc";      // H.264 Advanced Video Coding
        final int FRAME_RATE = 30;               // 30fps
        final int IFRAME_INTERVAL = 5;           // 5 seconds between I-frames
        final String AUDIO_MIME_TYPE = "audio/mp4a-latm"; // AAC Low Overhead Audio Transport Multiplex
        {
            final MediaFormat format = MediaFormat.createVideoFormat( VIDEO_MIME_TYPE, width, height );
            // Frames arrive through inputSurface, not through input buffers.
            format.setInteger( MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface );
            format.setInteger( MediaFormat.KEY_BIT_RATE, bitRate );
            format.setInteger( MediaFormat.KEY_FRAME_RATE, FRAME_RATE );
            format.setInteger( MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL );

            videoCodec = MediaCodec.createEncoderByType( VIDEO_MIME_TYPE );
            videoCodec.configure( format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE );

            // MediaCodec requires createInputSurface after configure and before start.
            inputSurface = videoCodec.createInputSurface();
            videoCodec.start();
        }
        {
            audioBufferInfo = new MediaCodec.BufferInfo();
            MediaFormat audioFormat = new MediaFormat();
            audioFormat.setString( MediaFormat.KEY_MIME, AUDIO_MIME_TYPE );
            audioFormat.setInteger( MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC );
            // Sample rate and channel count match what AudioRecorder captures: 44100 Hz mono.
            audioFormat.setInteger( MediaFormat.KEY_SAMPLE_RATE, 44100 );
            audioFormat.setInteger( MediaFormat.KEY_CHANNEL_COUNT, 1 );
            audioFormat.setInteger( MediaFormat.KEY_BIT_RATE, 64000 );
            // Caps the bytes of one queued PCM chunk.
            audioFormat.setInteger( MediaFormat.KEY_MAX_INPUT_SIZE, 16384 );

            audioCodec = MediaCodec.createEncoderByType( AUDIO_MIME_TYPE );
            audioCodec.configure( audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE );
            audioCodec.start();
        }

        try {
            muxer = new MediaMuxer( outputFile.toString(),
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4 );
        } catch ( IOException ioe ) {
            // The started codecs and the input surface are given back before the failure goes up.
            inputSurface.release();
            release();
            throw ioe;
        }
        muxerStarted = false;
        trackCount = 0;
        // -1 until the codec reports its output format.
        videoTrackIndex = -1;
        audioTrackIndex = -1;

        // 0 means no audio sample has been written yet.
        lastPresentationTimeUs = 0;
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    /**
     * Queues raw audio samples to the audio encoder, retrying while the source is active
     **/
    public void queueAudioInput( Stoppable stoppable, byte[] buf, int readSize, long presentationTimeUs ) {
        final ByteBuffer[] audioInputBuffers = audioCodec.getInputBuffers();

        do {
            // Waits up to 10 ms, given in microseconds, per attempt.
            int inputBufIndex = audioCodec.dequeueInputBuffer( 10000 );
            if ( inputBufIndex >= 0 ) {
                final ByteBuffer inputBuf = audioInputBuffers[inputBufIndex];
                inputBuf.clear();
                // readSize must fit the input buffer's capacity, or put throws
                // BufferOverflowException.
                inputBuf.put( buf, 0, readSize );
                audioCodec.queueInputBuffer( inputBufIndex, 0, readSize, presentationTimeUs, 0 );
            }

            // Loops again only when dequeue timed out and the source is still active. Once
            // inactive, the chunk is dropped.
            if ( inputBufIndex >= 0 || inputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER )
                break;


        } while ( stoppable.isActive() );
    }

    /**
     * extracts all pending data from the video encoder and forwards it to the muxer
     * <p>
     * If endOfStream=false, this returns when there is no more data to drain. If
     * it is true, we send an EOS to the encoder, and then iterate until we see
     * EOS on the output. Calling this with endOfStream=true is necessary to
     * fully flush the data from the encoder.
     */
    public void drainVideoEncoder( boolean endOfStream ) {
        if ( endOfStream ) {
            // This is the end-of-stream call for surface input, since no input buffer exists to
            // flag.
            videoCodec.signalEndOfInputStream();
        }

        ByteBuffer[] encoderOutputBuffers = videoCodec.getOutputBuffers();
        while ( true ) {
            // 500 µs timeout per poll.
            int encoderStatus = videoCodec.dequeueOutputBuffer( bufferInfo, 500 );
            if ( encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER ) {
                // no output available yet
                if ( !endOfStream ) {
                    // With endOfStream true, polling continues until the EOS buffer arrives.
                    break; // out of while
                }
            } else if ( encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED ) {
                // not expected for an encoder
                encoderOutputBuffers = videoCodec.getOutputBuffers();
            } else if ( encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED ) {
                // should happen before receiving buffers, and should only happen once
                if ( muxerStarted ) {
                    throw new RuntimeException( "format changed twice" );
                }
                MediaFormat newFormat = videoCodec.getOutputFormat();

                // the muxer starts once both tracks are added
                videoTrackIndex = muxer.addTrack( newFormat );
                trackCount++;
                if ( trackCount == 2 ) {
                    muxer.start();
                    muxerStarted = true;
                }
            } else if ( encoderStatus < 0 ) {
                // let's ignore it
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if ( encodedData == null ) {
                    throw new RuntimeException( "encoderOutputBuffer " + encoderStatus +
                            " was null" );
                }

                if ( ( bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG ) != 0 ) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    bufferInfo.size = 0;
                }

                if ( bufferInfo.size != 0 ) {
                    if ( !muxerStarted ) {
                        throw new RuntimeException( "muxer hasn't started" );
                    }

                    muxer.writeSampleData( videoTrackIndex, encodedData, bufferInfo );
                }

                // Every dequeued buffer must be given back, even one not written.
                videoCodec.releaseOutputBuffer( encoderStatus, false );

                if ( ( bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM ) != 0 ) {
                    break; // out of while
                }
            }
        }
    }

    public void release() {
        if ( muxer != null ) {
            try {
                // stop throws if the muxer never started, so it is caught and release still runs.
                muxer.stop();
            } catch ( Exception exception ) {
                exception.printStackTrace();
            }
            try {
                muxer.release();
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
            muxer = null;
        }
        if ( videoCodec != null ) {
            // The codecs are stopped after the muxer, so no draining runs against a closed file.
            videoCodec.stop();
            videoCodec.release();
            videoCodec = null;
        }
        if ( audioCodec != null ) {
            audioCodec.stop();
            audioCodec.release();
            audioCodec = null;
        }
    }

    public void drainAudioEncoder( boolean endOfStream ) {
        if ( endOfStream ) {
            // Audio comes in through input buffers, so the end of stream is an empty flagged one.
            // Without a free buffer no EOS is sent, and none is waited for.
            int inputBufIndex = audioCodec.dequeueInputBuffer( 10000 );
            if ( inputBufIndex >= 0 )
                audioCodec.queueInputBuffer( inputBufIndex, 0, 0, System.nanoTime() / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM );
            endOfStream = inputBufIndex >= 0;
        }
        ByteBuffer[] encoderOutputBuffers = audioCodec.getOutputBuffers();
        while ( true ) {
            // Pulls encoded AAC until EOS arrives or, when not ending, nothing is ready within 500 µs.
            int encoderStatus = audioCodec.dequeueOutputBuffer( audioBufferInfo, 500 );

            if ( encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER ) {
                if ( !endOfStream )
                    break; // out of while
            } else if ( encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED ) {
                encoderOutputBuffers = audioCodec.getOutputBuffers();
            } else if ( encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED ) {
                if ( muxerStarted ) {
                    throw new RuntimeException( "format changed twice" );
                }
                MediaFormat newFormat = audioCodec.getOutputFormat();

                audioTrackIndex = muxer.addTrack( newFormat );
                trackCount++;
                if ( trackCount == 2 ) {
                    muxer.start();
                    muxerStarted = true;
                }


            } else if ( encoderStatus < 0 ) {
                // let's ignore it
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if ( encodedData == null ) {
                    throw new RuntimeException( "encoderOutputBuffer " + encoderStatus +
                            " was null" );
                }

                if ( ( audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG ) != 0 ) {
                    audioBufferInfo.size = 0;
                }

                if ( audioBufferInfo.size != 0 ) {
                    if ( !muxerStarted ) {
                        throw new RuntimeException( "muxer hasn't started" );
                    }

                    // keep audio timestamps strictly increasing
                    if ( lastPresentationTimeUs == 0 )
                        lastPresentationTimeUs = audioBufferInfo.presentationTimeUs;
                    else {
                        // A late or repeated timestamp is pushed to one past the previous one. For
                        // example, previous 1000 and new 900 or 1000 gives 1001.
                        if ( lastPresentationTimeUs >= audioBufferInfo.presentationTimeUs )
                            audioBufferInfo.presentationTimeUs = lastPresentationTimeUs + 1;
                        lastPresentationTimeUs = audioBufferInfo.presentationTimeUs;
                    }

                    muxer.writeSampleData( audioTrackIndex, encodedData, audioBufferInfo );
                }
                // Each dequeued buffer must be released, whether written or not.
                audioCodec.releaseOutputBuffer( encoderStatus, false );

                if ( ( audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM ) != 0 ) {
                    // reached EOS
                    break; // out of while
                }
            }
        }
    }
}
