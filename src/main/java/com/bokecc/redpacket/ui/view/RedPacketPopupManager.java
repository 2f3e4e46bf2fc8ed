/*
 * Holds one rank popup and one records popup reference, replacing each on every show. A show call
 * dismisses a popup of that kind if it is still showing, builds a fresh one, gives it a
 * half-transparent black backdrop, binds the data and shows it at the anchor. The dismiss calls
 * close the current popup of that kind only if it reports showing. Because the popups report
 * showing from show until dismissWithAnimation, these checks follow the manager's own calls.
 */
package com.bokecc.redpacket.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.redpacket.pojo.RedPacketBean;
import com.bokecc.redpacket.pojo.UserRecordBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class RedPacketPopupManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean popupPending;
    private RecordsPopup recordsPopup;
    private RankPopup rankPopup;

    public RedPacketPopupManager() {
        popupPending = false;
    }

    public void showRankPopup(RankListBean rankListBean, String userId, View anchor, Context context) {
        if (PatchProxy.proxy(new Object[]{rankListBean, userId, anchor, context}, this, changeQuickRedirect, false, 124, new Class[]{RankListBean.class, String.class, View.class, Context.class}, Void.TYPE).isSupported)
            return;

        // The old popup is dismissed before the field is overwritten, because after that this
        // manager no longer holds a reference to close it.
        if (rankPopup != null && rankPopup.isShowing()) {
            rankPopup.dismissWithAnimation();
        }
        rankPopup = new RankPopup(context);
        // Must come before bindRank, which fills the adapter that initAdapter creates.
        rankPopup.initAdapter(userId);
        // ARGB black with alpha 0x7F, about half opacity, used as the color outside the popup.
        rankPopup.setOutsideColor(Color.parseColor("#7F000000"));
        rankPopup.bindRank(rankListBean, userId);
        rankPopup.loadBackground(rankListBean.getBackgroundurl());
        rankPopup.show(anchor);
    }

    public void showRecordsPopup(UserRecordBean userRecordBean, View anchor, Context context) {
        if (PatchProxy.proxy(new Object[]{userRecordBean, anchor, context}, this, changeQuickRedirect, false, 125, new Class[]{UserRecordBean.class, View.class, Context.class}, Void.TYPE).isSupported)
            return;

        if (recordsPopup != null && recordsPopup.isShowing()) {
            recordsPopup.dismissWithAnimation();
        }
        // A new popup is built on every call, so no record list or header text carries over from
        // an earlier bean.
        recordsPopup = new RecordsPopup(context);
        recordsPopup.setOutsideColor(Color.parseColor("#7F000000"));
        recordsPopup.bindRecords(userRecordBean);
        recordsPopup.show(anchor);
    }

    public void dismissRecordsPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 126, new Class[0], Void.TYPE).isSupported)
            return;

        // A null reference means no records popup has been shown yet, so there is nothing to
        // close.
        if (recordsPopup != null && recordsPopup.isShowing()) {
            recordsPopup.dismissWithAnimation();
        }
    }

    public void dismissRankPopup(RedPacketBean redPacketBean) {
        if (PatchProxy.proxy(new Object[]{redPacketBean}, this, changeQuickRedirect, false, 127, new Class[]{RedPacketBean.class}, Void.TYPE).isSupported)
            return;

        // Closes the current rank popup only while it reports showing.
        if (rankPopup != null && rankPopup.isShowing()) {
            rankPopup.dismissWithAnimation();
        }
    }
}
