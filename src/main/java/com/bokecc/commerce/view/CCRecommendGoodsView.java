/*
 * Shows one recommended product as a card with price, struck-through original price, title and
 * rounded cover image, and forwards its events to a CommerceUiListener. Every constructor builds
 * the views and a CommerceManagerImpl whose callback renders goods through setUI. Callers call
 * initialize to set credentials and the UI listener, then show(goodsId) to ask the manager for
 * that product. When the price icon is tapped, the link comes either from the loaded goods'
 * platform links or from a getGoodsLink request answered in onGoodsLink. The fields goods and
 * goodsId tie the click handler to the last shown product.
 */
package com.bokecc.commerce.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bokecc.commerce.CommerceListener;
import com.bokecc.commerce.CommerceUiListener;
import com.bokecc.commerce.R;
import com.bokecc.commerce.impl.CommerceManagerImpl;
import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.common.utils.Tools;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CCRecommendGoodsView extends FrameLayout {
    private CommerceManagerImpl manager;
    private TextView priceView;
    private TextView linePriceView;
    private TextView nameView;
    /**
     * Starts empty, so a price-icon tap before show requests a link for "".
     */
    private String goodsId = "";
    private ImageView imageView;
    private CommerceUiListener listener;

    /**
     * Null until the first onCommerce callback; the price-icon handler branches on it.
     */
    private CCGoodsModel goods;

    private Context context;
    public CCRecommendGoodsView(Context context) {
        super(context);
        initView(context);
    }

    public CCRecommendGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CCRecommendGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 显示商品信息
     * @param goods
     */
    private void setUI(CCGoodsModel goods) {
        this.goods = goods ;
        priceView.setText("￥" + goods.getCurrentPrice());
        linePriceView.setText("￥" + goods.getOriginPrice());
        // ORs strike-through into the current flags so other paint flags set on the view survive.
        linePriceView.setPaintFlags(linePriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        nameView.setText(goods.getTitle());
        // Radius 5 is in dp and converted to pixels inside RoundedCornersTransform.
        Glide.with(context).load(goods.getCover()).transform(new RoundedCornersTransform(context,5)).into(imageView);
    }

    /**
     * 初始化方法
     *
     * @param appId 应用id
     * @param appKey 密钥
     * @param userId 用户ID
     * @param token token
     * @param sdkType token的类型
     */
    public void initialize(String appId, String appKey, String userId, String token,String sdkType,CommerceUiListener listener) {
        // The listener gets close, goods-info, product-link and push events; until this runs those
        // events are dropped.
        this.listener = listener;
        manager.setToken(appId, appKey, userId, token,sdkType,true);
    }

    public void release() {
        if(manager != null){
            manager.release();
        }
    }

    public void show(String goodsId) {
        // Stored so that a later price-icon tap can request the link for this product.
        this.goodsId = goodsId;
        if(manager != null){
            manager.getGoods(goodsId);
        }
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_commerce_recommend_goods, this, true);
        // 关闭推荐商品
        findViewById(R.id.commerce_recommend_goods_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClose();
                }
            }
        });
        priceView = (TextView) findViewById(R.id.commerce_recommend_goods_price);
        linePriceView = (TextView) findViewById(R.id.commerce_recommend_goods_line_price);
        // setFlags replaces the paint's whole flag set with strike-through alone, unlike the OR in
        // setUI.
        linePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        nameView = (TextView) findViewById(R.id.commerce_recommend_goods_name);
        imageView = (ImageView) findViewById(R.id.commerce_recommend_goods_img);

        findViewById(R.id.commerce_recommend_goods_price_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(goods != null){
                    if(listener != null){
                        listener.onGoodsInfo(goods);
                    }

                    // Link type 1 means the URL is picked locally from platform links; any other
                    // type asks the manager.
                    if(goods.getLinkType() == 1){
                        ArrayList<CCGoodsModel.PlatformLinkDTO> platformLink = goods.getPlatformLink();
                        String url = "";
                        if (platformLink != null && platformLink.size() > 0) {
                            // The loop never breaks, so the last terminal-2 entry with a non-null
                            // link wins, e.g. [terminal 2 "a", terminal 1 "b", terminal 2 "c"]
                            // gives "c".
                            for (int j = 0; j < platformLink.size(); j++) {
                                CCGoodsModel.PlatformLinkDTO p = platformLink.get(j);
                                if (p != null && 2 == p.getTerminal()) {
                                    if(p.getLink() != null){
                                        url = p.getLink();
                                    }
                                }
                            }
                        }

                        // No matching link leaves url empty and the tap ends without notifying the
                        // listener.
                        if(TextUtils.isEmpty(url)){
                            return;
                        }
                        if(listener != null){
                            listener.onProductLink(url);
                        }

                    }else{
                        // The result arrives asynchronously in onGoodsLink below.
                        manager.getGoodsLink(1,goodsId);
                    }
                }else {
                    manager.getGoodsLink(1,goodsId);
                }
            }
        });


        // Created after the views are bound, since its callbacks write into them.
        manager = new CommerceManagerImpl();
        manager.init(new CommerceListener() {
            @Override
            public void onInitSuccess(List<CCGoodsModel> ccGoodsModelList) {

            }

            @Override
            public void onInitFailure() {

            }

            @Override
            public void onCommerceList(int total, List<CCGoodsModel> ccGoodsModelList) {

            }

            @Override
            public void onCommerce(CCGoodsModel ccGoodsModel) {
                // Stores the model as the current goods and refreshes every view.
                setUI(ccGoodsModel);
            }

            @Override
            public void onFail(String s) {
                Tools.showToast(s);
            }

            @Override
            public void onCommercePushDel(long s) {
                // A push deletion closes the card the same way as the close button.
                if(listener != null){
                    listener.onClose();
                }
            }

            @Override
            public void onCommercePush(long s) {
                if(listener != null){
                    // The push id is passed on as its decimal string.
                    listener.onCommercePush(s+"");
                }
            }

            @Override
            public void onConnectFailure() {
                Tools.showToast("消息通道连接失败！");
            }

            @Override
            public void onGoodsLink(String s) {
                if(listener != null){
                    listener.onProductLink(s);
                }
            }
        });




    }











}
