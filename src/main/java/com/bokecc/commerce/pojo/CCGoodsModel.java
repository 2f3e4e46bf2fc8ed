/*
 * Holds one recommended goods item read from JSON, plus a load-more marker that only the UI sets.
 * The constructor reads each field with the opt accessors, splits the comma-separated tag string,
 * and builds PlatformLinkDTO entries from the platformLink array. The price getters turn the
 * stored fen into yuan text through fenToYuan. getCurrentPrice, getOriginPrice, fenToYuan and
 * PlatformLinkDTO.toString each ask PatchProxy first and return its result when it is marked
 * supported.
 */
package com.bokecc.commerce.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐商品实体
 */
public class CCGoodsModel {

	public static ChangeQuickRedirect changeQuickRedirect;
	private long id; //商品id
	private String cover; //封面
	private String title; //标题
	private String desc; //描述
	/**
	 * Stays null when "tag" is missing or empty; for example "new,hot" becomes {"new", "hot"}.
	 */
	private String[] tag;
	private int currentPrice; //售价，（这是分）
	private int originPrice; //原价，（这是分）
	private String button; //按钮文案
	private int top;
	private int push;
	private int score;
	/**
	 * Read only when the key is present; otherwise it stays 0, which the list view handles by
	 * requesting the link.
	 */
	private int linkType; //1:使用 platformLink 中的链接；其它:需请求获取链接
	/**
	 * Null when the "platformLink" key is absent, and an empty list when the value is not an array
	 * or has no elements.
	 */
	private ArrayList<PlatformLinkDTO> platformLink; //购买链接

	/**
	 * Never read from JSON; CCGoodsListView resets it on every item and then marks the last item
	 * of each delivered list.
	 */
	private int loadMoreStatus = 0; //0:正常状态；1:加载更多；2:没有更多数据了

	public CCGoodsModel(JSONObject jsonObject) {
		try{
			id = jsonObject.optLong("id");
			cover = jsonObject.optString("cover");
            title = jsonObject.optString("title");
            desc = jsonObject.optString("desc");
			String tagStr = jsonObject.optString("tag");
			if(tagStr != null && tagStr.length() > 0){
				tag = tagStr.split(",");
			}
            currentPrice = jsonObject.optInt("currentPrice");
            originPrice = jsonObject.optInt("originPrice");
            button = jsonObject.optString("button");
            top = jsonObject.optInt("top");
            push = jsonObject.optInt("push");
            score = jsonObject.optInt("score");

            if(jsonObject.has("linkType")){
				linkType = jsonObject.optInt("linkType");
			}
			if(jsonObject.has("platformLink")){
            	JSONArray linkArray = jsonObject.optJSONArray("platformLink");
				platformLink = new ArrayList<>();
				if(linkArray != null && linkArray.length() > 0){
					for(int i=0; i<linkArray.length(); i++){
						Object obj = linkArray.get(i);
						// Elements that are not JSON objects are skipped, so the list can be
						// shorter than the array.
						if(obj instanceof JSONObject){
							JSONObject linkObj = (JSONObject) obj;
							PlatformLinkDTO linkDto = new PlatformLinkDTO(linkObj);
							platformLink.add(linkDto);
						}
					}
				}
			}
        }catch (Exception e){
			e.printStackTrace();
        }
	}

	/**
	 * 将分转为元，保留两位小数
	 * @param priceFen
	 * @return
	 */
	private String fenToYuan(int priceFen){
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(priceFen)}, this, changeQuickRedirect, false, 35, new Class[]{Integer.TYPE}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
        try{
            // Divides by 100.0 so the fractional part survives: 1999 fen gives 19.99, formatted as
            // "19.99". String.format uses the default locale, so the decimal separator can differ.
            double priceYuan = priceFen/100.0;
            return String.format("%.2f", priceYuan);
        }catch(Exception e){
            e.printStackTrace();
        }
        // Reached only when formatting throws, so callers get an empty string instead of a price.
        return "";
    }

	/**
	 * 按钮文案
	 * @return
	 */
	public String getButton() {
		return button;
	}

	/**
	 * 图片
	 * @return
	 */
	public String getCover() {
		return cover;
	}

	/**
	 * 售价, 元
	 * @return
	 */
	public String getCurrentPrice() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return fenToYuan(currentPrice);
	}

	/**
	 * 描述
	 * @return
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * 商品id
	 * @return
	 */
	public long getId() {
		return id;
	}

	public int getLinkType(){
		return linkType;
	}

	public int getLoadMoreStatus() {
		return loadMoreStatus;
	}

	/**
	 * 市场价
	 * @return
	 */
	public String getOriginPrice() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 34, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return fenToYuan(originPrice);
	}

	public ArrayList<PlatformLinkDTO> getPlatformLink(){
		return platformLink;
	}

	public int getPush() {
		return push;
	}

	public int getScore() {
		return score;
	}

	public String[] getTag() {
		return tag;
	}

	/**
	 * 标题
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	public int getTop() {
		return top;
	}

	public void setLoadMoreStatus(int loadMoreStatus) {
		this.loadMoreStatus = loadMoreStatus;
	}

	public static class PlatformLinkDTO{
		public static ChangeQuickRedirect changeQuickRedirect;
		private int terminal;	//终端类型
		private String link;	//购买链接

		/**
		 * A null object leaves terminal at 0 and link null, and each key is assigned only when
		 * present.
		 */
		public PlatformLinkDTO(JSONObject jsonObject){
			if(jsonObject != null){
				if(jsonObject.has("terminal")){
					terminal = jsonObject.optInt("terminal");
				}
				if(jsonObject.has("link")){
					link = jsonObject.optString("link");
				}
			}
		}

		public String getLink() {
			return link;
		}

		public int getTerminal() {
			return terminal;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public void setTerminal(int terminal) {
			this.terminal = terminal;
		}

		@Override
		public String toString() {
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36, new Class[0], String.class);
			if (result.isSupported) {
				return (String) result.result;
			}
			return "PlatformLinkDTO{" +
                    "terminal=" + terminal +
                    ", link='" + link + '\'' +
                    '}';
		}
	}
}
