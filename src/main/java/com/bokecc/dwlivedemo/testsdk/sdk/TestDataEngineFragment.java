/*
 * A test screen that lists replay DataEngine steps as rows, where each click runs its step against
 * one shared engine. Prepare creates the engine and ticks itself at once. Login and the fetches
 * answer through a callback that ticks the row when the response reports success. The page list is
 * read synchronously, and release logs out, releases and drops the engine. Every step but prepare
 * is refused with a toast until an engine exists.
 */
package com.bokecc.dwlivedemo.testsdk.sdk;

import com.bokecc.dwlivedemo.R;
import com.bokecc.dwlivedemo.testsdk.base.BaseRecyclerFragment;
import com.bokecc.dwlivedemo.testsdk.base.ItemData;
import com.bokecc.sdk.mobile.live.common.engine.DataEngine;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

/**
 * Drives the replay DataEngine step by step: prepare, login, then each fetch. A row turns checked
 * when its step succeeds.
 */
public class TestDataEngineFragment extends BaseRecyclerFragment {

    /**
     * Row type values; handleItemClick switches on them.
     */
    public interface EventType {
        int PREPARE = 0;
        int LOGIN = 1;
        int FETCH_MEDIA = 2;
        int FETCH_DOT = 3;
        int CONFIGURE_CONTENT = 4;
        int PAGE_LIST = 5;
        int RELEASE = 6;
    }

    private DataEngine dataEngine;

    @Override
    protected int initLayout() {
        return R.layout.fragment_test_data_engine;
    }

    @Override
    protected int getRecyclerId() {
        return R.id.rv_test_data_engine;
    }

    @Override
    protected void initDatas() {
        datas.clear();
        datas.add(new ItemData(EventType.PREPARE, "replay prepare", false));
        datas.add(new ItemData(EventType.LOGIN, "login", false));
        datas.add(new ItemData(EventType.FETCH_MEDIA, "fetch media info", false));
        datas.add(new ItemData(EventType.FETCH_DOT, "fetch dot info", false));
        datas.add(new ItemData(EventType.CONFIGURE_CONTENT, "configure content data", false));
        datas.add(new ItemData(EventType.PAGE_LIST, "page list", false));
        datas.add(new ItemData(EventType.RELEASE, "logout and release", false));
    }

    @Override
    protected void handleItemClick(final int position, ItemData itemData) {
        // Guards every step but prepare; because release sets dataEngine back to null, those steps
        // need a new prepare afterwards.
        if (itemData.type != EventType.PREPARE && dataEngine == null) {
            toastOnUiThread("请先 replay prepare");
            return;
        }
        // Each click builds its own callback, which captures that row's position so the answer
        // ticks the row that was clicked. The work is posted to the UI thread because check
        // updates the adapter.
        DataEngine.Callback<DataEngine.Response> callback = new DataEngine.Callback<DataEngine.Response>() {
            @Override
            public void onResult(final DataEngine.Response response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        check(position, response.isSuccess);
                        toastOnUiThread(response.toString());
                    }
                });
            }
        };
        switch (itemData.type) {
            case EventType.PREPARE:
                ReplayLoginInfo loginInfo = new ReplayLoginInfo();
                loginInfo.setUserId("A1");
                loginInfo.setRoomId("ROOM1");
                loginInfo.setRecordId("R1");
                loginInfo.setViewerName("test");
                loginInfo.setViewerToken("");
                // Each prepare builds a fresh engine that replaces any earlier one, and its row is
                // ticked without waiting for any result.
                dataEngine = new DataEngine();
                dataEngine.replayPrepare(getContext(), loginInfo);
                check(position, true);
                break;
            case EventType.LOGIN:
                dataEngine.doLogin(callback);
                break;
            case EventType.FETCH_MEDIA:
                dataEngine.doFetchMediaInfo(callback, null);
                break;
            case EventType.FETCH_DOT:
                dataEngine.doFetchDotInfo(callback, null);
                break;
            case EventType.CONFIGURE_CONTENT:
                dataEngine.configureContentData(callback);
                break;
            case EventType.PAGE_LIST:
                // A null list counts as 0 pages, and the row is ticked only when at least one page
                // came back.
                int pages = dataEngine.fetchReplayPagesList() == null ? 0 : dataEngine.fetchReplayPagesList().size();
                check(position, pages > 0);
                toastOnUiThread("pages: " + pages);
                break;
            case EventType.RELEASE:
                // Logout runs before release, and the field is cleared afterwards so that later
                // clicks hit the guard above.
                dataEngine.logout();
                dataEngine.releaseReplay();
                dataEngine = null;
                check(position, true);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the row's tick and redraws only that row; position must be a valid index into datas.
     */
    private void check(int position, boolean success) {
        datas.get(position).isCheck = success;
        adapter.notifyItemChanged(position);
    }
}
