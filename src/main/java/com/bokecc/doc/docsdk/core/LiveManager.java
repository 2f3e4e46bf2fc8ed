/*
 * Bridges the replay data manager's fetch, which runs on worker threads, to a DataFetchListener.
 * Each on... method wraps one listener call in a Runnable, and deliver posts it to the handler
 * given to create, so the listener gets the steps on that thread in the order they were reported.
 * With no listener every report is dropped. Before create there is no handler, and a report runs
 * at once on the reporting thread.
 */
package com.bokecc.doc.docsdk.core;

import android.content.Context;
import android.os.Handler;

import com.bokecc.doc.docsdk.bean.CCRePlayMetaDataRule;
import com.bokecc.doc.docsdk.core.impl.DocDataManagerImpl;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;

import java.util.ArrayList;

/**
 * Makes the replay data manager and passes the steps of its fetch (which run on worker threads)
 * to the doc manager's DataFetchListener on the handler's thread.
 */
public class LiveManager {

    private final DataFetchListener listener;

    /**
     * Set only by create; stays null until then.
     */
    private Handler handler;

    public LiveManager(DataFetchListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the handler used for later reports and returns a new data manager for context;
     * IDataManager.startFetch receives a LiveManager as the target of its reports.
     */
    public IDataManager create(Context context, Handler handler) {
        this.handler = handler;
        return new DocDataManagerImpl(context);
    }

    /**
     * Handler.post queues steps first in, first out, so the order of reports is kept.
     */
    private void deliver(Runnable step) {
        if (listener == null) {
            return;
        }
        if (handler != null) {
            handler.post(step);
        } else {
            step.run();
        }
    }

    public void onStart() {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onStartFetch();
            }
        });
    }

    public void onRuleAddress(final CCReplayMetaDataRuleAddress ruleAddress) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onLoadRuleDataSuccess(ruleAddress);
            }
        });
    }

    public void onRuleLoaded(final CCRePlayMetaDataRule rule) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onLoadFirstLevelDataSuccess(rule);
            }
        });
    }

    public void onPagesLoaded(final ArrayList<ReplayStaticPageInfo> pages) {
        // Copied on the reporting thread, so a later change to the worker's list cannot alter what
        // the listener reads on the handler thread; null is passed on as null.
        final ArrayList<ReplayStaticPageInfo> copy = pages != null ? new ArrayList<>(pages) : null;
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onLoadPageDataSuccess(copy);
            }
        });
    }

    /** remaining: draw files of the page still to fetch (0: the page's draws are all there). */
    public void onPageCountdown(final String docId, final int pageNum, final int remaining) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onLoadPageDrawDataSuccess(docId, pageNum, remaining);
            }
        });
    }

    public void onReplayDataReady() {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onLoadMetaDataSuccess();
            }
        });
    }

    /**
     * The code and message go to onLoadMetaDataError unchanged.
     */
    public void onError(final int code, final String message) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onLoadMetaDataError(code, message);
            }
        });
    }
}
