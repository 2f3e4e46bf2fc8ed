/*
 * A LinearLayout panel that shows recommended goods, loads them page by page through
 * CommerceManagerImpl, and reports user actions to a CommerceUiListener. initViews inflates the
 * layout and wires the close and refresh buttons, item clicks and pull refresh or load-more. It
 * then creates the manager with a CommerceListener that feeds results back into the views.
 * initialize must follow construction to set the listener and token and start the first load;
 * flushList does nothing before it, and release frees the manager. Most methods first consult
 * PatchProxy and skip their body when it reports the call as supported.
 */
package com.bokecc.commerce.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.commerce.CommerceListener;
import com.bokecc.commerce.CommerceUiListener;
import com.bokecc.commerce.R;
import com.bokecc.commerce.impl.CommerceManagerImpl;
import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.commerce.view.adapter.GoodsClickListener;
import com.bokecc.commerce.view.adapter.RecommendGoodsAdapter;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取商品推荐列表
 */
public class CCGoodsListView extends LinearLayout {

	public static ChangeQuickRedirect changeQuickRedirect;
	private CommerceUiListener uiListener;
	private TextView numText;
	private LinearLayout emptyLayout;
	private CenterRecyclerView recyclerView;
	private RecommendGoodsAdapter adapter;
	private CommerceManagerImpl manager;
	/**
	 * Refers to the list last delivered by onCommerceList. The adapter starts with the initial
	 * empty list and gets later lists through setGoods.
	 */
	private List<CCGoodsModel> goodsList = new ArrayList<>();

	public CCGoodsListView(Context context) {
		super(context);
		initViews(context);
	}

	public CCGoodsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CCGoodsListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	/**
	 * 刷新列表数据
	 */
	public void flushList(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// uiListener is assigned only in initialize, so this guard stops reloads before the panel
		// has been initialized.
		if(uiListener == null){
			return;
		}
		// Passes true, as onRefresh does, while onLoadMore passes false.
		manager.getGoodsList(true);
		recyclerView.setRefreshing(true);
	}

	/**
	 * 初始化用户信息
	 * @param customerId
	 * @param customerQQ
	 * @param customerUserId
	 * @param customerName
	 * @param customerClass
	 */
	public void initialize(String customerId, String customerQQ,
						   String customerUserId, String customerName, String customerClass, CommerceUiListener listener){
		if (PatchProxy.proxy(new Object[]{customerId, customerQQ, customerUserId, customerName, customerClass, listener}, this, changeQuickRedirect, false, 38, new Class[]{String.class, String.class, String.class, String.class, String.class, CommerceUiListener.class}, Void.TYPE).isSupported) {
			return;
		}
		uiListener = listener;
		// The token is set before the first list request below is issued.
		manager.setToken(customerId, customerQQ, customerUserId, customerName, customerClass, false);
		manager.getGoodsList(true);
		recyclerView.setRefreshing(true);
	}

	/**
	 * 释放资源
	 */
	public void release(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// manager stays null when PatchProxy skipped the body of initViews.
		if(manager != null){
            manager.release();
		}
	}

