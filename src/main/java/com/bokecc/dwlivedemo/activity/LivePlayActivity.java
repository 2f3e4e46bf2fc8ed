/*
 * Runs a live room screen. openActivity and intent pack the login's choices into extras. onCreate
 * reads them back, puts either the video or a DocView in the main area, hands liveListener and the
 * DocView to the DWLive singleton and starts it, and starts chat at once when the room's template
 * has it. The vote, questionnaire, red packet, commerce and invitation card modules start only
 * after getInteractiveToken answers, back on the UI thread, and each only when its switch in the
 * room's InteractionConfigure is on. DWLive's callbacks place the stream view and drive the
 * lottery popups, and onDestroy releases every module before DWLive itself.
 */
package com.bokecc.dwlivedemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bokecc.chatroom.pojo.bean.ChatConfig;
import com.bokecc.chatroom.pojo.bean.RoleConstrant;
import com.bokecc.chatroom.ui.CCChatView;
import com.bokecc.commerce.CommerceUiListener;
import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.commerce.view.CCGoodsListView;
import com.bokecc.commerce.view.CCRecommendGoodsView;
import com.bokecc.dwlivedemo.DWApplication;
import com.bokecc.dwlivedemo.R;
import com.bokecc.gson.Gson;
import com.bokecc.invitationcard.ui.InvitationCardBaseLayout;
import com.bokecc.invitationcard.ui.InvitationCardMainLayout;
import com.bokecc.livemodule.live.function.lottery.view.OneArmHanditResultPopup;
import com.bokecc.livemodule.live.function.lottery.view.OneArmHanditStartPopup;
import com.bokecc.questionnaire.ui.IQuestionnaireMainListener;
import com.bokecc.questionnaire.ui.QuestionnaireBaseLayout;
import com.bokecc.questionnaire.ui.QuestionnaireMainLayout;
import com.bokecc.redpacket.ui.RedPacketBaseHelper;
import com.bokecc.redpacket.ui.RedPacketHelper;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bokecc.vote.ui.IVoteMainListener;
import com.bokecc.vote.ui.VoteBaseLayout;
import com.bokecc.vote.ui.VoteMainLayout;

/**
 * The live room the plug-in has just logged in to (landscape-capable): the video from DWLive's player, the doc
 * view, the chat, and the interaction modules, each showing itself when the room's events call for it.
 */
public class LivePlayActivity extends Activity {
    private static final String TAG = "LivePlayActivity";
    /** Chat connections from the live room are made on this business line. */
    private static final String BUSINESS_LINE = "live";
    /**
     * Keys written by intent and read back in onCreate. A key changed on one side only leaves
     * onCreate with null for the strings or false for the booleans.
     */
    static final String EXTRA_DOC_MAIN = "docMain";
    static final String EXTRA_ACCOUNT_ID = "accountId";
    static final String EXTRA_VIEWER_NAME = "viewerName";
    static final String EXTRA_ROOM_ID = "roomId";
    static final String EXTRA_AUDIO_ONLY = "audioOnly";

    /**
     * Copied from the extras in onCreate and reused by initChat and initModules to configure every
     * module.
     */
    private String accountId;
    private String viewerName;
    private String roomId;
    /**
     * Whichever of live_main or live_small the video takes; onLiveStreamViewPrepared replaces its
     * children with the stream view.
     */
    private FrameLayout videoContainer;
    private CCChatView chatView;
    private VoteMainLayout voteView;
    private QuestionnaireMainLayout questionnaireView;
    private InvitationCardMainLayout invitationCardView;
    private CCRecommendGoodsView recommendGoodsView;
    private CCGoodsListView goodsListView;
    /**
     * Null unless the room's red-envelope switch is on, which is why onDestroy checks it.
     */
    private RedPacketHelper redPacketHelper;
    /**
     * Both popups are built together on the first lottery event and kept for the screen's life, so
     * a null lotteryStartPopup means neither exists.
     */
    private OneArmHanditStartPopup lotteryStartPopup;
    private OneArmHanditResultPopup lotteryResultPopup;

