/*
 * Builds a test screen whose list items each drive one document-engine operation, so a live
 * document view can be exercised by hand. initView places a shared document component into the
 * larger container, and each tap reaches handleItemClick, which routes the item's type to one
 * handler. The "prepare" item must run first, because it finds the DocView inside that component,
 * creates the DocEngine and loads it. Most other handlers call that engine with a fixed JSON
 * payload or setting. The component can be moved between the two containers at any time, and the
 * docEngine, isMaxAttach and toggle fields are state shared across taps.
 */
package com.bokecc.dwlivedemo.testsdk.sdk;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bokecc.dwlivedemo.R;
import com.bokecc.dwlivedemo.testsdk.base.BaseRecyclerFragment;
import com.bokecc.dwlivedemo.testsdk.base.ItemData;
import com.bokecc.livemodule.live.doc.LiveDocComponent;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.other.DWPlayScene;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.IDocInitEvent;
import com.bokecc.sdk.mobile.live.widget.DocView;

public class TestDocEngineFragment extends BaseRecyclerFragment {

    private static final String TAG = "TestDocEngineFragment";
    /**
     * True while docComponent sits in doc_max and false while it sits in doc_min. handleSwapDoc
     * sets it, and the swap item reads its negation to decide where the component goes next.
     */
    private boolean isMaxAttach;
    /**
     * Stays null until the prepare item runs. handleItemClick checks it before routing so that
     * engine-dependent items do nothing before then.
     */
    private DocEngine docEngine;

    /**
     * Created lazily by the first handleSwapDoc call, which initView makes, so it already exists
     * before any list item can be tapped.
     */
    private LiveDocComponent docComponent;
    private RelativeLayout doc_max;
    private RelativeLayout doc_min;

    /**
     * Type codes stored in each ItemData and matched by the switch in handleItemClick. Only
     * distinctness matters, so the gaps between 10, 20 and 31 have no effect on routing.
     */
    public interface EventType {
        int DOC_PREPARED = 0;
        int DOC_SWAP_PARENT = 1;
        int DOC_PAGE = 2;
        int DOC_PAGE_SLIDER = 3;
        int DOC_HISTORY_META = 4;

        int DOC_ANIMATION = 5;
        
        int DOC_DRAWS = 6;
        int DOC_DRAWS_CLEAR = 7;
        int DOC_RESET_WEB = 8;
        int DOC_RESET_DP = 9;
        int DOC_RESIZE_DP = 10;


        int DOC_SET_SCROLL_ENABLE = 20;
        int DOC_SET_COVER_ENABLE = 21;

        int DOC_SET_BACKGROUND_COLOR = 22;

        int DOC_SET_SCALE_TYPE_1 = 31;
        int DOC_SET_SCALE_TYPE_2 = 32;
        int DOC_SET_SCALE_TYPE_3 = 33;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_test_doc_engine;
    }

    @Override
    protected int getRecyclerId() {
        return R.id.rv_test_doc_engine;
    }

    @Override
    protected void initDatas() {
        // Clears the list first so a repeated call rebuilds it instead of appending duplicate
        // items.
        datas.clear();

        // Insertion order sets each item's list position, and it differs from the numeric order of
        // EventType. For example, history meta (4) is shown third, before pageChange (2). The
        // false argument starts every item unchecked, and only the prepare callbacks later change
        // that flag.
        datas.add(new ItemData(EventType.DOC_PREPARED, "prepare", false));

        datas.add(new ItemData(EventType.DOC_SWAP_PARENT, "swap doc", false));

        datas.add(new ItemData(EventType.DOC_HISTORY_META, "history meta", false));
        datas.add(new ItemData(EventType.DOC_PAGE, "pageChange", false));
        datas.add(new ItemData(EventType.DOC_PAGE_SLIDER, "pageSliderChange", false));

        datas.add(new ItemData(EventType.DOC_ANIMATION, "doc animation", false));
        datas.add(new ItemData(EventType.DOC_DRAWS, "doc draw", false));
        datas.add(new ItemData(EventType.DOC_DRAWS_CLEAR, "doc draw clear", false));
        datas.add(new ItemData(EventType.DOC_RESET_WEB, "doc resetWeb", false));
        datas.add(new ItemData(EventType.DOC_RESET_DP, "doc resetDp", false));
        datas.add(new ItemData(EventType.DOC_RESIZE_DP, "doc resizeDp", false));
        datas.add(new ItemData(EventType.DOC_SET_BACKGROUND_COLOR, "doc setBackgroundColor", false));


        datas.add(new ItemData(EventType.DOC_SET_COVER_ENABLE, "doc toggle cover enable", false));
        datas.add(new ItemData(EventType.DOC_SET_SCROLL_ENABLE, "doc toggle scroll enable", false));


        datas.add(new ItemData(EventType.DOC_SET_SCALE_TYPE_1, "doc set scale type normal", false));
        datas.add(new ItemData(EventType.DOC_SET_SCALE_TYPE_2, "doc set scale type fit_xy", false));
        datas.add(new ItemData(EventType.DOC_SET_SCALE_TYPE_3, "doc set scale type central crop ", false));

    }

