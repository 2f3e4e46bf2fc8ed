/*
 * Builds a scrollable Android test panel that drives a live-room SDK's document and playback
 * features and shows its live-room callbacks as plain text. The constructor calls initView, which
 * adds one control section after another into a single vertical container; each button or switch
 * calls into DWLive, DWLiveCoreHandler or the given doc and gift components. The view then
 * registers itself as the handler's LiveDataCallback, and each callback lazily creates its
 * TextView or row group on first use, keeps it in a field, and rewrites it on later calls. Views
 * are appended in the order they are first created, so a section's position depends on when its
 * callback first arrives.
 */
package com.bokecc.dwlivedemo.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.dwlivedemo.testsdk.TestActivity;
import com.bokecc.gift.HistoryCallBack;
import com.bokecc.gift.pojo.Gift;
import com.bokecc.livemodule.base.BaseDocComponent;
import com.bokecc.livemodule.base.DocCaptureListener;
import com.bokecc.livemodule.live.DWLiveCoreHandler;
import com.bokecc.livemodule.live.LiveDataCallback;
import com.bokecc.livemodule.utils.ImageLoader;
import com.bokecc.livemodule.utils.TimeUtil;
import com.bokecc.livemodule.view.gift.GiftView;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.HDStreamQuality;
import com.bokecc.sdk.mobile.live.pojo.TeacherInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scroll container whose only child is linearLayout, since a ScrollView holds a single direct
 * child; all sections and callback output are added to that inner container.
 */
public class TestLiveDocModeView extends ScrollView implements LiveDataCallback {

    /**
     * Vertical container that holds every control and every callback view; created in initView
     * before any section is added.
     */
    private LinearLayout linearLayout;

    TextView hintText;
    ImageView imageView;
    TextView tvBgTitle;
    TextView sourceText;
    TextView notifyText;
    LinearLayout messageRoot;
    LinearLayout teacherRoot;
    TextView chatOpen, questionOpen;
    private GiftView giftView;
    TextView giftHistory;
    Button testGift;
    TextView pageText;
    EditText volumeText;
    private ImageView captureImageView;
    private BaseDocComponent docComponent;

    TextView publishQualityTitle;
    TextView publishQualityDelay;
    TextView publishQualityUpLost;
    TextView publishQualityDownLost;
    TextView publishUpQuality;
    TextView publishDownQuality;
    TextView publishQualityAudio;
    TextView publishQualityVideo;

    TextView playQualityTitle;
    TextView playQualityId;
    TextView playQualityDelay;
    TextView playQualityUpLost;
    TextView playQualityDownLost;
    TextView playUpQuality;
    TextView playDownQuality;
    TextView playQualityAudio;
    TextView playQualityVideo;

    LinearLayout startTimeRoot;
    TextView startTimeText;
    Button getTime;
    /**
     * Time in milliseconds of the last accepted doc-loading reset click; starting at 0 lets the
     * first click always pass the 4-second throttle.
     */
    long time = 0;

    /**
     * Colors cycled by the background-color button, indexed by i modulo the array length of 6.
     */
    private final String[] colors = {"#ac6767","#ac6767","#f69c9f","#130c0e","#102b6a", "#ffffff"};
    /**
     * Index into colors; it is incremented before use, so the first click picks colors[1].
     */
    private int i = 0;

    /**
     * Page shown in free mode, zero-based; seeded when free mode is switched on and moved only
     * when changePageTo reports success.
     */
    private int currentPageNum;

    public TestLiveDocModeView(Context context, GiftView giftView, BaseDocComponent docComponent) {
        super(context);
        this.giftView = giftView;
        this.docComponent = docComponent;
        initView();
    }

