/*
 * Hosts playback of the replay the plug-in has already logged in to: openActivity packs three
 * intent extras, and onCreate reads them, places a DocView and a video container in the main and
 * small areas, binds a chat list and starts the DWLiveReplay singleton with this activity's
 * listener. The listener then fills the video container once the stream view is ready and rebuilds
 * the chat list on each chat callback. onDestroy hands teardown back to the same singleton.
 */
package com.bokecc.cc_live_flutter_plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bokecc.dwlivedemo.R;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.util.TreeSet;

/**
 * The replay the plug-in has just logged in to, played through DWLiveReplay: its video, its doc and its chat.
 */
public class MyReplayActivity extends Activity {
    /**
     * Intent extra keys, shared by openActivity (writer) and onCreate (reader), so both sides must
     * keep using the same constants.
     */
    private static final String TAG = "MyReplayActivity";
    private static final String EXTRA_DOC_MAIN = "docMain";
    private static final String EXTRA_RECORD_ID = "recordId";
    private static final String EXTRA_AUDIO_ONLY = "audioOnly";

    /**
     * Whichever area is not given to the doc; it stays empty until onPlayBackStreamViewPrepared
     * adds the stream view.
     */
    private FrameLayout videoContainer;
    private ArrayAdapter<String> chatAdapter;
    private boolean audioOnly;

    /**
     * @param docMain   the doc takes the main area and the video the small one
     * @param audioOnly plays the replay's sound only
     */
    public static void openActivity(Activity activity, boolean docMain, String recordId, boolean audioOnly) {
        activity.startActivity(new Intent(activity, MyReplayActivity.class).putExtra(EXTRA_DOC_MAIN, docMain)
                .putExtra(EXTRA_RECORD_ID, recordId).putExtra(EXTRA_AUDIO_ONLY, audioOnly));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_replay_activity);
        // Missing extras default to false, so a plain intent gives video in the main area, doc in
        // the small one, with sound and picture.
        boolean docMain = getIntent().getBooleanExtra(EXTRA_DOC_MAIN, false);
        audioOnly = getIntent().getBooleanExtra(EXTRA_AUDIO_ONLY, false);
        // With docMain true the video goes to replay_small and the doc to replay_main; with false
        // the two swap.
        videoContainer = findViewById(docMain ? R.id.replay_small : R.id.replay_main);
        DocView docView = new DocView(this);
        ((ViewGroup) findViewById(docMain ? R.id.replay_main : R.id.replay_small)).addView(docView);
        chatAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.replay_chat)).setAdapter(chatAdapter);

        // The listener and doc view are set before start so that no early callback or doc page is
        // missed.
        DWLiveReplay replay = DWLiveReplay.getInstance();
        replay.setReplayListener(replayListener);
        replay.setReplayDocView(docView);
        replay.start(this);
    }

    /**
     * Each callback that touches views posts its work with runOnUiThread first.
     */
    private final DWLiveReplayListener replayListener = new DWLiveReplayListener() {
        @Override
        public void onPlayBackStreamViewPrepared(final HDMediaView view) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing first means a repeated prepare replaces the old stream view rather
                    // than stacking a second one.
                    videoContainer.removeAllViews();
                    videoContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    // Audio-only mode is applied after the view is attached, once per prepared
                    // stream.
                    if (audioOnly) {
                        DWLiveReplay.getInstance().changePlayMode(DWLiveReplay.PlayMode.PLAY_MODE_TYEP_AUDIO, null);
                    }
                }
            });
        }

        @Override
        public void onChatMessage(final TreeSet<ReplayChatMsg> messages) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each callback carries the whole message set, so the list is rebuilt rather
                    // than appended; order follows the TreeSet's sort order.
                    chatAdapter.clear();
                    for (ReplayChatMsg message : messages) {
                        chatAdapter.add(message.getUserName() + "：" + message.getContent());
                    }
                }
            });
        }

        @Override
        public void onException(DWLiveException e) {
            // Errors are only logged; playback UI is left as it is.
            Log.e(TAG, "replay: " + e.getMessage());
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the replay singleton before the activity itself is torn down.
        DWLiveReplay.getInstance().onDestroy();
        super.onDestroy();
    }
}