	private void initViews(Context context){
		if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 37, new Class[]{Context.class}, Void.TYPE).isSupported) {
			return;
		}
		// With attachToRoot set to true, the layout's views become children of this panel, so the
		// findViewById calls below resolve against it.
		LayoutInflater.from(context).inflate(R.layout.layout_commerce_recommend_goods_list, this, true);

		/**
		 * 关闭按钮
		 */
		findViewById(R.id.commerce_recommend_goods_list_close).setOnClickListener(new OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 41, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				if(uiListener != null){
					uiListener.onClose();
				}
			}
		});

		/**
		 * 刷新按钮
		 */
		findViewById(R.id.commerce_recommend_goods_list_flush).setOnClickListener(new OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				recyclerView.setRefreshing(true);
                manager.getGoodsList(true);
			}
		});

		numText = (TextView) findViewById(R.id.commerce_recommend_goods_list_num);
		emptyLayout = (LinearLayout) findViewById(R.id.commerce_recommend_goods_list_ll);

		/**
		 * 列表控件
		 */
		adapter = new RecommendGoodsAdapter(context, goodsList);
		adapter.setGoodsClickListener(new GoodsClickListener<CCGoodsModel>() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onGoodsClick(int position, CCGoodsModel goodsModel) {
				if (PatchProxy.proxy(new Object[]{new Integer(position), goodsModel}, this, changeQuickRedirect, false, 43, new Class[]{Integer.TYPE, CCGoodsModel.class}, Void.TYPE).isSupported) {
					return;
				}
				int linkType = goodsModel.getLinkType();
				if(uiListener != null){
					// onGoodsInfo is reported for every click, before any link is resolved.
					uiListener.onGoodsInfo(goodsModel);
				}
				if(linkType == 1){
					ArrayList<CCGoodsModel.PlatformLinkDTO> linkList = goodsModel.getPlatformLink();
					String productLink = "";
					// Scans every link and keeps the last non-null one whose terminal is 2. For
					// terminals 1, 2, 2, the third link wins. If no link matches, productLink
					// stays empty and no link callback is made.
					if(linkList != null && linkList.size() > 0){
						for(int i=0; i<linkList.size(); i++){
							CCGoodsModel.PlatformLinkDTO linkDTO = linkList.get(i);
							if(linkDTO != null && 2 == linkDTO.getTerminal()){
								if(linkDTO.getLink() != null){
									productLink = linkDTO.getLink();
								}
							}
						}
					}
					if(!TextUtils.isEmpty(productLink)){
						if(uiListener != null){
							uiListener.onProductLink(productLink);
						}
					}
				} else {
					// Any linkType other than 1 asks the manager for the link with 0 and the goods
					// id as text; for example, id 42 is sent as "42".
					manager.getGoodsLink(0, "" + goodsModel.getId());
				}

			}
		});
		recyclerView = (CenterRecyclerView) findViewById(R.id.commerce_recommend_goods_list_rv);
		recyclerView.setUp();
		recyclerView.setAdapter(adapter);
		recyclerView.setOnPullLoadMoreListener(new CenterRecyclerView.PullLoadMoreListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onLoadMore() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45, new Class[0], Void.TYPE).isSupported) {
					return;
				}
                manager.getGoodsList(false);
			}

			@Override
			public void onRefresh() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44, new Class[0], Void.TYPE).isSupported) {
					return;
				}
                manager.getGoodsList(true);
			}
		});

		// The manager is created last, after numText, emptyLayout, recyclerView and adapter are
		// assigned, because its callbacks use all of them.
		manager = new CommerceManagerImpl();
		manager.init(new CommerceListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onCommerce(CCGoodsModel liveGoodsModel) {
			}

			@Override
			public void onCommerceList(int totalCount, List<CCGoodsModel> list) {
				if (PatchProxy.proxy(new Object[]{new Integer(totalCount), list}, this, changeQuickRedirect, false, 46, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
					return;
				}
				// Shows the total reported by the server, not the size of the delivered list.
				numText.setText("" + totalCount);
				if(totalCount > 0){
					emptyLayout.setVisibility(GONE);
				} else {
					emptyLayout.setVisibility(VISIBLE);
				}
                // The field now refers to the delivered list. Every item's marker is reset to 0,
                // so only the last item carries a load-more state.
                goodsList = list;
				if(goodsList != null && goodsList.size() > 0){
					for(int i=0; i<goodsList.size(); i++){
						goodsList.get(i).setLoadMoreStatus(0);
					}
					CCGoodsModel lastModel = goodsList.get(goodsList.size() - 1);
					// With totalCount 25, a 20-item list marks the last item 1 (load more), while
					// a 25-item list marks it 2 (no more data). An empty or null list marks
					// nothing.
					if(goodsList.size() >= totalCount){
						lastModel.setLoadMoreStatus(2);
					} else {
						lastModel.setLoadMoreStatus(1);
					}
				}
				adapter.setGoods(goodsList);
				// Ends the refresh indicator started by initialize, flushList or the refresh
				// button.
				recyclerView.setRefreshing(false);
			}

			@Override
			public void onGoodsLink(String link) {
				if (PatchProxy.proxy(new Object[]{link}, this, changeQuickRedirect, false, 47, new Class[]{String.class}, Void.TYPE).isSupported) {
					return;
				}
				if(uiListener != null){
					uiListener.onProductLink(link);
				}
			}

			@Override
			public void onCommercePush(long goodsId) {
				if (PatchProxy.proxy(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, 49, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				if(uiListener != null){
					uiListener.onCommercePush(goodsId + "");
				}
			}

			@Override
			public void onCommercePushDel(long goodsId) {
				if (PatchProxy.proxy(new Object[]{new Long(goodsId)}, this, changeQuickRedirect, false, 50, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				// When a pushed item is removed, the panel is closed through onClose.
				if(uiListener != null){
					uiListener.onClose();
				}
			}

			@Override
			public void onInitFailure() {

			}

			@Override
			public void onInitSuccess(List<CCGoodsModel> list) {

			}

			@Override
			public void onConnectFailure() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				// View.post queues the toast on the view's message queue, so it runs on the UI
				// thread.
				post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;
					@Override
					public void run() {
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53, new Class[0], Void.TYPE).isSupported) {
							return;
						}
						Tools.showToast("消息通道连接失败！");
					}
				});
			}

			@Override
			public void onFail(final String message) {
				if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 48, new Class[]{String.class}, Void.TYPE).isSupported) {
					return;
				}
				// The refresh indicator is stopped before the failure message is shown.
				recyclerView.setRefreshing(false);
				post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;
					@Override
					public void run() {
						if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52, new Class[0], Void.TYPE).isSupported) {
							return;
						}
						Tools.showToast(message);
					}
				});
			}
		});
	}

}
