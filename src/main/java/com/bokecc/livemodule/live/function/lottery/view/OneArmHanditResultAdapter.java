/*
 * Feeds the draw-result grid with winners. getView inflates a row only when no recycled view is
 * given, loads the winner's avatar through ImageLoader and sets the name. The list is kept as
 * passed and read directly by getCount, so it must not be null.
 */
package com.bokecc.livemodule.live.function.lottery.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.dwlivedemo.R;
import com.bokecc.livemodule.utils.ImageLoader;
import com.bokecc.sdk.mobile.live.pojo.LotteryUserInfo;

import java.util.List;

/**
 * The winners of a draw in the result popup's grid: each one's avatar and name.
 */
public class OneArmHanditResultAdapter extends BaseAdapter {
    private final Context context;
    private final List<LotteryUserInfo> userInfos;

    public OneArmHanditResultAdapter(Context context, List<LotteryUserInfo> userInfos) {
        this.context = context;
        this.userInfos = userInfos;
    }

    @Override
    public int getCount() {
        return userInfos.size();
    }

    @Override
    public LotteryUserInfo getItem(int position) {
        return userInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the grid offers one. The child views are looked up again on each
        // call, since no holder is stored.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_one_arm_handit_result_item, parent, false);
        }
        LotteryUserInfo userInfo = getItem(position);
        // The application context keeps Glide from tying the load to an activity. The default head
        // serves as both placeholder and error image, so an empty or failing avatar URL still
        // shows it.
        ImageLoader.loadIntoImageView(context.getApplicationContext(), userInfo.getUserAvatar(),
                (ImageView) convertView.findViewById(R.id.user_image), R.drawable.head_view_publisher,
                R.drawable.head_view_publisher);
        ((TextView) convertView.findViewById(R.id.userName)).setText(userInfo.getUserName());
        return convertView;
    }
}