    /**
     * Order matters: the capture image view is added first, so onPageChange can insert the page
     * text at index 1, right below it. testStartTime runs before the callback is registered, so
     * startTimeText already exists when onPlayTime is first called.
     */
    private void initView() {
        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMarginStart(10);
        layoutParams.setMarginEnd(30);
        linearLayout.setLayoutParams(layoutParams);
        addView(linearLayout);

        testDocCapture();
        testDocReload();

        testDocMode();
        testDocScaleMode();
        testSetBackgroundColor();
        testDocViewDpReset();
        testDataEngine();

        testStartTime();

        // Registers this view for live data; the room info already held by the handler is then
        // replayed into onVideoBackgroundHint, because that data may have arrived before
        // registration.
        DWLiveCoreHandler.getInstance().setLiveDataCallback(this);
        if (DWLiveCoreHandler.getInstance().getRoomInfo() != null) {
            onVideoBackgroundHint(DWLiveCoreHandler.getInstance().getRoomInfo().getPlayerBackgroundImageUri(),
                    DWLiveCoreHandler.getInstance().getRoomInfo().getPlayerBackgroundHint());
        }
        testVolume();

        // The gift history section is added only when the interaction and gift configuration both
        // exist and the gift switch is greater than 0.
        if (DWLiveCoreHandler.getInstance().getInteractionConfigure() != null && DWLiveCoreHandler.getInstance().getInteractionConfigure().getGiftConfigure() != null) {
            if (DWLiveCoreHandler.getInstance().getInteractionConfigure().getGiftConfigure().getGiftSwitch() > 0) {
                testGiftHistory();
            }
        }
    }