    @Override
    protected void handleItemClick(int position, ItemData data) {
        // Without an engine, only prepare, swap, history meta and cover toggle get through,
        // because none of their handlers touches docEngine. For example, tapping "doc draw" before
        // prepare returns here silently, so handleDocDraw never dereferences a null engine.
        if (docEngine == null && data.type != EventType.DOC_PREPARED && data.type != EventType.DOC_SWAP_PARENT
                && data.type != EventType.DOC_HISTORY_META && data.type != EventType.DOC_SET_COVER_ENABLE) {
            return;
        }
        switch (data.type) {
            case EventType.DOC_PREPARED:
                handlePrepared(position, data);
                break;
            case EventType.DOC_SWAP_PARENT:
                // Passes the opposite of the current placement, so successive taps alternate the
                // component between the large and small containers.
                handleSwapDoc(!isMaxAttach);
                break;
            case EventType.DOC_HISTORY_META:
                handleHistoryMeta();
                break;
            case EventType.DOC_PAGE:
                handleDocPage();
                break;
            case EventType.DOC_PAGE_SLIDER:
                handleDocSliderPage();
                break;

            case EventType.DOC_DRAWS:
                handleDocDraw();
                break;
            case EventType.DOC_ANIMATION:
                handleDocAnimation();
                break;
            case EventType.DOC_DRAWS_CLEAR:
                handleDocDrawClear();
                break;
            case EventType.DOC_RESET_WEB:
                handleResetWeb();
                break;
            case EventType.DOC_RESET_DP:
                handleResetDp();
                break;
            case EventType.DOC_RESIZE_DP:
                handleResizeDp();
                break;

            case EventType.DOC_SET_COVER_ENABLE:
                handleSetCoverEnable();
                break;
            case EventType.DOC_SET_SCROLL_ENABLE:
                handleSetScrollEnable();
                break;

            case EventType.DOC_SET_BACKGROUND_COLOR:
                handleSetBackgroundColor();
                break;

            case EventType.DOC_SET_SCALE_TYPE_1:
                // Three list items share one handler and differ only in the ScaleType constant:
                // CENTER_INSIDE, FIT_XY and CROP_CENTER.
                handleSetScaleType1(DocView.ScaleType.CENTER_INSIDE);
                break;
            case EventType.DOC_SET_SCALE_TYPE_2:
                handleSetScaleType1(DocView.ScaleType.FIT_XY);
                break;
            case EventType.DOC_SET_SCALE_TYPE_3:
                handleSetScaleType1(DocView.ScaleType.CROP_CENTER);
                break;

            default:
                break;

        }


    }

    /**
     * Forwards the chosen scale type straight to the engine and keeps no local record of it.
     */
    private void handleSetScaleType1(DocView.ScaleType scaleType) {

        docEngine.setDocScaleType(scaleType);
    }

    /**
     * Starts false, so the first tap of the scroll item enables scrolling, the second disables it,
     * and so on.
     */
    private boolean scrollEnable;

    private void handleSetScrollEnable() {
        // Flips the flag before the call, so the engine always receives the new value rather than
        // the previous one.
        scrollEnable = !scrollEnable;
        docEngine.enableScroll(scrollEnable);
    }

    /**
     * Toggled like scrollEnable, but no code shown here passes it to the engine.
     */
    private boolean coverEnable;

    private void handleSetCoverEnable() {

        // Only flips the local flag and never calls docEngine, which is why handleItemClick lets
        // this item run before prepare.
        coverEnable = !coverEnable;

    }


    private void handleSetBackgroundColor() {

        // Passes the background color as a "#RRGGBB" hex string rather than as an Android color
        // int.
        docEngine.doSetWebViewBackground("#FF7F50");
    }


    private void handleResizeDp() {
        docEngine.resizeDP();
    }

