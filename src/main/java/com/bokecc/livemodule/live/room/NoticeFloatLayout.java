/*
 * A dismissible floating notice bar: it inflates its own layout, displays the notice text it is
 * given, and when the close icon is tapped it hides itself and asks a registered listener to show
 * a tip.
 */
package com.bokecc.livemodule.live.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.dwlivedemo.R;
import com.bokecc.livemodule.view.BaseRelativeLayout;

public class NoticeFloatLayout extends BaseRelativeLayout {

    private TextView tvNoticeFloatContent;
    private ImageView ivNoticeFloatClose;

    /**
     * Optional; when null, tapping close only hides the bar.
     */
    private OnNoticeFloatListener noticeFloatListener;

    public NoticeFloatLayout(Context context) {
        super(context);
    }

    public NoticeFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeFloatLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        // Inflating with this as the root attaches the layout's views directly to this layout, so
        // the lookups below search them here.
        View floatView = View.inflate(getContext(), R.layout.layout_live_notice_float, this);
        tvNoticeFloatContent = (TextView) floatView.findViewById(R.id.tv_notice_float_content);
        ivNoticeFloatClose = (ImageView) floatView.findViewById(R.id.iv_notice_float_close);

        ivNoticeFloatClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before notifying, so the listener already sees the bar gone.
                setVisibility(GONE);
                showNoticeOpenTips();
            }
        });
    }

    private void showNoticeOpenTips() {
        if (noticeFloatListener != null) {
            noticeFloatListener.onShowTips();
        }
    }

    /**
     * Relies on initViews having run, since the text view is only assigned there.
     */
    public void setNotice(String notice) {
        tvNoticeFloatContent.setText(notice);
    }

    public void setNoticeFloatListener(OnNoticeFloatListener noticeFloatListener) {
        this.noticeFloatListener = noticeFloatListener;
    }

    /**
     * Called back only after the user closes the notice.
     */
    public static interface OnNoticeFloatListener {
        void onShowTips();
    }

}