    /**
     * 测试刷新文档
     */
    private void testDocReload() {
        Button button = new Button(getContext());
        button.setText("刷新文档");
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks the SDK to reload the page change; the outcome is reported only through a
                // toast, with the error text appended on failure.
                DWLive dwLive = DWLive.getInstance();
                dwLive.reloadPageChange(new BaseCallback<String>() {
                    @Override
                    public void onError(String s) {
                        Toast.makeText(getContext(), "调用刷新文档失败" + s, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String s) {
                        Toast.makeText(getContext(), "调用刷新文档成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        linearLayout.addView(button);
    }

    /**
     * The image view is added before its button, so a captured frame shows above the button and
     * takes the full width.
     */
    private void testDocCapture() {
        captureImageView = new ImageView(getContext());
        captureImageView.setBackgroundColor(Color.WHITE);
        captureImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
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
                        // A null bitmap leaves the previous capture on screen.
                        if(bitmap != null){
                            captureImageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
        linearLayout.addView(button);
    }

    /**
     * The button and the result text are created together and appended at the end of the panel at
     * the point where initView calls this method.
     */
    private void testGiftHistory() {
        testGift = new Button(getContext());
        testGift.setText("获取礼物历史");
        linearLayout.addView(testGift);

        giftHistory = new TextView(getContext());
        linearLayout.addView(giftHistory);

        testGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                giftView.getHistory(new HistoryCallBack() {
                    @Override
                    public void onSuccess(List<Gift> giftList) {
                        // Builds one line per gift: sender name, count and gift name, separated by
                        // fixed labels and ending with a newline; a null list produces empty text.
                        StringBuffer giftNameBuffer = new StringBuffer();
                        if(giftList != null){
                            for (Gift gift: giftList) {
                                giftNameBuffer.append(gift.getFromUserName()).append("发送了").append(gift.getGiftNum()).append("个").append(gift.getGiftName()).append("\n");
                            }
                        }
                        giftHistory.setText(giftNameBuffer.toString());
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
    }

    /**
     * Adds a horizontal row with a number field and a button; the value is sent to the handler
     * only when the button is pressed.
     */
    private void testVolume() {
        LinearLayout linearLayout1 = new LinearLayout(getContext());
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        layoutParams.setMarginStart(10);
        layoutParams.setMarginEnd(30);
        linearLayout1.setLayoutParams(layoutParams);
        linearLayout.addView(linearLayout1);

        volumeText = new EditText(getContext());
        volumeText.setHint("设置0-1之间的数字");
        linearLayout1.addView(volumeText);

        Button button = new Button(getContext());
        button.setText("设置音量");
        linearLayout1.addView(button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Float.valueOf throws for empty or non-numeric input, which the catch turns
                    // into a toast; a value that parses is passed to setVolume as it is, without a
                    // range check here.
                    Float volume = Float.valueOf(volumeText.getText().toString());
                    DWLiveCoreHandler.getInstance().setVolume(volume);
                } catch (Exception exception) {
                    Toast.makeText(getContext(), "请输入有效数字", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Calls docLoadingReset, at most once every 4 seconds.
     */
    private void testDocViewDpReset() {
        Button dp_button = new Button(getContext());
        dp_button.setText("刷新文档");
        linearLayout.addView(dp_button);
        dp_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks less than 4000 ms after the last accepted one are ignored; for example,
                // with an accepted click at t, a click at t+3000 returns and one at t+4500 is
                // accepted and resets time.
                if(System.currentTimeMillis() - time < 4000){
                    return;
                }
                time = System.currentTimeMillis();
                DWLive.getInstance().docLoadingReset();
            }
        });
    }

    /**
     * A switch toggles between normal and free doc mode, and two buttons page through the current
     * document. The switch label doubles as the one-based page readout for free mode.
     */
    private void testDocMode() {
        Switch docModeSwitch = new Switch(getContext());
        docModeSwitch.setText("普通模式");
        linearLayout.addView(docModeSwitch);
        docModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    DWLive.getInstance().changeDocModeType(DWLive.DocModeType.FREE_MODE);
                    docModeSwitch.setText(String.format(Locale.getDefault(),"自由翻页:%d/%d", DWLiveCoreHandler.getInstance().getCurrentPageNum() + 1, DWLiveCoreHandler.getInstance().getTotalPageNum()));
                    // Takes the starting page from the handler so that the previous and next
                    // buttons step from the page shown at the moment free mode begins.
                    currentPageNum = DWLiveCoreHandler.getInstance().getCurrentPageNum();
                } else {
                    DWLive.getInstance().changeDocModeType(DWLive.DocModeType.NORMAL_MODE);
                    docModeSwitch.setText("普通模式");
                }
            }
        });

        // Neither paging button checks the switch state; each computes its target from
        // currentPageNum and updates it only if changePageTo returns true.
        Button pre_button = new Button(getContext());
        pre_button.setText("上一页");
        linearLayout.addView(pre_button);
        pre_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String docId = DWLiveCoreHandler.getInstance().getCurrentDocId();
                // Stepping back from page 0 gives -1, which the guard rejects before changePageTo
                // is called.
                int toPageNumber = currentPageNum - 1;
                if (toPageNumber >= 0 && DWLive.getInstance().changePageTo(docId, toPageNumber)) {
                    currentPageNum = toPageNumber;
                    docModeSwitch.setText(String.format(Locale.getDefault(),"自由翻页:%d/%d", currentPageNum + 1, DWLiveCoreHandler.getInstance().getTotalPageNum()));
                }
            }
        });

        Button next_button = new Button(getContext());
        next_button.setText("下一页");
        linearLayout.addView(next_button);
        next_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String docId = DWLiveCoreHandler.getInstance().getCurrentDocId();
                // With 5 pages and currentPageNum 4, the target is 5, which fails the
                // less-than-total check, so no page change is requested.
                int toPageNumber = currentPageNum + 1;
                // 页码从0开始，最大为总页数减一
                if (toPageNumber >= 0 && toPageNumber < DWLiveCoreHandler.getInstance().getTotalPageNum()
                        && DWLive.getInstance().changePageTo(docId, toPageNumber)) {
                    currentPageNum = toPageNumber;
                    docModeSwitch.setText(String.format(Locale.getDefault(),"自由翻页:%d/%d", currentPageNum + 1, DWLiveCoreHandler.getInstance().getTotalPageNum()));
                }
            }
        });
    }


    /**
     * 测试文档缩放模式
     */
    private void testDocScaleMode() {
        // The three radio buttons share one group, so checking one unchecks the others; each
        // listener acts only on its checked event, so the unchecked events from the group change
        // nothing.
        RadioGroup radioGroup = new RadioGroup(getContext());
        RadioButton centerInside = new RadioButton(getContext());
        centerInside.setText("center inside");
        radioGroup.addView(centerInside);
        RadioButton fitXY = new RadioButton(getContext());
        fitXY.setText("fit XY");
        radioGroup.addView(fitXY);
        RadioButton cropCenter = new RadioButton(getContext());
        cropCenter.setText("crop center");
        radioGroup.addView(cropCenter);

        linearLayout.addView(radioGroup);
        centerInside.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    DWLive.getInstance().setDocScaleType(DocView.ScaleType.CENTER_INSIDE);
                }
            }
        });
        fitXY.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    DWLive.getInstance().setDocScaleType(DocView.ScaleType.FIT_XY);
                }
            }
        });
        cropCenter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    DWLive.getInstance().setDocScaleType(DocView.ScaleType.CROP_CENTER);
                }
            }
        });
    }

    private void testDataEngine() {
        Button button = new Button(getContext());
        button.setText("DataEngine");
        linearLayout.addView(button);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TestActivity.openActivity(getContext());
            }

        });
    }

    /**
     * Each click advances through colors and sends the hex string to the SDK; five clicks from the
     * start pick indexes 1, 2, 3, 4, 5, and the sixth wraps to 0.
     */
    private void testSetBackgroundColor(){
        Button button = new Button(getContext());
        button.setText("背景颜色");
        linearLayout.addView(button);

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Increment then modulo keeps i in 0 to 5, matching the array length.
                i++;
                i = i % 6;
                DWLive.getInstance().changeDocBackgroundColor(colors[i]);
            }
        });
    }

    @Override
    public void onVideoBackgroundHint(String backgroundImageUri, String backgroundHint) {

        if (tvBgTitle == null) {
            tvBgTitle = new TextView(getContext());
            tvBgTitle.setText("播放器背景图和提示语：");
            linearLayout.addView(tvBgTitle);
        }

        // An empty URI skips loading, so an earlier image stays in place.
        if (!TextUtils.isEmpty(backgroundImageUri)) {
            if (imageView == null) {
                imageView = new ImageView(getContext());
                linearLayout.addView(imageView);
            }
            ImageLoader.loadIntoImageView(getContext(), backgroundImageUri, imageView);
        }

        if (!TextUtils.isEmpty(backgroundHint)) {
            if (hintText == null) {
                hintText = new TextView(getContext());
                linearLayout.addView(hintText);
            }
            hintText.setText(backgroundHint);
        }
    }

    @Override
    public void onRoomSetting(String source_type, boolean chat_allowed, boolean answer_allowed) {

        // Wraps the raw value in a JSON object with a source_type key, which is the shape
        // onSwitchSource parses.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source_type", source_type);
            onSwitchSource(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each flag has one TextView created on the first call; later calls only replace its text.
        if (chatOpen == null) {
            chatOpen = new TextView(getContext());
            linearLayout.addView(chatOpen);
        }
        if (chat_allowed) {
            chatOpen.setTextSize(12);
            chatOpen.setText("可以聊天 （首次进入参照）");
        } else {
            chatOpen.setText("聊天禁言（首次进入参照）");
        }

        if (questionOpen == null) {
            questionOpen = new TextView(getContext());
            linearLayout.addView(questionOpen);
        }
        if (answer_allowed) {
            questionOpen.setText("可以问答（首次进入参照）");
        } else {
            questionOpen.setText("禁止问答（首次进入参照）");
        }
    }

    @Override
    public void teacherList(List<TeacherInfo> teacherInfos) {


        if (teacherInfos == null || teacherInfos.size() < 0) {
            if (teacherRoot != null) {
                teacherRoot.removeAllViews();
            }
            return;
        }

        // The container is created once, with the same margins as the main panel, and is reused on
        // later calls.
        if (teacherRoot == null) {
            teacherRoot = new LinearLayout(getContext());
            teacherRoot.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMarginStart(10);
            layoutParams.setMarginEnd(30);
            teacherRoot.setLayoutParams(layoutParams);
            linearLayout.addView(teacherRoot);
        }
        // Clearing first keeps rows from an earlier list from stacking under the new one.
        teacherRoot.removeAllViews();
        TextView teacherListView = new TextView(getContext());
        teacherListView.setText("讲师列表");
        teacherRoot.addView(teacherListView);

        for (int i = 0; i < teacherInfos.size(); i++) {
            TextView teacherInfoView = new TextView(getContext());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("名称：")
                    .append(teacherInfos.get(i).getName())
                    .append("  role:")
                    .append(teacherInfos.get(i).getRole());
            teacherInfoView.setText(stringBuilder.toString());
            teacherRoot.addView(teacherInfoView);
        }

    }

    @Override
    public void onNotify(String notice) {
        // The notice view is created on the first notice; each later notice replaces the text, so
        // only the latest one shows.
        if (notifyText == null) {
            notifyText = new TextView(getContext());
            linearLayout.addView(notifyText);
        }
        notifyText.setText("通知内容:" + notice);
    }

    @Override
    public void onSwitchSource(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (sourceText == null) {
            sourceText = new TextView(getContext());
            linearLayout.addView(sourceText);
        }
        // If the content is not JSON, the catch keeps the original string, which is then matched
        // as a bare code; JSON without source_type yields an empty string from optString.
        try {
            JSONObject jsonObject = new JSONObject(content);
            content = jsonObject.optString("source_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Matches the code as a string, so "10" matches but a numeric 10.0 or a padded value would
        // fall through and be shown raw.
        if (content.equals("0")) {
            content = "默认值";
        } else if (content.equals("10")) {
            content = "摄像头打开";
        } else if (content.equals("11")) {
            content = "摄像头关闭";
        } else if (content.equals("20")) {
            content = "图片";
        } else if (content.equals("30")) {
            content = "插播视频";
        } else if (content.equals("40")) {
            content = "区域捕获";
        } else if (content.equals("50")) {
            content = "桌面共享";
        } else if (content.equals("60")) {
            content = "自定义场景";
        }
        sourceText.setText("视频源:" +  content);
    }

    /**
     * Builds the played-time row once: a button and, next to it, the text that onPlayTime fills.
     */
    public void testStartTime() {
        if (startTimeRoot == null) {
            startTimeRoot = new LinearLayout(getContext());
            startTimeRoot.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMarginStart(10);
            layoutParams.setMarginEnd(30);
            startTimeRoot.setLayoutParams(layoutParams);
            linearLayout.addView(startTimeRoot);

            getTime = new Button(getContext());
            getTime.setText("获取时长");
            getTime.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The call's return value is not used here; the time shown comes only through
                    // onPlayTime.
                    DWLive.getInstance().getLivePlayedTime();
                }
            });
            startTimeRoot.addView(getTime);

            startTimeText = new TextView(getContext());
            startTimeRoot.addView(startTimeText);
        }
    }

    @Override
    public void onPlayTime(int playTime) {
        // The guard covers calls made before testStartTime has created the text view.
        if (startTimeText != null) {
            startTimeText.setText(TimeUtil.secToTime(playTime));
        }
    }

    @Override
    public void onMessage(String msg) {
        if (messageRoot == null) {
            messageRoot = new LinearLayout(getContext());
            messageRoot.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMarginStart(10);
            layoutParams.setMarginEnd(30);
            messageRoot.setLayoutParams(layoutParams);
            linearLayout.addView(messageRoot);

            TextView notifyTitle = new TextView(getContext());
            notifyTitle.setText("自定义消息:");
            messageRoot.addView(notifyTitle);
        }
        TextView notifyText = new TextView(getContext());
        notifyText.setText(msg);
        messageRoot.addView(notifyText);
    }

    @Override
    public void onPageChange(String docId, String url, int docIndex, int pageIndex, int currentPage, int pageCount) {
        if (pageText == null) {
            pageText = new TextView(getContext());
            // Index 1 puts the page text right after the first child of the panel, the capture
            // image view added by testDocCapture.
            linearLayout.addView(pageText, 1);
        }
        pageText.setText(currentPage + "  /  " + pageCount);
    }

    @Override
    public void onPublishQuality(HDStreamQuality quality) {
        if (quality == null){
            return;
        }
        // Rows are appended in creation order, so this group appears wherever in the panel the
        // first report arrives.
        if (publishQualityTitle == null) {
            publishQualityTitle = new TextView(getContext());
            publishQualityTitle.setText("连麦上行状态：");
            linearLayout.addView(publishQualityTitle);
        }
        if (publishQualityDelay == null){
            publishQualityDelay = new TextView(getContext());
            linearLayout.addView(publishQualityDelay);
        }
        publishQualityDelay.setText("延迟(ms)：" + quality.getRtt());
        if(publishQualityUpLost == null){
            publishQualityUpLost = new TextView(getContext());
            linearLayout.addView(publishQualityUpLost);
        }
        publishQualityUpLost.setText("上行丢包：" + quality.getPktLostRate());
        if(publishQualityDownLost == null){
            publishQualityDownLost = new TextView(getContext());
            linearLayout.addView(publishQualityDownLost);
        }
        publishQualityDownLost.setText("下行丢包：" + quality.getDownLostRate());
        if(publishUpQuality == null){
            publishUpQuality = new TextView(getContext());
            linearLayout.addView(publishUpQuality);
        }
        publishUpQuality.setText("上行网络质量：" + getQuality(quality.getTxQuality()));
        if(publishDownQuality == null){
            publishDownQuality = new TextView(getContext());
            linearLayout.addView(publishDownQuality);
        }
        publishDownQuality.setText("下行网络质量：" + getQuality(quality.getRxQuality()));
        if(publishQualityAudio == null){
            publishQualityAudio = new TextView(getContext());
            linearLayout.addView(publishQualityAudio);
        }
        publishQualityAudio.setText("音频码率：" + quality.getAkbps());
        if(publishQualityVideo == null){
            publishQualityVideo = new TextView(getContext());
            linearLayout.addView(publishQualityVideo);
        }
        publishQualityVideo.setText("视频码率：" + quality.getVkbps());
    }

    /**
     * Maps a quality status to a grade label: 0 to 3 give four grades from best to worst, and any
     * other value falls through to the same label as 0.
     */
    private String getQuality(int status){
        if(status == 0){
            return "优";
        }else if(status == 1){
            return "良";
        }else if(status == 2){
            return "中";
        }else if(status == 3){
            return "差";
        }
        return "优";
    }

    @Override
    public void onPlayQuality(String playurl, HDStreamQuality quality) {
        if (quality == null){
            return;
        }
        if (playQualityTitle == null) {
            playQualityTitle = new TextView(getContext());
            playQualityTitle.setText("连麦下行状态：");
            linearLayout.addView(playQualityTitle);
        }
        if (playQualityId == null) {
            playQualityId = new TextView(getContext());
            linearLayout.addView(playQualityId);
        }
        playQualityId.setText("视频Id:" + playurl);
        if (playQualityDelay == null){
            playQualityDelay = new TextView(getContext());
            linearLayout.addView(playQualityDelay);
        }
        playQualityDelay.setText("延迟(ms)：" + quality.getRtt());
        if(playQualityUpLost == null){
            playQualityUpLost = new TextView(getContext());
            linearLayout.addView(playQualityUpLost);
        }
        playQualityUpLost.setText("上行丢包：" + quality.getPktLostRate());
        if(playQualityDownLost == null){
            playQualityDownLost = new TextView(getContext());
            linearLayout.addView(playQualityDownLost);
        }
        playQualityDownLost.setText("下行丢包：" + quality.getDownLostRate());
        if(playQualityAudio == null){
            playQualityAudio = new TextView(getContext());
            linearLayout.addView(playQualityAudio);
        }
        playQualityAudio.setText("音频码率：" + quality.getAkbps());
        if(playQualityVideo == null){
            playQualityVideo = new TextView(getContext());
            linearLayout.addView(playQualityVideo);
        }
        playQualityVideo.setText("视频码率：" + quality.getVkbps());

        // The two network-quality rows are created after the bitrate rows, so in this group they
        // appear last, unlike the uplink group where they come before the bitrates.
        if(playUpQuality == null){
            playUpQuality = new TextView(getContext());
            linearLayout.addView(playUpQuality);
        }
        playUpQuality.setText("上行网络质量：" + getQuality(quality.getTxQuality()));
        if(playDownQuality == null){
            playDownQuality = new TextView(getContext());
            linearLayout.addView(playDownQuality);
        }
        playDownQuality.setText("下行网络质量：" + getQuality(quality.getRxQuality()));
    }
}
