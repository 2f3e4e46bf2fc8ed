/*
 * Shows one user's red-packet record popup: avatar, nickname, total amount, record count and a
 * list of individual records. initView builds the list with an empty RecordAdapter and wires the
 * close button. bindRecords then pushes a UserRecordBean into that adapter and into the header
 * views. An anchored flag, set by show and cleared by dismissWithAnimation, makes isShowing return
 * true in between. Each method defers first to PatchProxy.
 */
package com.bokecc.redpacket.ui.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.redpacket.R;
import com.bokecc.redpacket.pojo.UserRecordBean;
import com.bokecc.redpacket.ui.util.AnimationFactory;
import com.bokecc.redpacket.ui.util.MoneyFormatter;
import com.bokecc.redpacket.ui.view.adapter.RecordAdapter;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RecordsPopup extends BasePopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recordList;
    private RecordAdapter recordAdapter;
    private ImageView closeButton;
    private ImageView userIcon;
    private TextView nicknameText;
    private TextView priceText;
    private TextView countText;

    public RecordsPopup(Context context) {
        super(context);
    }

    public void bindRecords(UserRecordBean userRecordBean) {
        if (PatchProxy.proxy(new Object[]{userRecordBean}, this, changeQuickRedirect, false, 157, new Class[]{UserRecordBean.class}, Void.TYPE).isSupported)
            return;

        // A null bean leaves every view and the adapter as they were.
        if (userRecordBean == null)
            return;

        // The adapter exists only after initView. Without it, the records are skipped but the
        // header is still filled.
        if (recordAdapter != null) {
            recordAdapter.setRecords(userRecordBean.getRecords());
        }

        // If the avatar fails to load, the bundled default icon is shown instead.
        Glide.with(context)
                .load(userRecordBean.getHeardUrl())
                .error(R.drawable.red_packet_default_icon)
                .into(userIcon);
        if (userRecordBean.getUserName()!= null) {
            nicknameText.setText(userRecordBean.getUserName());
        }
        // The total arrives as a string and is parsed as an int before formatting. Text that is
        // not a whole number, such as "12.5", throws inside the try, and the price text keeps its
        // previous value.
        if (userRecordBean.getTotalPrice() != null) {
            try {
                priceText.setText(MoneyFormatter.formatMoney(Integer.parseInt(userRecordBean.getTotalPrice())));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The count is shown as the plain string form of getTotal, with no unit or formatting.
        countText.setText(userRecordBean.getTotal() + "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_redpacket_records_interactive;
    }

    @Override
    public Animation getShowAnimation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 158, new Class[0], Animation.class);
        if (result.isSupported)
            return (Animation) result.result;

        return AnimationFactory.getScaleInAnimation();
    }

    @Override
    public Animation getDismissAnimation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 159, new Class[0], Animation.class);
        if (result.isSupported)
            return (Animation) result.result;

        return AnimationFactory.getScaleOutAnimation();
    }

    /**
     * Set by show and cleared by dismissWithAnimation; while true, isShowing answers true without
     * asking the base window.
     */
    private boolean anchored = false;

    @Override
    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 160, new Class[0], Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;

        if (anchored) {
            return true;
        } else {
            return super.isShowing();
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 156, new Class[0], Void.TYPE).isSupported)
            return;

        recordList = (RecyclerView) findViewById(R.id.rv_record_list);
        // A vertical, non-reversed list, so the records appear top to bottom in adapter order.
        recordList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Starts empty so the list can be attached before any data arrives; bindRecords later
        // replaces the records.
        recordAdapter = new RecordAdapter(context, new ArrayList<>());
        recordList.setAdapter(recordAdapter);
        nicknameText = (TextView) findViewById(R.id.tv_records_nickname);

        userIcon = (ImageView) findViewById(R.id.iv_records_user_icon);
        priceText = (TextView) findViewById(R.id.tv_user_price);
        countText = (TextView) findViewById(R.id.tv_user_count);

        closeButton = (ImageView) findViewById(R.id.iv_record_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 163, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;

                // Dismisses only while isShowing is true, so a tap after the popup has been
                // dismissed does nothing.
                if (isShowing())
                    dismissWithAnimation();
            }
        });
    }

    @Override
    public void show(View anchor) {
        if (PatchProxy.proxy(new Object[]{anchor}, this, changeQuickRedirect, false, 161, new Class[]{View.class}, Void.TYPE).isSupported)
            return;

        super.show(anchor);
        anchored = true;
    }

    @Override
    public void dismissWithAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 162, new Class[0], Void.TYPE).isSupported)
            return;

        super.dismissWithAnimation();
        anchored = false;
    }
}
