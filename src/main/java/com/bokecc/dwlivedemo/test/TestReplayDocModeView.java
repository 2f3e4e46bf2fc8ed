/*
 * Builds a replay-mode test panel: a horizontal row holding a vertical column of test controls and
 * a fixed-width list of document pages. Every constructor funnels into the four-argument one,
 * which stores the optional doc component and then builds the views. Each control forwards a click
 * to a replay singleton (capture, page reload, scale type, background color, loading reset) or
 * opens the SDK test screen. The view registers itself with DWReplayCoreHandler as the page
 * listener, and the page callbacks refill MyAdapter, whose rows seek playback to a page's time
 * when tapped.
 */
package com.bokecc.dwlivedemo.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.R;
import com.bokecc.dwlivedemo.testsdk.TestActivity;
import com.bokecc.livemodule.base.BaseDocComponent;
import com.bokecc.livemodule.base.DocCaptureListener;
import com.bokecc.livemodule.live.chat.util.DensityUtil;
import com.bokecc.livemodule.replay.DWReplayCoreHandler;
import com.bokecc.livemodule.replay.ReplayPageListener;
import com.bokecc.livemodule.utils.TimeUtil;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放模式测试文档模块
 */
public class TestReplayDocModeView extends ScrollView implements ReplayPageListener {

    /**
     * Vertical column that every test control is appended to; the order of the test* calls in
     * initView sets the top-to-bottom order of the controls.
     */
    private LinearLayout linearLayout;
    private ImageView captureImageView;
    /**
     * Source of the document bitmap for the capture test; it is null when the view is built
     * through a constructor without a component, and the capture button then does nothing.
     */
    private BaseDocComponent docComponent;

    // 给reset执行添加点击时间,防止多次执行reset
    long time = 0;

    public TestReplayDocModeView(Context context) {
        this(context, null, 0);
    }

    public TestReplayDocModeView(Context context, BaseDocComponent component) {
        this(context, null, 0, component);
    }

