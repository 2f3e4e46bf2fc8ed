/*
 * A test screen whose rows each drive the TipsView in its layout: a loading view, a state view
 * whose retry button toasts, or the whole view's visibility. The view is looked up in initView,
 * and clicks only call into it, so the results are judged by eye. handleItemClick sets no tick on
 * any row.
 */
package com.bokecc.dwlivedemo.testsdk.ui;

import android.view.View;

import com.bokecc.dwlivedemo.R;
import com.bokecc.dwlivedemo.testsdk.base.BaseRecyclerFragment;
import com.bokecc.dwlivedemo.testsdk.base.ItemData;
import com.bokecc.livemodule.view.TipsView;

/**
 * Shows the video area's TipsView in each of its states.
 */
public class TestTipsViewFragment extends BaseRecyclerFragment {

    public interface EventType {
        int TIPS_LOADING = 0;
        int TIPS_STATE = 1;
        int TIPS_SHOW = 2;
        int TIPS_HIDE = 3;
    }

    private TipsView tipsView;

    @Override
    protected int initLayout() {
        return R.layout.fragment_test_tips_view;
    }

    @Override
    protected int getRecyclerId() {
        return R.id.rv_test_tips_view;
    }

    @Override
    protected void initDatas() {
        datas.clear();
        datas.add(new ItemData(EventType.TIPS_LOADING, "show loading view", false));
        datas.add(new ItemData(EventType.TIPS_STATE, "show state view", false));
        datas.add(new ItemData(EventType.TIPS_SHOW, "tips visible", false));
        datas.add(new ItemData(EventType.TIPS_HIDE, "tips gone", false));
    }

    @Override
    protected void initView(View rootView) {
        // super runs first; the TipsView must sit in the same layout as the list, under
        // R.id.tips_view, or the lookup gives null.
        super.initView(rootView);
        tipsView = rootView.findViewById(R.id.tips_view);
    }

    @Override
    protected void handleItemClick(int position, ItemData itemData) {
        switch (itemData.type) {
            case EventType.TIPS_LOADING:
                tipsView.showLoadingView("加载中...");
                break;
            case EventType.TIPS_STATE:
                // The retry listener only toasts, which shows whether the button's click reaches
                // the caller.
                tipsView.showStateView("视频加载失败", "重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toastOnUiThread("重试");
                    }
                });
                break;
            case EventType.TIPS_SHOW:
                // These two rows change only the view's visibility and pass no content to it.
                tipsView.setVisibility(View.VISIBLE);
                break;
            case EventType.TIPS_HIDE:
                tipsView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
