/*
 * Binds a list of CCGoodsModel items to rows inflated from a single layout. onCreateViewHolder
 * inflates a row and GoodsViewHolder looks up its child views. onBindViewHolder then fills each
 * row from the model at that position: the cover image, the texts, up to three tags, the button
 * style, the push tip animation and the load-more footer. setGoods swaps the shared list and
 * rebinds all rows, and button clicks go to the listener given to setGoodsClickListener. Most
 * methods first call PatchProxy.proxy and return at once, with its result where they have one,
 * when isSupported is true.
 */
package com.bokecc.commerce.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.commerce.R;
import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.commerce.view.RoundedCornersTransform;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RecommendGoodsAdapter extends RecyclerView.Adapter<RecommendGoodsAdapter.GoodsViewHolder> {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Kept by reference, not copied. getItemCount calls size() on it directly, so it must be
   * non-null before the RecyclerView asks for items.
   */
  private List<CCGoodsModel> goods;
  private Context context;
  /**
   * May stay null, in which case button clicks do nothing.
   */
  private GoodsClickListener<CCGoodsModel> clickListener;

  public RecommendGoodsAdapter(Context context,List<CCGoodsModel> goods) {
    this.context  = context;
    this.goods = goods;
  }

  @Override
  public int getItemCount() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 99, new Class[]{}, Integer.TYPE);
    if (result.isSupported) {
      return ((Integer) result.result).intValue();
    }

    return goods.size();
  }

  @Override
  public void onBindViewHolder(GoodsViewHolder holder, final int position) {

    if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 98, new Class[]{GoodsViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    // Any exception stops the rest of this bind and is only printed, so views not yet set keep
    // what they showed before, possibly from another item.
    try {

      CCGoodsModel goodsModel = goods.get(position);
      // A null entry returns early and leaves the holder's previous content in place.
      if (goodsModel == null) {
        return;
      }

      // Glide loads the cover asynchronously, and RoundedCornersTransform is built with 5 as its
      // argument.
      Glide.with(context)
              .load(goodsModel.getCover())
              .transform(new RoundedCornersTransform(context, 5))
              .into(holder.cover);

      holder.name.setText(goodsModel.getTitle());

      // A null or empty description hides the details view. setText still runs afterwards, so a
      // reused holder drops its old text.
      if (null != goodsModel.getDesc() && goodsModel.getDesc().length() != 0) {
        holder.details.setVisibility(View.VISIBLE);
      } else {
        holder.details.setVisibility(View.GONE);
      }
      holder.details.setText(goodsModel.getDesc());

      // 当前售价
      holder.price.setText(goodsModel.getCurrentPrice());

      // 原价
      holder.linePrice.setText("￥"+goodsModel.getOriginPrice());
      // OR-ing in the strike-through flag keeps the other paint flags, and repeating it on a
      // reused view changes nothing.
      holder.linePrice.setPaintFlags(holder.linePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

      // 推荐分值
      holder.tipText.setText(""+ goodsModel.getScore());

      // 标签
      String[] tags = goodsModel.getTag();
      // All three tag views are hidden first so a reused holder shows no stale tags. INVISIBLE
      // keeps their space in the layout.
      holder.tag1.setVisibility(View.INVISIBLE);
      holder.tag2.setVisibility(View.INVISIBLE);
      holder.tag3.setVisibility(View.INVISIBLE);
      if (tags != null) {
        // Only indices 0 to 2 are shown. For example, a five-element array fills tag1 to tag3 and
        // ignores the last two, and an empty array leaves all three hidden.
        for (int i = 0; i < tags.length; i++) {
          if (i == 0) {
            holder.tag1.setText(tags[i]);
            holder.tag1.setVisibility(View.VISIBLE);
          }
          if (i == 1) {
            holder.tag2.setText(tags[i]);
            holder.tag2.setVisibility(View.VISIBLE);
          }
          if (i == 2) {
            holder.tag3.setText(tags[i]);
            holder.tag3.setVisibility(View.VISIBLE);
          }
        }
      }

      // 按钮文本
      holder.button.setBackground(context.getResources().getDrawable(R.drawable.commerce_recommend_goods_list_adapter_btn_bg));
      // The enabled background and white text are set again on every bind, because a recycled
      // holder may still carry the grey disabled look set below.
      holder.button.setText(goodsModel.getButton());
      holder.button.setTextColor(Color.parseColor("#FFFFFF"));

      // 按钮点击
      // linkType = 1 时从 platformLink 取链接，无链接则按钮置灰
      if (goodsModel.getLinkType() == 1) {
        // The last non-null link whose terminal equals 2 wins. For example, entries with terminals
        // 1, 2, 2 yield the third entry's link. If none match, link stays empty and the button is
        // greyed.
        String link = "";
        ArrayList<CCGoodsModel.PlatformLinkDTO> platformLink = goodsModel.getPlatformLink();
        if (platformLink != null && platformLink.size() > 0) {
          for (int i = 0; i < platformLink.size(); i++) {
            CCGoodsModel.PlatformLinkDTO dto = platformLink.get(i);
            if (dto != null && 2 == dto.getTerminal() && dto.getLink() != null) {
              link = dto.getLink();
            }
          }
        }
        // Only the look changes here. The click listener below is still attached, so clicks are
        // forwarded even when no link was found.
        if (TextUtils.isEmpty(link)) {
          holder.button.setBackground(context.getResources().getDrawable(R.drawable.commerce_recommend_goods_list_adapter_btn_bg_disable));
          holder.button.setTextColor(Color.parseColor("#AAAAAA"));
        }
      }
      // Each bind sets a new listener, replacing the one from the item this holder showed before.
      // It captures position and goodsModel as they were at bind time.
      holder.button.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {

          if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 101, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
          }
          // clickListener is read when the click happens, so a listener set after binding still
          // receives clicks.
          if (clickListener != null) {
            clickListener.onGoodsClick(position, goodsModel);
          }
        }
      });

      // Tip
      if (goodsModel.getPush() == 1) {
        // A push value of 1 shows the tip row and starts its frame animation. Any other value
        // hides the row.
        holder.tipLayout.setVisibility(View.VISIBLE);
        // The cast needs the resource to load as an AnimationDrawable. Otherwise it throws, and
        // the outer catch ends this bind.
        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.commerce_recommend_goods_list_adapter_gif);
        holder.tipIcon.setBackground(animationDrawable);
        animationDrawable.start();
      } else {
        holder.tipLayout.setVisibility(View.GONE);
      }

      // 底部加载更多动画
      if (goodsModel.getLoadMoreStatus() == 1) { //loading more
        holder.loadMoreLayout.setVisibility(View.VISIBLE);
        holder.loadMoreText.setVisibility(View.GONE);
        holder.loadMoreProgress.setVisibility(View.VISIBLE);
      } else if (goodsModel.getLoadMoreStatus() == 2) { // loading end
        holder.loadMoreLayout.setVisibility(View.VISIBLE);
        holder.loadMoreText.setVisibility(View.VISIBLE);
        holder.loadMoreProgress.setVisibility(View.GONE);
      } else {
        holder.loadMoreLayout.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 97, new Class[]{ViewGroup.class, Integer.TYPE}, GoodsViewHolder.class);
    if (result.isSupported) {
      return (GoodsViewHolder) result.result;
    }

    // Passing false leaves attaching the row to RecyclerView. The parent is used only to supply
    // layout params.
    View view = LayoutInflater.from(context).inflate(R.layout.layout_commerce_recommend_goods_list_adapter, parent, false);
    return new GoodsViewHolder(view);
  }

  public void setGoods(List<CCGoodsModel> goodsModels) {

    if (PatchProxy.proxy(new Object[]{goodsModels}, this, changeQuickRedirect, false, 100, new Class[]{List.class}, Void.TYPE).isSupported) {
      return;
    }
    // Replaces the list by reference and rebinds every row, since no range or item change is
    // reported.
    this.goods = goodsModels;
    notifyDataSetChanged();
  }


  public void setGoodsClickListener(GoodsClickListener<CCGoodsModel> listener) {
    this.clickListener = listener;
  }

  /**
   * Looks up every child view once, when the holder is created, so binding can set them directly
   * without searching the row.
   */
  final class GoodsViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView cover;
    private LinearLayout tipLayout;
    private ImageView tipIcon;
    private TextView tipText;
    private TextView name;
    private TextView details;
    private TextView tag1, tag2, tag3;
    private TextView button;

    private TextView price;
    private TextView linePrice;

    private LinearLayout loadMoreLayout;
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;


    GoodsViewHolder(View view) {
      super(view);
      cover = view.findViewById(R.id.commerce_recommend_goods_list_adapter_img);

      tipLayout = view.findViewById(R.id.commerce_recommend_goods_list_adapter_tip_ll2);
      tipIcon = view.findViewById(R.id.commerce_recommend_goods_list_adapter_tip_iv);
      tipText = view.findViewById(R.id.commerce_recommend_goods_list_adapter_tip_tv);

      name = view.findViewById(R.id.commerce_recommend_goods_list_adapter_name);

      details = view.findViewById(R.id.commerce_recommend_goods_list_adapter_details);

      tag1 = view.findViewById(R.id.commerce_recommend_goods_list_adapter_tag1);
      tag2 = view.findViewById(R.id.commerce_recommend_goods_list_adapter_tag2);
      tag3 = view.findViewById(R.id.commerce_recommend_goods_list_adapter_tag3);

      button = view.findViewById(R.id.commerce_recommend_goods_list_adapter_btn_bug);

      price = view.findViewById(R.id.commerce_recommend_goods_list_adapter_price);
      linePrice = view.findViewById(R.id.commerce_recommend_goods_list_adapter_line_price);

      loadMoreLayout = view.findViewById(R.id.loadMore_ll);
      loadMoreText = view.findViewById(R.id.loadMore_tv);
      loadMoreProgress = view.findViewById(R.id.loadMore_pb);

    }
  }

}
