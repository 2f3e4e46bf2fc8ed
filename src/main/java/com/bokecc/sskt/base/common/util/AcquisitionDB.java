/*
 * Measures microphone loudness in decibels. The constructor probes sample rates to set the shared
 * read size. startAcquisitionDB opens a 44100 Hz 16-bit recorder and starts a background thread
 * that reads a buffer, turns its mean square into decibels and passes the value to the listener
 * about every 100 ms. setGetVoiceRun pauses or resumes reporting. destoryAudioRecord stops the
 * loops and releases the recorder under mLock, so release never overlaps a read.
 */
package com.bokecc.sskt.base.common.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

/**
 * 这是一个获取分贝的类，开启时需开启线程
 */

public class AcquisitionDB {

    private static final String TAG = "AudioRecord";
    static final int SAMPLE_RATE_IN_HZ = 44100;
    /**
     * Static, so every instance shares the value the latest constructor set; if no rate gives a
     * positive size, it keeps the value from the last rate tried.
     */
    private static int BUFFER_SIZE;
    public static ChangeQuickRedirect changeQuickRedirect;
    private volatile AudioRecord mAudioRecord;
    /**
     * Keeps the outer loop of the reading thread alive; only destoryAudioRecord clears it.
     */
    private volatile boolean isVoiceRun = true;
    /**
     * Gates the inner read loop and also tells startAcquisitionDB that measuring is already under
     * way.
     */
    private volatile boolean isGetVoiceRun;
    /**
     * Guards each read against release, and serves as the object the thread waits on between
     * readings.
     */
    private Object mLock = new Object();

    public AcquisitionDB() {
        getValidSampleRates();
    }

    private void getValidSampleRates() {
        // If the proxy reports the call as handled, the probing below is skipped and BUFFER_SIZE
        // keeps its earlier value.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1121, new Class[]{}, void.class).isSupported) {
            return;
        }
        int[] sampleRates = new int[]{44100, 22050, 11025, 16000, 8000};
        for (int rate : sampleRates) {
            // The first rate with a positive minimum buffer size wins; for example, if 44100 is
            // supported, the loop stops there.
            BUFFER_SIZE = AudioRecord.getMinBufferSize(rate, 1, 2);
            if (BUFFER_SIZE > 0) {
                break;
            }
        }
    }

    public interface OnGetVoiceVolumeListener {
        void OnGetVoiceVolume(double voiceVolume);
    }

    private OnGetVoiceVolumeListener mOnGetVoiceVolumeListener;


    // 子线程
    public void startAcquisitionDB() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1122, new Class[]{}, void.class).isSupported) {
            return;
        }
        if (isGetVoiceRun) {
            Log.e(TAG, "还在录着呢");
            return;
        }
        // A recorder that already exists means its thread is still alive but paused, so resuming
        // only needs the flag.
        if (mAudioRecord != null) {
            isGetVoiceRun = true;
            return;
        }
        if (mAudioRecord == null) {
            isVoiceRun = true;
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                    AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
            try {
                mAudioRecord.startRecording();
            } catch (Exception e) {
                Log.e(TAG, "startAcquisitionDB: ", e);
            }
        }
        isGetVoiceRun = true;
        // The thread compares this captured reference with the field, so it exits once destroy has
        // nulled or replaced the recorder.
        final AudioRecord record = mAudioRecord;
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1124, new Class[]{}, void.class).isSupported) {
                    return;
                }
                short[] buffer = new short[BUFFER_SIZE];
                while (isVoiceRun && mAudioRecord == record) {
                    while (isGetVoiceRun) {
                        int r;
                        synchronized (mLock) {
                            // The check sits under the lock because destroy nulls the field under
                            // the same lock, so a released recorder is never read.
                            if (mAudioRecord != record) {
                                break;
                            }
                            r = record.read(buffer, 0, BUFFER_SIZE);
                        }
                        long v = 0;
                        // 将 buffer 内容取出，进行平方和运算
                        for (int i = 0; i < buffer.length; i++) {
                            // Each square is at most 32768², which fits in an int, and the sum is
                            // kept in a long.
                            v += buffer[i] * buffer[i];
                        }
                        // 平方和除以数据总长度，得到音量大小。
                        double pDB = 0.0;
                        // A read of zero samples reports 0.0; a mean of 100 gives 10·log10(100) =
                        // 20 dB.
                        if (r != 0) {
                            double mean = v / (double) r;
                            pDB = 10 * Math.log10(mean);
                        }
                        if (mOnGetVoiceVolumeListener != null) {
                            // Runs on the background thread, not the caller's thread.
                            mOnGetVoiceVolumeListener.OnGetVoiceVolume(pDB);
                        }
                        synchronized (mLock) {
                            try {
                                // Waiting releases mLock, which spaces readings about 100 ms apart
                                // and lets destroy take the lock meanwhile.
                                mLock.wait(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }


    //停止或重启监听
    public void setGetVoiceRun(boolean isGetVoiceRun) {
        // False pauses the inner loop without ending the thread; true resumes it.
        this.isGetVoiceRun = isGetVoiceRun;
    }

    //关闭这个类的时候要顺带关闭对应的监听器
    public void destoryAudioRecord() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1123, new Class[]{}, void.class).isSupported) {
            return;
        }
        // The flags are cleared before releasing, and the release waits for any read in progress
        // to finish.
        isGetVoiceRun = false;
        isVoiceRun = false;
        synchronized (mLock) {
            if (mAudioRecord != null) {
                mAudioRecord.stop();
                mAudioRecord.release();
                // Nulling the field ends the thread's loops and makes the next startAcquisitionDB
                // build a new recorder.
                mAudioRecord = null;
            }
        }
    }

    //设置监听器，这里是因为要拿到分贝值
    public void setOnGetVoiceVolumeListener(OnGetVoiceVolumeListener listener) {
        mOnGetVoiceVolumeListener = listener;
    }

}