    /**
     * @param docMain   the doc takes the main area and the video the small one
     * @param audioOnly plays the room's sound only
     */
    public static void openActivity(Activity activity, boolean docMain, String accountId, String viewerName,
                                    String roomId, boolean audioOnly) {
        // Delegates to intent with this class as the screen; other screen classes are opened
        // through intent with their own class and the same extras.
        activity.startActivity(intent(activity, LivePlayActivity.class, docMain, accountId, viewerName, roomId, audioOnly));
    }

    /**
     * The screen parameter lets one set of extras open any LivePlayActivity subclass, whose
     * inherited onCreate reads them back through these keys.
     */
    static Intent intent(Activity activity, Class<? extends LivePlayActivity> screen, boolean docMain, String accountId,
                         String viewerName, String roomId, boolean audioOnly) {
        return new Intent(activity, screen).putExtra(EXTRA_DOC_MAIN, docMain).putExtra(EXTRA_ACCOUNT_ID, accountId)
                .putExtra(EXTRA_VIEWER_NAME, viewerName).putExtra(EXTRA_ROOM_ID, roomId).putExtra(EXTRA_AUDIO_ONLY, audioOnly);
    }

    /**
     * Subclasses override this to supply their own layout. onCreate sets it before any
     * findViewById, so that layout must hold every id looked up there (live_main, live_small,
     * live_chat, live_vote and the rest).
     */
    protected int getLayoutId() {
        return R.layout.live_play_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Intent intent = getIntent();
        accountId = intent.getStringExtra(EXTRA_ACCOUNT_ID);
        viewerName = intent.getStringExtra(EXTRA_VIEWER_NAME);
        roomId = intent.getStringExtra(EXTRA_ROOM_ID);
        // docMain defaults to false, so a missing extra puts the video in the main area.
        boolean docMain = intent.getBooleanExtra(EXTRA_DOC_MAIN, false);

        // The two areas swap on docMain: false gives the video live_main and the DocView
        // live_small, while true gives the video live_small and the DocView live_main.
        videoContainer = findViewById(docMain ? R.id.live_small : R.id.live_main);
        DocView docView = new DocView(this);
        ((ViewGroup) findViewById(docMain ? R.id.live_main : R.id.live_small)).addView(docView);
        chatView = findViewById(R.id.live_chat);
        voteView = findViewById(R.id.live_vote);
        // The vote panel is shown only when a vote starts and hidden only on its close button;
        // onVoteEnd leaves it as it is.
        voteView.setVoteMainListener(new IVoteMainListener() {
            @Override
            public void onCloseClick() {
                voteView.setVisibility(View.GONE);
            }

            @Override
            public void onVoteStart() {
                voteView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVoteEnd() {
            }
        });
        questionnaireView = findViewById(R.id.live_questionnaire);
        // The questionnaire view appears when one is pushed and hides only when the viewer closes
        // it.
        questionnaireView.setQuestionnaireMainListener(new IQuestionnaireMainListener() {
            @Override
            public void onCloseClick() {
                questionnaireView.setVisibility(View.GONE);
            }

            @Override
            public void onQuestionnairePush() {
                questionnaireView.setVisibility(View.VISIBLE);
            }
        });
        invitationCardView = findViewById(R.id.live_invitation_card);
        // The invite button is made visible only from onInitSuccess, so it stays hidden unless
        // initModules started the card module and that start succeeded.
        invitationCardView.setListener(new InvitationCardMainLayout.IInvitationCardListener() {
            @Override
            public void onInitSuccess() {
                findViewById(R.id.live_invite).setVisibility(View.VISIBLE);
            }

            @Override
            public void onClose() {
                invitationCardView.setVisibility(View.GONE);
            }

            @Override
            public void onCardLongClick(View view) {
            }
        });
        // Each opening of the card view asks the module for its card list again.
        findViewById(R.id.live_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invitationCardView.setVisibility(View.VISIBLE);
                invitationCardView.getCardList();
            }
        });
        recommendGoodsView = findViewById(R.id.live_goods_recommend);
        goodsListView = findViewById(R.id.live_goods_list);
        // The goods button toggles the list between VISIBLE and GONE; the button itself becomes
        // visible only in initModules when commerce is on.
        findViewById(R.id.live_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsListView.setVisibility(goodsListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        DWLive live = DWLive.getInstance();
        // The listener, context and DocView must be set before start. onLiveStreamViewPrepared
        // moves to the UI thread itself before it touches any view.
        live.setDWLivePlayParams(liveListener, this, docView);
        live.start(this);
        // Sound-only mode is switched after start, and only when the extra is true.
        if (intent.getBooleanExtra(EXTRA_AUDIO_ONLY, false)) {
            live.changePlayMode(DWLive.PlayMode.SOUND);
        }
        // Chat starts without waiting for the interactive token, unlike the modules below.
        if (live.getTemplateInfo().hasChat()) {
            initChat(live.getViewer());
        }
        // On success, initModules is posted to the UI thread and skipped if the screen is already
        // finishing, so no module starts on a closing screen. On error only a log line is written,
        // and the screen keeps just the video, doc and chat.
        live.getInteractiveToken(new BaseCallback<String>() {
            @Override
            public void onSuccess(final String token) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            initModules(token);
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                Log.i(TAG, "no interaction modules: " + error);
            }
        });
    }