    private void handleResetDp() {
        docEngine.doResetDPLoading();
    }

    private void handleResetWeb() {
        docEngine.doResetWebView();
    }

    private void handleDocDrawClear() {
        docEngine.doClearDoc();
    }

    private void handleDocDraw() {
        // A JSON array of four stroke records. Each record's data holds color, thickness, alpha,
        // docid, page, a drawid, and a width and height of 720 by 405. It also holds a draw list
        // of points whose x and y are strings between 0 and 1. The docName, pageNum and time
        // fields sit beside data.
        String drawA = "[{\"data\":{\"color\":16711695,\"drawtime\":198,\"thickness\":2,\"docid\":\"FDF91F45266508B89C33DC5901307461\",\"alpha\":1,\"drawid\":\"2021-04-19-11:58:14-872872\",\"width\":720,\"draw\":[{\"x\":\"0.094444\",\"y\":\"0.155556\"},{\"x\":\"0.094321\",\"y\":\"0.158371\"},{\"x\":\"0.094198\",\"y\":\"0.161186\"},{\"x\":\"0.094075\",\"y\":\"0.164002\"},{\"x\":\"0.093713\",\"y\":\"0.165499\"},{\"x\":\"0.093332\",\"y\":\"0.167599\"},{\"x\":\"0.092930\",\"y\":\"0.170303\"},{\"x\":\"0.092509\",\"y\":\"0.173610\"},{\"x\":\"0.092069\",\"y\":\"0.177520\"},{\"x\":\"0.091608\",\"y\":\"0.182034\"},{\"x\":\"0.091128\",\"y\":\"0.187151\"},{\"x\":\"0.090628\",\"y\":\"0.192872\"},{\"x\":\"0.090108\",\"y\":\"0.199196\"},{\"x\":\"0.089472\",\"y\":\"0.207643\"},{\"x\":\"0.088881\",\"y\":\"0.215757\"},{\"x\":\"0.088333\",\"y\":\"0.223536\"},{\"x\":\"0.087828\",\"y\":\"0.230982\"},{\"x\":\"0.087368\",\"y\":\"0.238094\"},{\"x\":\"0.086951\",\"y\":\"0.244872\"},{\"x\":\"0.086578\",\"y\":\"0.251316\"},{\"x\":\"0.086249\",\"y\":\"0.257426\"},{\"x\":\"0.085963\",\"y\":\"0.263202\"}],\"page\":\"10\",\"type\":2,\"height\":405},\"docName\":\"原 语文必修四《苏武传》课件 PPT).pptx\",\"pageNum\":10,\"time\":648},{\"data\":{\"color\":16711695,\"drawtime\":111,\"thickness\":2,\"docid\":\"FDF91F45266508B89C33DC5901307461\",\"alpha\":1,\"drawid\":\"2021-04-19-11:58:14-872872\",\"width\":720,\"draw\":[{\"x\":\"0.085963\",\"y\":\"0.263202\"},{\"x\":\"0.085550\",\"y\":\"0.277525\"},{\"x\":\"0.085136\",\"y\":\"0.291849\"},{\"x\":\"0.084722\",\"y\":\"0.306173\"}],\"page\":\"10\",\"type\":2,\"height\":405},\"docName\":\"原 语文必修四《苏武传》课件 PPT).pptx\",\"pageNum\":10,\"time\":648},{\"data\":{\"color\":16711695,\"drawtime\":189,\"thickness\":2,\"docid\":\"FDF91F45266508B89C33DC5901307461\",\"alpha\":1,\"drawid\":\"2021-04-19-11:58:15-436436\",\"width\":720,\"draw\":[{\"x\":\"0.230108\",\"y\":\"0.256283\"},{\"x\":\"0.229534\",\"y\":\"0.257029\"},{\"x\":\"0.228859\",\"y\":\"0.257841\"},{\"x\":\"0.228082\",\"y\":\"0.258718\"},{\"x\":\"0.227203\",\"y\":\"0.259661\"},{\"x\":\"0.226223\",\"y\":\"0.260669\"},{\"x\":\"0.225142\",\"y\":\"0.261743\"},{\"x\":\"0.223958\",\"y\":\"0.262881\"},{\"x\":\"0.222674\",\"y\":\"0.264086\"},{\"x\":\"0.221287\",\"y\":\"0.265355\"},{\"x\":\"0.219488\",\"y\":\"0.266957\"},{\"x\":\"0.217763\",\"y\":\"0.268493\"},{\"x\":\"0.216111\",\"y\":\"0.269963\"},{\"x\":\"0.214532\",\"y\":\"0.271367\"},{\"x\":\"0.213028\",\"y\":\"0.272706\"},{\"x\":\"0.211597\",\"y\":\"0.273979\"},{\"x\":\"0.210240\",\"y\":\"0.275186\"},{\"x\":\"0.208957\",\"y\":\"0.276327\"},{\"x\":\"0.207747\",\"y\":\"0.277403\"},{\"x\":\"0.206449\",\"y\":\"0.278581\"},{\"x\":\"0.205206\",\"y\":\"0.279759\"},{\"x\":\"0.204019\",\"y\":\"0.280937\"},{\"x\":\"0.202888\",\"y\":\"0.282113\"},{\"x\":\"0.201813\",\"y\":\"0.283289\"},{\"x\":\"0.200793\",\"y\":\"0.284464\"},{\"x\":\"0.199829\",\"y\":\"0.285639\"},{\"x\":\"0.198920\",\"y\":\"0.286813\"},{\"x\":\"0.198067\",\"y\":\"0.287986\"},{\"x\":\"0.197185\",\"y\":\"0.289352\"},{\"x\":\"0.196396\",\"y\":\"0.290635\"},{\"x\":\"0.195699\",\"y\":\"0.291837\"},{\"x\":\"0.195095\",\"y\":\"0.292957\"},{\"x\":\"0.194584\",\"y\":\"0.293994\"},{\"x\":\"0.194167\",\"y\":\"0.294949\"},{\"x\":\"0.193842\",\"y\":\"0.295823\"},{\"x\":\"0.193609\",\"y\":\"0.296614\"},{\"x\":\"0.193470\",\"y\":\"0.297323\"},{\"x\":\"0.193494\",\"y\":\"0.297999\"},{\"x\":\"0.193585\",\"y\":\"0.298604\"},{\"x\":\"0.193743\",\"y\":\"0.299138\"},{\"x\":\"0.193968\",\"y\":\"0.299600\"},{\"x\":\"0.194259\",\"y\":\"0.299992\"},{\"x\":\"0.194618\",\"y\":\"0.300312\"},{\"x\":\"0.195043\",\"y\":\"0.300561\"},{\"x\":\"0.195536\",\"y\":\"0.300739\"},{\"x\":\"0.196095\",\"y\":\"0.300846\"},{\"x\":\"0.196856\",\"y\":\"0.300852\"},{\"x\":\"0.197573\",\"y\":\"0.300858\"},{\"x\":\"0.198244\",\"y\":\"0.300864\"},{\"x\":\"0.198869\",\"y\":\"0.300868\"},{\"x\":\"0.199449\",\"y\":\"0.300872\"},{\"x\":\"0.199983\",\"y\":\"0.300875\"},{\"x\":\"0.200472\",\"y\":\"0.300878\"},{\"x\":\"0.200916\",\"y\":\"0.300880\"},{\"x\":\"0.201314\",\"y\":\"0.300881\"}],\"page\":\"10\",\"type\":2,\"height\":405},\"docName\":\"原 语文必修四《苏武传》课件 PPT).pptx\",\"pageNum\":10,\"time\":648},{\"data\":{\"color\":16711695,\"drawtime\":218,\"thickness\":2,\"docid\":\"FDF91F45266508B89C33DC5901307461\",\"alpha\":1,\"drawid\":\"2021-04-19-11:58:15-436436\",\"width\":720,\"draw\":[{\"x\":\"0.130556\",\"y\":\"0.182716\"},{\"x\":\"0.132107\",\"y\":\"0.183284\"},{\"x\":\"0.133658\",\"y\":\"0.183852\"},{\"x\":\"0.135209\",\"y\":\"0.184420\"},{\"x\":\"0.135956\",\"y\":\"0.184323\"},{\"x\":\"0.136890\",\"y\":\"0.184340\"},{\"x\":\"0.138011\",\"y\":\"0.184469\"},{\"x\":\"0.139321\",\"y\":\"0.184712\"},{\"x\":\"0.140817\",\"y\":\"0.185067\"},{\"x\":\"0.142501\",\"y\":\"0.185536\"},{\"x\":\"0.144373\",\"y\":\"0.186117\"},{\"x\":\"0.146432\",\"y\":\"0.186811\"},{\"x\":\"0.148678\",\"y\":\"0.187619\"},{\"x\":\"0.151877\",\"y\":\"0.188927\"},{\"x\":\"0.155445\",\"y\":\"0.190529\"},{\"x\":\"0.159382\",\"y\":\"0.192426\"},{\"x\":\"0.163688\",\"y\":\"0.194616\"},{\"x\":\"0.168362\",\"y\":\"0.197101\"},{\"x\":\"0.173406\",\"y\":\"0.199880\"},{\"x\":\"0.178819\",\"y\":\"0.202953\"},{\"x\":\"0.184600\",\"y\":\"0.206321\"},{\"x\":\"0.190751\",\"y\":\"0.209982\"},{\"x\":\"0.198364\",\"y\":\"0.214661\"},{\"x\":\"0.205187\",\"y\":\"0.218909\"},{\"x\":\"0.211220\",\"y\":\"0.222726\"},{\"x\":\"0.216463\",\"y\":\"0.226112\"},{\"x\":\"0.220917\",\"y\":\"0.229068\"},{\"x\":\"0.224581\",\"y\":\"0.231593\"},{\"x\":\"0.227455\",\"y\":\"0.233687\"},{\"x\":\"0.229540\",\"y\":\"0.235350\"},{\"x\":\"0.230834\",\"y\":\"0.236582\"},{\"x\":\"0.231035\",\"y\":\"0.237359\"},{\"x\":\"0.231214\",\"y\":\"0.238199\"},{\"x\":\"0.231372\",\"y\":\"0.239101\"},{\"x\":\"0.231509\",\"y\":\"0.240065\"},{\"x\":\"0.231625\",\"y\":\"0.241091\"},{\"x\":\"0.231720\",\"y\":\"0.242179\"},{\"x\":\"0.231794\",\"y\":\"0.243329\"},{\"x\":\"0.231846\",\"y\":\"0.244541\"},{\"x\":\"0.231878\",\"y\":\"0.245816\"},{\"x\":\"0.231858\",\"y\":\"0.247398\"},{\"x\":\"0.231794\",\"y\":\"0.248876\"},{\"x\":\"0.231686\",\"y\":\"0.250249\"},{\"x\":\"0.231533\",\"y\":\"0.251517\"},{\"x\":\"0.231336\",\"y\":\"0.252680\"},{\"x\":\"0.231096\",\"y\":\"0.253738\"},{\"x\":\"0.230811\",\"y\":\"0.254691\"},{\"x\":\"0.230481\",\"y\":\"0.255539\"},{\"x\":\"0.230108\",\"y\":\"0.256283\"}],\"page\":\"10\",\"type\":2,\"height\":405},\"docName\":\"原 语文必修四《苏武传》课件 PPT).pptx\",\"pageNum\":10,\"time\":648}]";

        // Sends the same payload through both draw entry points, one after the other, so both
        // paths can be compared on the same strokes.
        docEngine.doDraw(drawA);
    
        docEngine.doLiveDraw(drawA);
    }

