/*
 * Builds a real Activity under Robolectric, hosts a CCGoodsListView in it and initializes the view
 * for room1 with a listener that records its callbacks. The test waits for the RecyclerView to
 * show two goods and checks the count label and the first name. It then taps the first item's buy
 * button and expects the goods-info callback followed by the product-link callback. waitFor idles
 * the main looper between checks so that work posted there runs while the test thread polls.
 */
package com.bokecc.commerce.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.commerce.CommerceUiListener;
import com.bokecc.commerce.R;
import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.common.application.ApplicationData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CCGoodsListViewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Polls for up to 15 s, idling the main looper each round. The final assert reports a timeout
     * if the condition still fails.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void theGoodsListShowsTheRoomsProductsAndATapAsksForTheLink() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shared ApplicationData is set up with this activity before the view is created and
        // initialized.
        ApplicationData.getInstance().init(activity, false);
        CCGoodsListView view = new CCGoodsListView(activity);
        activity.setContentView(view);
        List<String> events = new ArrayList<>();
        view.initialize("it-room1-u1", "acc1", "room1", "u1", "Alice", new CommerceUiListener() {
            public void onGoodsInfo(CCGoodsModel model) { events.add("goods " + model.getId()); }
            public void onCommercePush(String action) { }
            public void onProductLink(String link) { events.add("link " + link); }
            public void onClose() { }
        });
        RecyclerView list = view.findViewById(R.id.commerce_recommend_goods_list_rv);
        // The assertions below read the first child directly, so both rows must exist before they
        // run.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("2", ((TextView) view.findViewById(R.id.commerce_recommend_goods_list_num)).getText().toString());
        assertEquals("Notebook", ((TextView) list.getChildAt(0).findViewById(R.id.commerce_recommend_goods_list_adapter_name)).getText().toString());

        // The click runs on the test thread. The callbacks it triggers are then collected by
        // idling the main looper in waitFor.
        list.getChildAt(0).findViewById(R.id.commerce_recommend_goods_list_adapter_btn_bug).performClick();
        waitFor(() -> events.size() == 2);
        // Order matters here: the goods info for item 501 must be reported before its link.
        assertEquals("[goods 501, link https://shop.example/p/501]", events.toString());
    }
}