    /**
     * The DWLive singleton itself is the chat client, the viewer's key is passed as the session id
     * and the role is always student.
     */
    private void initChat(Viewer viewer) {
        chatView.initialize(new ChatConfig().setUserId(viewer.getId()).setRoomId(roomId).setAccountId(accountId)
                .setBusinessLine(BUSINESS_LINE).setNickName(viewer.getName()).setSessionId(viewer.getKey())
                .setRole(RoleConstrant.student).setChatClient(DWLive.getInstance()));
    }

    /** Starts each module the room switches on; each shows itself when its event arrives. */
    private void initModules(String token) {
        InteractionConfigure configure = DWLive.getInstance().getInteractionConfigure();
        String userId = DWLive.getInstance().getViewer().getId();
        // A switch counts as on only when it is greater than zero; for example getVoteSwitch()
        // returning 0 leaves the vote view uninitialised, so its listener never shows it.
        if (configure.getVoteSwitch() > 0) {
            voteView.initialize(new VoteBaseLayout.VoteConfig().setUserId(userId).setRoomId(roomId).setInteractToken(token));
        }
        InteractionConfigure.Questionnaire questionnaire = configure.getQuestionnaire();
        // The questionnaire settings may be absent, and a null one is treated as switched off.
        if (questionnaire != null && questionnaire.getSwitch() > 0) {
            questionnaireView.initialize(new QuestionnaireBaseLayout.QuestionnaireConfig().setUserId(userId).setRoomId(roomId)
                    .setInteractToken(token).setSendMode(questionnaire.getSendMode()).setFormCode(questionnaire.getFormCode())
                    .setActivityId(questionnaire.getActivityCode()));
        }
        if (configure.getRedEnvelopesSwitch() > 0) {
            // The helper is created only here, hence the null check in onDestroy.
            redPacketHelper = new RedPacketHelper(this);
            redPacketHelper.initialize(new RedPacketBaseHelper.RedPacketConfig().setUserId(userId).setRoomId(roomId)
                    .setInteractToken(token));
        }
        // Both goods views share commerceListener, and the goods button becomes visible only when
        // commerce is on.
        if (configure.getLiveCommerce() > 0) {
            recommendGoodsView.initialize(token, accountId, roomId, userId, viewerName, commerceListener);
            goodsListView.initialize(token, accountId, roomId, userId, viewerName, commerceListener);
            findViewById(R.id.live_goods).setVisibility(View.VISIBLE);
        }
        if (configure.getInviteSwitch() > 0) {
            // The card's title and description are read from the room info at the moment the token
            // arrives.
            invitationCardView.initialize(new InvitationCardBaseLayout.InvitationCardConfig().setUserId(userId).setRoomId(roomId)
                    .setInteractToken(token).setCardNickname(viewerName)
                    .setCardLiveTitle(DWLive.getInstance().getRoomInfo().getName())
                    .setCardLiveDesc(DWLive.getInstance().getRoomInfo().getDesc()));
        }
    }