    private void handleDocAnimation() {

        // Targets the same docId and pageNum 10 as the slider page item, with step 10. That
        // pairing lets this be tried right after that page has been shown.
        String animationData = "{\"docId\":\"FDF91F45266508B89C33DC5901307461\",\"docTotalPage\":0,\"pageNum\":10,\"step\":10,\"time\":659}";
        docEngine.doAnimation(animationData);

    }

    private void handleDocSliderPage() {

        // Page-change payload for page 10 of a 47-page document at 720 by 405 with mode 2. It
        // differs from handleDocPage's payload in mode, size and page, and both are sent through
        // doPageChange.
        String docPageChangeData = "{\"docId\":\"FDF91F45266508B89C33DC5901307461\",\"docName\":\"原 语文必修四《苏武传》课件 PPT).pptx\",\"docTotalPage\":47,\"drawShardCount\":0,\"height\":405,\"mode\":2,\"pageNum\":10,\"pageTitle\":\"\",\"serverTime\":0,\"time\":58,\"url\":\"http://media.example/image/2AADA9E147EB972E9C33DC5901307461/FDF91F45266508B89C33DC5901307461/0.jpg\",\"width\":720}";

        docEngine.doPageChange(docPageChangeData);
    }

    private void handleDocPage() {
        // Page-change payload for page 0 of a 42-page document at 1800 by 1013 with mode 0 and
        // drawShardCount 1. It goes through the same doPageChange call as the slider item.
        String docPageChangeData = "{\"docId\":\"697F87C39B33661C9C33DC5901307461\",\"docName\":\"JNI&NDK入门.pptx\",\"docTotalPage\":42,\"drawShardCount\":1,\"height\":1013,\"mode\":0,\"pageNum\":0,\"pageTitle\":\"JNI & NDK入门\",\"serverTime\":0,\"time\":0,\"url\":\"http://media.example/image/2AADA9E147EB972E9C33DC5901307461/697F87C39B33661C9C33DC5901307461/0.jpg\",\"width\":1800}";
        docEngine.doPageChange(docPageChangeData);

    }

