/*
 * Holds one time-ordered run of playback items, derives its start time, end time, item count and
 * cache file name from the first and last items, and writes the items to a file under filePath on
 * a background AsyncTask. Once that write has succeeded, removeFromMemory may clear the in-memory
 * list, and getDatas refills it from the file, either synchronously or through a callback.
 * getDataIndex maps a playback time to a position inside the run.
 */
package com.zalrerex.sdk.data;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalrerex.utils.FileUtil;
import com.zalrerex.utils.StringUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlaybackDataBlock<E extends TimeInterface> extends PlaybackBaseDataBlock {
    private static String TAG = PlaybackDataBlock.class.getName();
    /**
     * Background AsyncTask threads replace its contents while other threads read it.
     */
    private List<E> datas = new CopyOnWriteArrayList<>();

    /**
     * Set by the background write and reset when an async read fails; every disk read and
     * removeFromMemory does nothing until it is true.
     */
    private volatile boolean isCached = false; // 回放数据是否已经缓存

    public PlaybackDataBlock(List<E> datas, String filePath) {
        // filePath must be set before setDatas, since setDatas ends by calling cacheToDisk, which
        // needs it.
        this.filePath = filePath;
        setDatas(datas);
    }

    public PlaybackDataBlock(List<E> datas) {
        // With an empty path cacheToDisk returns at once, so isCached stays false and the items
        // are never dropped from memory.
        this(datas, "");
    }

    @Override
    protected synchronized void cacheToDisk() {
        if (TextUtils.isEmpty(this.fileName) || TextUtils.isEmpty(this.filePath) || this.datas == null)
            return;
        final String cacheFileName = this.filePath + File.separator + this.fileName;

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Until this write finishes, isCached is still false, so reads and
                    // removeFromMemory have no effect in the meantime.
                    isCached = FileUtil.cacheToDisk(cacheFileName, datas);
                } catch (Exception e) {
                    isCached = false;
                }
                return null;
            }
        }.execute();
    }

    @Override
    protected synchronized void readFromDisk() {
        if (!this.isCached) {
            return;
        }
        Object data = FileUtil.readFromDisk(this.filePath + File.separator + this.fileName);
        if (null != data) {
            List list = (List) data;
            if (list != null && list.size() > 0) {
                if (this.datas.size() > 0) {
                    this.datas.clear();
                }
                this.datas.addAll(list);
            }
        }
    }

    @Override
    protected synchronized void readFromDisk(final ReadDataFromDiskCallback callback) {
        if (!this.isCached) {
            return;
        }
        // The read and the replacement of datas happen on a background thread; the callback then
        // gets datas itself on the main thread, whether or not the read succeeded.
        new AsyncTask<String, Void, List<E>>() {
            @Override
            protected List<E> doInBackground(String... params) {
                try {
                    Object data = FileUtil.readFromDisk(params[0]);
                    if (null != data) {
                        List list = (List) data;
                        if (list != null && list.size() > 0) {
                            if (datas.size() > 0) {
                                datas.clear();
                            }
                            datas.addAll(list);
                        }
                    }
                } catch (Exception e) {
                    isCached = false;
                }
                return datas;
            }

            @Override
            protected void onPostExecute(List<E> list) {
                super.onPostExecute(list);
                if (callback != null) {
                    callback.callback(list);
                }
            }
        }.execute(this.filePath + File.separator + this.fileName);
    }

    @Override
    public void removeFromMemory() {
        if (this.isCached) {
            clear();
        }
    }

    /**
     * The list must not be empty, since its first and last items are read. A decimal show time is
     * rounded, e.g. "12.6" gives 13, and a run from 10 to 30 is cached as cache_10_30.txt.
     */
    public void setDatas(List<E> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        String startTimeStr = this.datas.get(0).getShowTime();
        String endTimeStr = this.datas.get(this.datas.size() - 1).getShowTime();
        this.startTime = StringUtil.isInteger(startTimeStr) ? Integer.valueOf(startTimeStr) : Math.round(Float.valueOf(startTimeStr));
        this.endTime = StringUtil.isInteger(endTimeStr) ? Integer.valueOf(endTimeStr) : Math.round(Float.valueOf(endTimeStr));
        this.length = this.datas.size();
        this.fileName = "cache_" + this.startTime + "_" + this.endTime + ".txt";
        cacheToDisk();
    }

    public void getDatas(ReadDataFromDiskCallback<E> callback) {
        // The callback can fire twice: now with the items in memory, and again after the disk
        // reload when isCached is true.
        if (this.datas.size() > 0 && null != callback) {
            callback.callback(this.datas);
        }
        readFromDisk(callback);
    }

    public List<E> getDatas() {
        if (this.datas.size() > 0) {
            return this.datas;
        }
        // This disk read runs on the caller's thread; with nothing cached, the possibly empty list
        // is returned as it is.
        readFromDisk();
        return this.datas;
    }

    /**
     * 在此数据段中的数据的位置
     */
    public int getDataIndex(int time) {
        // Gives the index of the last item whose show time is at most time, clamped to both ends.
        // With show times 10, 20 and 30, time 25 gives 1, time 5 gives 0 and time 40 gives 2.
        int index = 0;

        if (time <= this.startTime) {
            index = 0;
        } else if (time >= this.endTime) {
            index = this.datas.size() - 1;
        } else {
            for (int i = 0, len = this.datas.size(); i < len; i++) {
                String showTime = this.datas.get(i).getShowTime();
                int time1 = StringUtil.isInteger(showTime) ? Integer.valueOf(showTime) : Math.round(Float.valueOf(showTime));
                if (time1 > time) {
                    break;
                }
                index = i;
            }
        }
        return index;
    }

    public void clear() {
        if (this.datas != null && this.datas.size() > 0) {
            this.datas.clear();
        }
    }
}