    /** A goods click goes to the message channel as the goods' JSON (its "id" among it). */
    private final CommerceUiListener commerceListener = new CommerceUiListener() {
        @Override
        public void onGoodsInfo(CCGoodsModel model) {
            DWApplication.getInstance().sendChannelMessage(new Gson().toJson(model));
        }

        @Override
        public void onCommercePush(String goodsId) {
            // A pushed goods id reveals the recommend view, which then shows that goods.
            recommendGoodsView.setVisibility(View.VISIBLE);
            recommendGoodsView.show(goodsId);
        }

        @Override
        public void onProductLink(String link) {
            // The link opens in whichever app handles ACTION_VIEW for its URI.
            startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)));
        }

        @Override
        public void onClose() {
            // One close hides both goods views, whichever of them raised it.
            recommendGoodsView.setVisibility(View.GONE);
            goodsListView.setVisibility(View.GONE);
        }
    };

    /**
     * As a field initialiser this exists before onCreate runs, so it is ready when handed to
     * setDWLivePlayParams.
     */
    private final DWLiveListener liveListener = new DWLiveListener() {
        @Override
        public void onLiveStreamViewPrepared(final HDMediaView view) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A stream view still attached elsewhere is detached first, because addView
                    // throws for a child that already has a parent. The container is then cleared,
                    // so a re-prepared stream replaces the old view instead of stacking on it.
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    videoContainer.removeAllViews();
                    videoContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            });
        }

        @Override
        public void onException(DWLiveException e) {
            // Errors are only logged, and nothing on screen changes.
            Log.e(TAG, "live: " + e.getMessage());
        }

        /** Delivered on the main thread: a draw created (0), cancelled (1) or completed with its winners (2). */
        @Override
        public void onLottery(LotteryAction action) {
            showLottery(action);
        }
    };

    /** The slot machine spins while a draw runs and stops on its winners; its result button opens the winner list. */
    private void showLottery(LotteryAction action) {
        // Events that arrive while the screen is closing are dropped, so no popup opens over a
        // finishing window.
        if (isFinishing()) {
            return;
        }
        View root = getWindow().getDecorView();
        // The result button of the start popup opens the result popup only when the action carries
        // winner info.
        if (lotteryStartPopup == null) {
            lotteryResultPopup = new OneArmHanditResultPopup(this);
            lotteryStartPopup = new OneArmHanditStartPopup(this, new OneArmHanditStartPopup.OnClickShowReslutListener() {
                @Override
                public void onClickShowReslut(View rootView, LotteryAction lotteryAction) {
                    if (lotteryAction.getLotteryWinInfo() != null) {
                        lotteryResultPopup.setUserData(lotteryAction);
                        lotteryResultPopup.show(rootView);
                    }
                }
            });
        }
        // Status 1 dismisses both popups and ends here, whatever they were showing.
        if (action.getLotteryStatus() == 1) {
            lotteryStartPopup.dismiss();
            lotteryResultPopup.dismiss();
            return;
        }
        // a viewer who came in after the draw began gets the popup (and its root) with the completion
        boolean showing = lotteryStartPopup.isShowing();
        lotteryStartPopup.show(root);
        // The action is set when a draw is created, or when the popup was not showing before. For
        // example, a viewer whose first event is status 2 has showing false, so the popup gets the
        // action and then stops. A viewer who already saw status 0 gets only stop.
        if (action.getLotteryStatus() == 0 || !showing) {
            lotteryStartPopup.setLotteryAction(root, action);
        }
        // Status 2 stops the machine on the winners carried in the action.
        if (action.getLotteryStatus() == 2) {
            lotteryStartPopup.stop(action);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chat view follows the activity's resume.
        chatView.onResume();
    }

    @Override
    protected void onPause() {
        // The chat view pauses before the activity's own onPause runs.
        chatView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Every module view is released here whether or not initModules started it. The red packet
        // helper and the lottery popups exist only once created, hence their checks. DWLive is
        // torn down last, after the modules that used its token.
        chatView.onDestroy();
        voteView.release();
        questionnaireView.release();
        invitationCardView.release();
        recommendGoodsView.release();
        goodsListView.release();
        if (redPacketHelper != null) {
            redPacketHelper.release();
        }
        // lotteryResultPopup is always built alongside lotteryStartPopup, so this one check covers
        // both.
        if (lotteryStartPopup != null) {
            lotteryStartPopup.dismiss();
            lotteryResultPopup.dismiss();
        }
        DWLive.getInstance().onDestroy();
        super.onDestroy();
    }
}