    private void handleSwapDoc(boolean max) {

        // Builds the component only once, so the same instance and its DocView survive every later
        // swap. The engine created by prepare stays bound to that DocView.
        if (docComponent == null) {

            docComponent = new LiveDocComponent(getContext());

            // The params fill the parent and are centered; they are set on the component once and
            // kept across moves.
            LinearLayout.LayoutParams LayoutParams = new
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            LayoutParams.gravity = Gravity.CENTER;
            docComponent.setLayoutParams(LayoutParams);
        }

        // A View can have only one parent, and addView throws IllegalStateException when the child
        // is still attached elsewhere. So the component is detached first, whichever container
        // currently holds it.
        if (docComponent.getParent() != null) {
            ViewGroup par = (ViewGroup) docComponent.getParent();
            par.removeView(docComponent);
        }
        // Records the new placement before adding, so the next swap tap reads the correct state.
        if (max) {
            isMaxAttach = true;
            ELog.d(TAG, "doc_max  add LiveDocComponent");
            doc_max.addView(docComponent);
        } else {
            isMaxAttach = false;
            ELog.d(TAG, "doc_min  add LiveDocComponent");
            doc_min.addView(docComponent);
        }
    }

    /**
     * Depends on docComponent already existing, which initView guarantees by calling
     * handleSwapDoc(true). Each tap creates a new DocEngine and replaces the field, so the engine
     * from any earlier tap is no longer referenced here.
     */
    private void handlePrepared(int position, ItemData data) {

        int childCount = docComponent.getChildCount();
        DocView view = null;
        // Takes the first direct child that is a DocView. If no child matches, view stays null and
        // is passed to the DocEngine constructor as is.
        for (int i = 0; i < childCount; i++) {
            View childAt = docComponent.getChildAt(i);
            if (childAt instanceof DocView) {
                view = (DocView) childAt;
                break;
            }
        }
                docEngine= new DocEngine(view);
        // Prepares for the live scene with a page URL and the number 5. The callbacks below
        // capture position, so each one updates the prepare item's row in the list.
        docEngine.prepare(DWPlayScene.LIVE, "https://media.example/live/1.0.7/android/dp.html?displayMode=1"
                , 5, new IDocInitEvent() {
                    @Override
                    public void onInitSuccess() {

                        // Marks the prepare row as done and asks the adapter to redraw only that
                        // row instead of rebinding the whole list.
                        datas.get(position).isCheck = true;
                        adapter.notifyItemChanged(position);
                        // getContext() returns null once the fragment is detached, so the toast is
                        // skipped if loading finishes after the screen has closed.
                        if (getContext() != null) {
                            toastOnUiThread("WebView加载成功");
                        }
                    }

                    @Override
                    public void onDpLoadSuccess() {

                    }

                    @Override
                    public void onDpLoadFailed() {

                        // A load failure clears the row's checked mark, even if onInitSuccess had
                        // set it earlier.
                        datas.get(position).isCheck = false;
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onTimeOut() {
                        // A timeout clears the mark like a load failure, and it also shows a
                        // dialog when the fragment is still attached.
                        datas.get(position).isCheck = false;
                        adapter.notifyItemChanged(position);

                        if (getContext() != null) {
                            showDialog(getContext(), "WebView加载超时！请稍后重试");
                        }

                    }
                });
    }

    @Override
    protected void initView(View rootView) {
        // Calls the base setup first, then looks up both containers, because handleSwapDoc adds
        // the component into doc_max and needs that view to exist.
        super.initView(rootView);

        doc_max = rootView.findViewById(R.id.doc_max);
        doc_min = rootView.findViewById(R.id.doc_min);

        // Places the component into the large container at startup, so isMaxAttach starts true and
        // the first swap tap moves it to doc_min.
        handleSwapDoc(true);
    }

    /**
     * Has an empty body, so this item does nothing whether or not an engine exists, which matches
     * its place among the guard's exceptions.
     */
    private void handleHistoryMeta() {

    }


}
