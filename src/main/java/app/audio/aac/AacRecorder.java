/*
 * Records microphone PCM with AudioRecord and encodes it to raw AAC frames with MediaCodec on a
 * background thread, handing each encoded frame to an EncodeCallback. One process-wide instance
 * exists, and the running flag allows only one session at a time. startRecording builds an
 * EncodeTask, whose constructor creates the AudioRecord on the caller's thread, and then runs that
 * task on a new single-thread executor. The task configures and starts the codec, starts
 * recording, and loops feeding PCM in and draining AAC out. stop() clears the flag and stops the
 * AudioRecord, so the loop queues end of stream, drains the rest and releases both objects.
 */
package app.audio.aac;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AacRecorder {

    private static final String TAG = "对讲";

    /**
     * Set to true only by the compare-and-set in startRecording, and cleared by stop() or when the
     * task fails.
     */
    final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * A fresh executor is made for each session; stop() shuts it down and sets it to null.
     */
    private ExecutorService executor;

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * without locking.
     */
    private static final class InstanceHolder {
        private final static AacRecorder instance = new AacRecorder();
    }

    /**
     * 单例
     *
     * @return AacRecorder
     */
    public static AacRecorder getInstance() {
        return InstanceHolder.instance;
    }

    private AacRecorder() {
    }

    /**
     * Shared between the worker thread and stop(); the task's finally block sets it to null under
     * the instance lock, but only if no newer session has replaced it.
     */
    private AudioRecord audioRecord;


    /**
     * Returns false without side effects when a session is already running, so a second call
     * cannot create a second AudioRecord.
     */
    public boolean startRecording(int sampleRateInHz, int channelConfig, int audioFormat, int minBuffer, @NonNull EncodeCallback callback) {
        if (running.compareAndSet(false, true)) {
            executor = Executors.newSingleThreadExecutor();
            executor.execute(new EncodeTask(sampleRateInHz, channelConfig, audioFormat, minBuffer, callback));
            return true;
        } else {
            return false;
        }
    }

    private class EncodeTask implements Runnable {
        private final String mime2 = "audio/mp4a-latm";
        private final int sampleRate = 16000;
        private final int channelCount = 1;
        private final int bitRate = 48000;

        private final EncodeCallback callback;

        private final AudioRecord record;

        private final byte[] pcmBuffer;

        private MediaCodec codec;
        private ByteBuffer[] inputBuffers;
        private ByteBuffer[] outputBuffers;
        private final int bufferSize;
        private final int encoding;

        private ByteBuffer inputBuffer;

        boolean inputDone = false;

        boolean outputDone = false;


        EncodeTask(int sampleRateInHz, int channelConfig, int audioFormat, int minBuffer, @NonNull EncodeCallback callback) {
            int ENCODING_PCM_16BIT = audioFormat;
            this.encoding = ENCODING_PCM_16BIT;
            // The doubled platform minimum is raised to at least minBuffer; for example, if the
            // minimum is 1280 bytes, then max(2560, 2560) gives 2560, and pcmBuffer, the
            // AudioRecord and each codec input use that size.
            this.bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat) * 2, minBuffer);

            this.pcmBuffer = new byte[bufferSize];

            AacRecorder.this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, bufferSize);
            this.record = AacRecorder.this.audioRecord;
            this.callback = callback;

        }

        private boolean configureEncoder() {
            try {
                //根据MIME 选择匹配的编码器
                // audio/mp4a-latm
                codec = MediaCodec.createEncoderByType(mime2);

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // The format uses the task's fixed 16000 Hz, one channel and 48000 bit/s, not the
            // constructor's sampleRateInHz or channelConfig.
            MediaFormat format = new MediaFormat();
            format.setString(MediaFormat.KEY_MIME, mime2);
            //声道
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);//1
            //采样率
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
            //比特率
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            // Lets one full read of bufferSize bytes fit in a single codec input buffer.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

            try {
                //配置编码器
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        private void startCodec() {
            codec.start();
            // The buffer arrays are fetched only after start(), and the loop indexes them by the
            // indices that dequeue returns.
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
        }

        private void releaseCodec() {
            codec.release();
        }

        private void reportError(Exception e) {
            callback.onError(e);

        }

        public void encodeLoop() {
            Log.d(TAG,"pcm2AacV2: ");

            // 获取编码器的输入缓存，返回一个有效的输入缓存的index，最后需要将该index放入编码队列
            while (running.get() || inputDone) {

                if (!inputDone) {
                    // A timeout of 0 makes this call non-blocking; with no free input buffer, the
                    // loop goes on to poll output instead.
                    int inputBufferIndex = codec.dequeueInputBuffer(0);
                    if (inputBufferIndex >= 0) {
                        //读取音频数据到编码器指定的数据空间大小
                        int nLen = audioRecord.read(pcmBuffer,0,bufferSize);
                        Log.d(TAG,"pcm2AacV2: nLen="+nLen);

                        // A negative result is an AudioRecord error code; the exception ends the
                        // loop and reaches run's catch, which reports it.
                        if (nLen < 0) {
                            throw new IllegalArgumentException("mAudioRecord.read() return " + nLen);
                        } else {

                            inputBuffer = inputBuffers[inputBufferIndex];

                            inputBuffer.clear();
                            inputBuffer.put(pcmBuffer);
                            //填充数据
                            if (nLen != bufferSize) {
                                //装载完成,并且发送可处理信号
                                Log.d(TAG,"pcm2AacV2:nLen < mByteBufferSize nLen=="+nLen);
                                // A short read, including one of 0 bytes, is queued as the last
                                // input, so the codec will later mark an output buffer with end of
                                // stream.
                                codec.queueInputBuffer(inputBufferIndex, 0, nLen, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            } else {
                                //装载完成,并且发送可处理信号
                                codec.queueInputBuffer(inputBufferIndex, 0, nLen, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                            }
                        }
                    }
                }

                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

                if (outputDone) {
                    continue;
                }

                int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0);

                // Negative indices are status codes; only INFO_OUTPUT_BUFFERS_CHANGED needs action
                // here, and the others just poll again.
                if (outputBufferIndex < 0) {
                    // 输出缓存信息改变，需要重新获取
                    if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outputBuffers = codec.getOutputBuffers();
                    }
                    // 超时，可以做一些其他的操作
                    continue;
                }

                ByteBuffer outputBuffer;
                int outBitSize = bufferInfo.size;

                outputBuffer = outputBuffers[outputBufferIndex];

                // The position and limit restrict reading to the bytes the codec reported for this
                // frame.
                outputBuffer.position(bufferInfo.offset);
                outputBuffer.limit(bufferInfo.offset + outBitSize);
                // 发送 raw aac

                byte[] byteArr = new byte[outBitSize];
                outputBuffer.get(byteArr, 0, outBitSize);
                outputBuffer.position(bufferInfo.offset);

                // The bytes are copied first so the codec buffer can be released right away;
                // onData runs on the executor thread.
                callback.onData(byteArr, byteArr.length);

                // 释放资源
                outputBuffer.clear();
                // false means nothing is rendered, because no output surface is configured.
                codec.releaseOutputBuffer(outputBufferIndex, false);

                Log.d(TAG, "  dequeued " + bufferInfo.size + " bytes of output data.");

                // The drain ends on the end-of-stream flag, whatever other flags the buffer has.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputDone = true;
                    return;
                }
            }
        }

        /**
         * The codec starts before recording so input buffers exist for the first read. If
         * AudioRecord isn't initialized, the loop is skipped and onError is called; the codec is
         * still released in finally.
         */
        @Override
        public void run() {
            try{
                ///配置编码器
                if (!configureEncoder()){
                    throw new IllegalArgumentException("Create Encoder failed."); }

                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    //开启编码器
                    startCodec();
                    //开启录音
                    audioRecord.startRecording();
                    Log.d(TAG,"run: mAudioRecord.getRecordingState()"+audioRecord.getRecordingState());

                    //录取数据源生 pcm 数据并编码
                    encodeLoop();

                } else {
                    throw new IllegalStateException("AudioRecord not initialized.");
                }
            } catch (final Exception e) {
                Log.d(TAG,"startRecording fail: "+e.getMessage());
                running.set(false);
                reportError(e);
            } finally {
                //释放资源
                synchronized (AacRecorder.this) {
                    record.release();
                    if (audioRecord == record) {
                        audioRecord = null;
                    }
                }
                releaseCodec();
            }
        }
    }

    public synchronized boolean startDefault(@NonNull EncodeCallback callback) {
        // At 16 kHz with 16-bit mono samples, a 2560-byte buffer is 1280 samples, or 80 ms of
        // audio per full read.
        return startRecording(16000,
                //单声道
                AudioFormat.CHANNEL_IN_MONO,
                //PCM 16位每个样本。保证设备支持。
                AudioFormat.ENCODING_PCM_16BIT,
                2560,
                callback);
    }

    public synchronized void stop() {
        // With the flag cleared, the loop stops taking new input once a short read queues end of
        // stream.
        running.compareAndSet(true, false);

        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {

            // Stopping the recorder is what ends a pending or later read early and starts the
            // end-of-stream drain.
            audioRecord.stop();
        }

        if (executor != null) {
            // shutdown() does not interrupt or wait, so the task still drains and releases
            // resources on its own thread.
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * Both methods are called from the executor thread: onData once per encoded frame, and onError
     * from run's catch block.
     */
    public interface EncodeCallback {
        @WorkerThread
        void onData(byte[] data, int size);

        void onError(Exception e);
    }
}