    public TestReplayDocModeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestReplayDocModeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, null);
    }

    /**
     * All other constructors end here, so the component is stored before initView runs and
     * anything set up there sees its final value.
     */
    public TestReplayDocModeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, BaseDocComponent component) {
        super(context, attrs, defStyleAttr);
        this.docComponent = component;
        initView();
    }

    /**
     * Created in initView and refilled by the page callbacks; it has to exist before those
     * callbacks arrive.
     */
    private MyAdapter myAdapter;

    private void initView(){
        // Local outer row that fills the parent (-1 is MATCH_PARENT); it shadows the field, which
        // is assigned below to the inner column instead.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,-1);
        layoutParams.setMarginStart(10);
        layoutParams.setMarginEnd(30);

        linearLayout.setLayoutParams(layoutParams);
        addView(linearLayout);

        this.linearLayout = new LinearLayout(getContext());
        this.linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 makes the column take all the row width left over after the
        // 110dp page list.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,-1);
        lp.setMarginStart(10);
        lp.setMarginEnd(30);
        lp.width = 0;
        lp.weight = 1;

        this.linearLayout.setLayoutParams(lp);
        linearLayout.addView(this.linearLayout);

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 110),-1));
        linearLayout.addView(recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is built before this view registers as the listener below, so a page
        // callback always finds myAdapter set.
        recyclerView.setAdapter(myAdapter = new MyAdapter(getContext(),new ArrayList()));


        // The handler keeps this view as its page listener and calls onPageInfo and onDocPageInfo
        // with page lists.
        DWReplayCoreHandler.getInstance().setReplayPageListener(this);

        testDocCapture();
        testDocReload();
        testDocScaleMode();
        testSetBackgroundColor();
        testDocViewDpReset();

        testDataEngine();
    }

    private void testDocCapture() {
        // Preview for the captured bitmap, 150dp wide; adjustViewBounds lets its height follow the
        // bitmap's aspect ratio under WRAP_CONTENT.
        captureImageView = new ImageView(getContext());
        captureImageView.setBackgroundColor(Color.WHITE);
        captureImageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 150), ViewGroup.LayoutParams.WRAP_CONTENT));

        captureImageView.setAdjustViewBounds(true);
        linearLayout.addView(captureImageView);

        Button button = new Button(getContext());
        button.setText("测试文档截图");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (docComponent == null) {
                    return;
                }
                docComponent.getDocBitmap(new DocCaptureListener() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        // A null bitmap leaves the previous preview in place.
                        if (bitmap != null) {
                            captureImageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });

        linearLayout.addView(button);
    }

    private void testDocReload() {
        Button button = new Button(getContext());
        button.setText("刷新文档");
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome is shown only as a toast; onError includes the message the SDK
                // passes back.
                DWLiveReplay.getInstance().reloadPageChange(new BaseCallback<String>() {
                    @Override
                    public void onError(String s) {
                        Toast.makeText(getContext(), "刷新翻页调用失败：" + s, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String s) {
                        Toast.makeText(getContext(), "刷新翻页调用成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        linearLayout.addView(button);
    }


    /**
     * The three buttons share one group, so only one scale type is checked at a time; none is
     * checked at start, so no scale type is sent until the user picks one.
     */
    private void testDocScaleMode() {
        RadioGroup radioGroup = new RadioGroup(getContext());

        RadioButton centerInsideButton = new RadioButton(getContext());
        centerInsideButton.setText("center inside");
        radioGroup.addView(centerInsideButton);

        RadioButton fitXYButton = new RadioButton(getContext());
        fitXYButton.setText("fit XY");
        radioGroup.addView(fitXYButton);

        RadioButton cropCenterButton = new RadioButton(getContext());
        cropCenterButton.setText("crop center");
        radioGroup.addView(cropCenterButton);

        linearLayout.addView(radioGroup);

        centerInsideButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching the selection also fires the listener of the button being unchecked
                // with false; this check skips that call, so each switch sends one setDocScaleType
                // call.
                if (isChecked) {
                    DWLiveReplay.getInstance().setDocScaleType(DocView.ScaleType.CENTER_INSIDE);
                }
            }
        });

        fitXYButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DWLiveReplay.getInstance().setDocScaleType(DocView.ScaleType.FIT_XY);
                }
            }
        });

        cropCenterButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DWLiveReplay.getInstance().setDocScaleType(DocView.ScaleType.CROP_CENTER);
                }
            }
        });
    }

    private void testDocViewDpReset(){
        Button button = new Button(getContext());
        button.setText("刷新文档");
        linearLayout.addView(button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttle: clicks within 4000 ms of the last accepted one are dropped. For
                // example, with time at 10000, a click at 13000 is ignored, while one at 14000
                // runs and moves time to 14000.
                if(System.currentTimeMillis() - time < 4000){
                    // 间隔4s才能执行一次
                    return;
                }
                time = System.currentTimeMillis();
                DWLiveReplay.getInstance().docLoadingReset();
            }
        });

    }

    private void testDataEngine() {
        Button button = new Button(getContext());
        button.setText("测试DataEngine");
        linearLayout.addView(button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the SDK test screen; openActivity adds the new-task flag when this view's
                // context is not an Activity.
                TestActivity.openActivity(getContext());
            }
        });
    }

    /**
     * Index of the color sent last; it is advanced before use, so the first click sends colors[1].
     */
    private int colorIndex = 0;
    private final String[] colors = {
            "#ac6767",
            "#ac6767",
            "#f69c9f",
            "#130c0e",
            "#102b6a",
            "#ffffff"
    };

    private void testSetBackgroundColor() {
        Button button = new Button(getContext());
        button.setText("背景颜色");
        linearLayout.addView(button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                colorIndex ++;
                // Wraps the index into 0..5 to match the six entries; for example, from 5 a click
                // gives 6 % 6 = 0 and sends colors[0], and the next click continues at 1.
                colorIndex = colorIndex % 6;
                DWLiveReplay.getInstance().changeDocBackgroundColor(colors[colorIndex]);
            }
        });

    }

    @Override
    public void onPageInfo(ArrayList<ReplayPageInfo> replayPageInfos) {
        // Both page callbacks replace the whole list, so whichever arrives last decides what the
        // list shows.
        myAdapter.setData(replayPageInfos);
    }

    @Override
    public void onDocPageInfo(ArrayList<com.bokecc.doc.docsdk.bean.ReplayPageInfo> replayPageInfos) {
        myAdapter.setDocPageData(replayPageInfos);
    }

    /**
     * Row model that page info is copied into, so the adapter binds one plain shape.
     */
    static class DocPage {
        /**
         * 文档名称
         */
        private String docName;

        /**
         * 图片地址
         */
        private String url;

        /**
         * 页码
         */
        private int pageNum;

        /**
         * 时间
         */
        private int time;

        public String getDocName() {
            return docName;
        }

        public void setDocName(String docName) {
            this.docName = docName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    /**
     * Shows one row per page and seeks playback to that page when a row is tapped; setData or
     * setDocPageData replaces its list wholesale.
     */
    static class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{

        private List<DocPage> list = new ArrayList<>();
        private Context context;

        public MyAdapter(Context context, List<DocPage> list){
            // The passed list is kept and later cleared and refilled in place, so the caller's
            // list changes along with it.
            this.list = list;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_test_doc_page, null);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final DocPage docPage = list.get(position);

            // Glide loads the page image from its URL asynchronously into the row's ImageView.
            Glide.with(context)
                    .load(docPage.getUrl())
                    .into(holder.ivImg);

            holder.tvNum.setText(docPage.getPageNum() + "");

            // The stored time is multiplied by 1000 both here and for the seek below, so the label
            // and the seek target agree; for example, time 75 becomes 75000 in both.
            holder.tvTime.setText(TimeUtil.getFormatTime(docPage.getTime() *1000));

            holder.tvTitle.setText(docPage.getDocName() + "");

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // docPage is final, so the listener keeps the page that was bound to this row
                    // at bind time.
                    DWReplayCoreHandler.getInstance().seekTo(docPage.getTime() *1000);
                }
            });
        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView ivImg;
            private TextView tvNum;
            private TextView tvTime;
            private TextView tvTitle;

            /**
             * Looks up the row's four views once, so binding doesn't search the view tree again.
             */
            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                ivImg = itemView.findViewById(R.id.iv_img);
                tvNum = itemView.findViewById(R.id.tv_num);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvTitle = itemView.findViewById(R.id.tv_title);
            }
        }

        @Deprecated
        public void setData(ArrayList<ReplayPageInfo> replayPageInfos) {
            // Clears first so that repeated callbacks replace the rows rather than append to them;
            // an empty input leaves no rows.
            list.clear();
            for (ReplayPageInfo info: replayPageInfos) {
                DocPage docPage = new DocPage();
                docPage.setPageNum(info.getPageNum());
                docPage.setUrl(info.getUrl());
                docPage.setTime(info.getTime());
                docPage.setDocName(info.getDocName());
                list.add(docPage);
            }

            // Full refresh, because the whole list has been replaced.
            notifyDataSetChanged();
        }

        /**
         * Same copy as setData; this one serves onDocPageInfo, while setData serves onPageInfo.
         */
        public void setDocPageData(ArrayList<com.bokecc.doc.docsdk.bean.ReplayPageInfo> replayPageInfos) {
            list.clear();
            for (com.bokecc.doc.docsdk.bean.ReplayPageInfo info : replayPageInfos) {
                DocPage docPage = new DocPage();
                docPage.setPageNum(info.getPageNum());
                docPage.setUrl(info.getUrl());
                docPage.setTime(info.getTime());
                docPage.setDocName(info.getDocName());
                list.add(docPage);
            }

            notifyDataSetChanged();        }
    }

}
