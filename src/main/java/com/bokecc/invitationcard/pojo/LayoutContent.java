/*
 * Builds an invitation card from a JSON layout tree and paints it onto a Canvas. The constructor
 * turns the JSON into Element objects, maps the named drawable ones by name, sorts them by layer
 * level into the draw list, fills in text, visibility and bitmaps from the config bean, then
 * re-measures wrapped text and restacks dependent elements with RelativeLink. Each step needs the
 * one before it: the list is built from the map, and heights can only be measured once bodies are
 * set.
 */
package com.bokecc.invitationcard.pojo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.bokecc.interact.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LayoutContent {
	private static final String TAG = "LayoutContent";
	/**
	 * If two elements share a name, the one visited later in the depth-first walk replaces the
	 * earlier one, so only that one is filled and drawn.
	 */
	private HashMap<String, Element> elementHashMap = new HashMap<>(); //name -> Element
	private TextPaint textPaint;
	private Element rootElement;
	private int mCanvasWidth;
	private int mCanvasHeight;
	/**
	 * Stays empty when the constructor returns early on a null JSON object, so draw then paints
	 * nothing.
	 */
	private ArrayList<Element> drawList = new ArrayList<>();

	public LayoutContent(float rate, InvitationCardConfigBean cardConfigBean,
						 InvitationCardDataBean invitationCardDataBean, JSONObject jsonObject) throws JSONException {
		// jsonObject空数据处理
		if (jsonObject == null) return;
		LogUtils.i(TAG, "[LayoutContent]  [rate=" + rate + ", cardConfigBean, invitationCardDataBean, jsonObject]");
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		Paint paint = new Paint();
		rootElement = new Element(null, "", rate, 2, -1,
				textPaint, paint, jsonObject);
		selectElementToMap(rootElement);
		createDrawList(); // 在element的layerLevel初始化后创建list
		setDataToElements(cardConfigBean,invitationCardDataBean, drawList);
		reCalculateElement(drawList, elementHashMap);
	}

	/*
	 * 创建排序后的画图数据list
	 */
	private void createDrawList() {
		drawList.clear();
		Iterator iter = elementHashMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			drawList.add((Element) entry.getValue());
		}
		// Sorts ascending by layer level, so lower levels are drawn first and lie underneath;
		// equal levels keep the HashMap's iteration order, not their order in the JSON.
		Collections.sort(drawList, new Comparator<Element>() {
			@Override
			public int compare(Element o1, Element o2) {
				return o1.getLayerLevel() - o2.getLayerLevel();  //层级排序
			}
		});
	}

	/*
	 * 刷新填充数据后的对象位置和大小
	 */
	private void reCalculateElement(ArrayList<Element> drawList, HashMap<String, Element> elementHashMap) {
		TextPaint textPaint;
		for (int i = 0; i < drawList.size(); i++) {
			Element element = drawList.get(i);
			// Only elements with draw type 0, a max length above 1 and a non-empty body are
			// re-measured; all others keep the height they already had.
			if (element == null
					|| element.getDrawType() != 0
					|| element.getMaxLen() <= 1
					|| TextUtils.isEmpty(element.getBody()))
				continue;

			textPaint = this.textPaint;
			// Sizes are scaled by the rate for measuring, and the height is scaled back: font 14,
			// width 300 and rate 2 give a 28px font and a 600px wrap width, and a 120px-high
			// layout is stored as height 60.
			textPaint.setTextSize(element.getFontSize() * element.getRate());
			// 重新测量文本高度，调整相应元素的位置
			int width = (int) (element.getWidth() * element.getRate());
			StaticLayout staticLayout = new StaticLayout(
					element.getBody(), textPaint, width,
					Layout.Alignment.ALIGN_CENTER, 1.0f, 0, false);
			element.setHeight((int) (staticLayout.getHeight() / element.getRate()));
		}
		// 根据遍历联动改变依赖对象的位置信息
		new RelativeLink(elementHashMap.get("content-title"),
				elementHashMap.get("content-time"),
				elementHashMap.get("content-line"),
				elementHashMap.get("content-description")
		).link();
		// The chains run only once every height is final, because each element's y depends on the
		// height of the one above it.
		new RelativeLink(elementHashMap.get("qrCode-code"),
				elementHashMap.get("qrCode-description")
		).link();
	}

	/**
	 * 去除html标签
	 */
	private String removeHtmlTags(String desc) {
		// Drops script and style blocks with their content, then every remaining tag, then all
		// whitespace and non-breaking-space entities; for example "<p>Live at 8</p>" becomes
		// "Liveat8".
		String result = desc.replaceAll("<script[^>]*?>[\\s\\S]*?<\\/script>", "")
				.replaceAll("<style[^>]*?>[\\s\\S]*?<\\/style>", "")
				.replaceAll("<[^>]+>", "").replaceAll("\\s*", "")
				.replace("&nbsp;", "").replace("&nbsp", "").trim();
		result = result.replaceAll(" ", "");
		return result;
	}

	/*
	 * 将所有相关对象放到类全局的map中，方便后续赋值
	 */
	private void selectElementToMap(Element element) {
		// Elements with an empty name or draw type -1 are left out of the map, but their children
		// are still visited.
		if(!"".equals(element.getName()) && element.getDrawType() != -1){
			elementHashMap.put(element.getName(), element);
		}
		for (int i = 0; i < element.getChildren().size(); i++) {
			selectElementToMap(element.getChildren().get(i));
		}
		return;
	}

	/*
	 * 数据填充到对象中
	 */
	private void setDataToElements(InvitationCardConfigBean cardConfigBean,
								   InvitationCardDataBean invitationCardDataBean, ArrayList<Element> drawList) {
		// If either bean is null, no element gets data, and all elements keep their initial body
		// and visibility.
		if (cardConfigBean == null || invitationCardDataBean == null) return;
		setElementData(elementHashMap.get("content-title"),
				cardConfigBean.getShowTitle() != 0,
				cardConfigBean.getTitle());
		setElementData(elementHashMap.get("content-time"),
				cardConfigBean.getShowTime() != 0,
				cardConfigBean.getLiveTime());
		setElementData(elementHashMap.get("content-description"),
				cardConfigBean.getShowDesc() != 0,
				removeHtmlTags(cardConfigBean.getDescription()));
		setElementData(elementHashMap.get("user-name"),
				cardConfigBean.getShowName() != 0,
				cardConfigBean.getNickName());
		setElementData(elementHashMap.get("user-label"),
				cardConfigBean.getShowName() != 0,
				cardConfigBean.getLabel());
		setElementData(elementHashMap.get("qrCode"),
				true,
				cardConfigBean.getQrCodeImgPath());
		// The QR description is shown unless it is exactly the empty string, so a null description
		// still counts as shown.
		setElementData(elementHashMap.get("qrCode-description"),
				!"".equals(cardConfigBean.getQrCodeDescription()),
				cardConfigBean.getQrCodeDescription());
		// The avatar element receives both the image path here and the bitmap below, both under
		// the same head flag.
		setElementData(elementHashMap.get("user-avatar"),
				cardConfigBean.getShowHead() != 0,
				cardConfigBean.getAvatarImgPath());
		setElementBitmap(elementHashMap.get("qrCode-code"),
				true,
				cardConfigBean.getQrBitmap());
		setElementBitmap(elementHashMap.get("user-avatar"),
				cardConfigBean.getShowHead() != 0,
				cardConfigBean.getAvatarBitmap());
	}

	private void setElementBitmap(Element element, boolean isShow, Bitmap bitmap) {
		if (element == null) return;
		element.setShow(isShow);
		element.setBitmap(bitmap);
	}

	private void setElementData(Element element, boolean isShow, String body) {
		if (element == null) return;
		element.setShow(isShow);
		element.setBody(body);
	}

	public void draw(Canvas canvas){
		mCanvasWidth = canvas.getWidth();
		mCanvasHeight = canvas.getHeight();
		LogUtils.i(TAG, "[draw]  [canvas=("+ mCanvasWidth + "," + mCanvasHeight + ")]");
		if (mCanvasWidth  == 0 || mCanvasHeight == 0) {
			LogUtils.i(TAG, "invalid mCanvasWidth or mCanvasHeight");
			return;
		}

		for (int i = 0; i < drawList.size(); i++) {
			Element element = drawList.get(i);
			element.draw(canvas);
		}
	}
}
