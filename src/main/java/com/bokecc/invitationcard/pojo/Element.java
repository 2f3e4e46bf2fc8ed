/*
 * Builds a tree of drawable nodes from a JSON layout description and paints single nodes onto an
 * Android Canvas. The constructor copies geometry and style values from its JSON object. It then
 * recursively builds a child for each recognised nested key, giving the child a preset layer and
 * draw type and passing down the same scale rate, TextPaint and Paint. Child names join the parent
 * name and the key with a hyphen. draw paints only the node it is called on, scaling every
 * coordinate by rate, so children appear only if their own draw is called; text and bitmaps come
 * in through setBody and setBitmap before drawing.
 */
package com.bokecc.invitationcard.pojo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Element {
    private static final String TAG = "Element";
    /**
     * Static hook read by PatchProxy.proxy in getChildName and draw. Whenever the proxy result
     * reports isSupported, those methods return at once instead of running their own bodies, and
     * getChildName returns the proxy's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 容器类型
     */
    public static final int TYPE_CONTAINER = -1;
    /**
     * 单文字类型
     */
    public static final int TYPE_TEXT = 0;
    /**
     * 多文字类型
     */
    public static final int TYPE_MULTI_TEXT = 1;
    /**
     * 图片类型
     */
    public static final int TYPE_IMAGE = 2;
    /**
     * 矩形类型
     */
    public static final int TYPE_RECT = 3;
    /**
     * 圆形类型
     */
    public static final int TYPE_CIRCLE = 4;

    /**
     * 背景层
     */
    public static final int LAYER_BACKGROUND = 0;
    /**
     * 元素背景
     */
    public static final int LAYER_ELEMENT_BG = 1;
    /**
     * 元素
     */
    public static final int LAYER_ELEMENT = 2;

    /**
     * Assigned only when the constructor gets non-null data; every child the constructor builds
     * points back to the node that created it.
     */
    protected Element parent;

    // 名字：可唯一标识字符，用于区分是哪个节点，由展示文件中的name字段和层级（父节点name）构成，如bg、content-avatar
    private String name;

    // 左上角X坐标，相对父节点定位
    protected int x;

    // 左上角Y坐标，相对父节点定位
    protected int y;

    // 顶部坐标，当y值不存在时使用
    protected int top;

    // 宽
    protected int width;

    // 高
    protected int height;

    // 半径
    protected int radius;

    // 色值
    protected String color;

    // 字体大小
    protected int fontSize;

    // 字体粗细
    protected int fontWeight;

    // 对齐方式，目前支持center及默认值
    protected String textAlign;

    // 行高
    protected int lineHeight;

    // 显示字符，按字数截取
    protected int maxLen;

    // 文本内容，用于文本类型
    protected String body;
    /**
     * Scale factor that draw multiplies into positions, sizes, wrap width and corner radius, while
     * the fields keep the unscaled layout values. For example, x = 20 with rate 1.5 is drawn at
     * 30. Children get the same rate their parent was given.
     */
    private float rate = 1.0f;
    /**
     * When false, draw paints nothing for this node; the constructor never changes it, so only
     * setShow hides a node.
     */
    protected boolean show = true;
    // 用于保存处理后的图片
    protected Bitmap bitmap;
    // 绘制类型，和type尽量保持一致
    private int drawType = -1;
    // 所属的层级，背景，元素背景，元素
    private int layerLevel = 2;

    /**
     * The constructor appends children in a fixed key order (content, qrCode, user, line, title,
     * description, time, bg, code, label, avatar, name), whatever order the JSON holds. List
     * position therefore does not follow layerLevel: a bg child comes after title or time
     * children.
     */
    protected List<Element> children = new ArrayList<>();
    /**
     * One TextPaint is shared by the whole tree; draw sets its size and color right before each
     * text layout, so the previous node's size and color are replaced.
     */
    private TextPaint textPaint;
    /**
     * One Paint is shared by the whole tree for images and rectangles; only the rectangle case in
     * draw sets its color.
     */
    private Paint otherPaint;


    /**
     * With null data nothing is assigned. The node keeps drawType -1, which matches no case in
     * draw, so it paints nothing and has no children.
     */
    public Element(Element parent, String name, float rate, int layer, int drawType, TextPaint textPaint, Paint paint, JSONObject data) throws JSONException {
        if (data != null) {
            this.parent = parent;
            this.name = name;
            this.rate = rate;
            this.layerLevel = layer;
            this.drawType = drawType;
            this.textPaint = textPaint;
            this.otherPaint = paint;
            // Each value is copied only when its key exists, so missing keys keep 0 or null;
            // optInt gives 0 for a value that is neither a number nor parseable as one.
            if (data.has("width")) {
                this.width = data.optInt("width");
            }
            if (data.has("height")) {
                this.height = data.optInt("height");
            }
            if (data.has("y")) {
                this.y = data.optInt("y");
            }
            if (data.has("x")) {
                this.x = data.optInt("x");
            }
            // Text and rectangle nodes need this, because draw hands it to Color.parseColor, which
            // accepts forms such as #RRGGBB or #AARRGGBB and throws for a string it cannot parse.
            if (data.has("color")) {
                this.color = data.optString("color");
            }
            // Read only by isUseTop; draw always places the node by y.
            if (data.has("top")) {
                this.top = data.optInt("top");
            }
            if (data.has("fontWeight")) {
                this.fontWeight = data.optInt("fontWeight");
            }
            if (data.has("fontSize")) {
                this.fontSize = data.optInt("fontSize");
            }
            if (data.has("maxLen")) {
                this.maxLen = data.optInt("maxLen");
            }
            if (data.has("lineHeight")) {
                this.lineHeight = data.optInt("lineHeight");
            }
            if (data.has("radius")) {
                this.radius = data.optInt("radius");
            }
            if (data.has("textAlign")) {
                this.textAlign = data.optString("textAlign");
            }
            // 子节点
            if (data.has("content")) {
                // optJSONObject returns null when the value is not a JSON object, so a key holding
                // a string or number adds no child.
                JSONObject jObj = data.optJSONObject("content");
                if (jObj != null) {
                    // content, qrCode and user become containers; draw has no case for
                    // TYPE_CONTAINER, so such nodes paint nothing themselves and only hold
                    // children.
                    Element child = new Element(this, getChildName("content"), rate, LAYER_ELEMENT,
                            TYPE_CONTAINER, this.textPaint, this.otherPaint, jObj);
                    children.add(child);
                }
            }
            if (data.has("qrCode")) {
                JSONObject jObj = data.optJSONObject("qrCode");
                if (jObj != null) {
                    Element child = new Element(this, getChildName("qrCode"), rate, LAYER_ELEMENT,
                            TYPE_CONTAINER, this.textPaint, this.otherPaint, jObj);
                    children.add(child);
                }
            }
            if (data.has("user")) {
                JSONObject jObj = data.optJSONObject("user");
                if (jObj != null) {
                    Element child = new Element(this, getChildName("user"), rate, LAYER_ELEMENT,
                            TYPE_CONTAINER, this.textPaint, this.otherPaint, jObj);
                    children.add(child);
                }
            }
            if (data.has("line")) {
                JSONObject jObj = data.optJSONObject("line");
                if (jObj != null) {
                    // line is drawn as a filled rounded rectangle, the same way as bg.
                    Element child = new Element(this, getChildName("line"), rate, LAYER_ELEMENT,
                            TYPE_RECT, this.textPaint, this.otherPaint, jObj);
                    children.add(child);
                }
            }
            if (data.has("title")) {
                JSONObject jObj = data.optJSONObject("title");
                if (jObj != null) {
                    // title, description, time, label and name become text nodes whose body is
                    // supplied later via setBody; StaticLayout still wraps them at the scaled
                    // width.
                    Element child = new Element(this, getChildName("title"), rate, LAYER_ELEMENT,
                            TYPE_TEXT, this.textPaint, this.otherPaint, jObj);
                    children.add(child);
                }
            }
            if (data.has("description")) {
                JSONObject jObj = data.optJSONObject("description");
                if (jObj != null) {
                    Element child = new Element(this, getChildName("description"), rate, LAYER_ELEMENT,
                            TYPE_TEXT, this.textPaint, this.otherPaint, jObj);
                    children.add(child);
                }
            }
            if (data.has("time")) {
                JSONObject jObj = data.optJSONObject("time");
                if (jObj != null) {
                    Element child = new Element(this, getChildName("time"), rate, LAYER_ELEMENT,
                            TYPE_TEXT, this.textPaint, this.otherPaint, jObj);
                    children.add(child);
                }
            }
            if (data.has("bg")) {
                JSONObject jObj = data.optJSONObject("bg");
                if (jObj != null) {
                    // bg is the only child placed on LAYER_ELEMENT_BG; all other children use
                    // LAYER_ELEMENT.
                    Element child = new Element(this, getChildName("bg"), rate, LAYER_ELEMENT_BG,
                            TYPE_RECT, this.textPaint, this.otherPaint, jObj);
                    children.add(child);
                }
            }
            if (data.has("code")) {
                JSONObject jObj = data.optJSONObject("code");
                if (jObj != null) {
                    // code and avatar are image nodes and draw nothing until setBitmap supplies a
                    // bitmap.
                    Element child = new Element(this, getChildName("code"), rate, LAYER_ELEMENT,
                            TYPE_IMAGE, this.textPaint, this.otherPaint, jObj);
                    children.add(child);
                }
            }
            if (data.has("label")) {
                JSONObject jObj = data.optJSONObject("label");
                if (jObj != null) {
                    Element child = new Element(this, getChildName("label"), rate, LAYER_ELEMENT,
                            TYPE_TEXT, this.textPaint, this.otherPaint, jObj);
                    children.add(child);
                }
            }
            if (data.has("avatar")) {
                JSONObject jObj = data.optJSONObject("avatar");
                if (jObj != null) {
                    Element child = new Element(this, getChildName("avatar"), rate, LAYER_ELEMENT,
                            TYPE_IMAGE, this.textPaint, this.otherPaint, jObj);
                    children.add(child);
                }
            }
            // The JSON key name yields a child text node, separate from this node's own name
            // field, which comes from the constructor argument.
            if (data.has("name")) {
                JSONObject jObj = data.optJSONObject("name");
                if (jObj != null) {
                    Element child = new Element(this, getChildName("name"), rate, LAYER_ELEMENT,
                            TYPE_TEXT, this.textPaint, this.otherPaint, jObj);
                    children.add(child);
                }
            }
        }
    }

    /**
     * Builds a child's unique name. A parent named content gives content-avatar for key avatar,
     * while a parent whose name is the empty string gives just the key, so root-level children get
     * names like bg.
     */
    private String getChildName(String name) {
        // 热修复补丁分发
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 37, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return ("".equals(this.name) ? "" : this.name + "-") + name;
    }

    public void draw(Canvas canvas) {
        // 热修复补丁分发
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 38, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(TAG, "draw name:" + name);
        if (isShow()) {
            // StaticLayout needs non-null text, so a missing body is laid out as empty text.
            if (body == null) {
                body = "";
            }
            switch (drawType) {
                case TYPE_TEXT:
                    // Only fontSize, color, width and textAlign affect text; fontWeight,
                    // lineHeight and maxLen are stored but not used here. Lines wrap at width *
                    // rate (width 300 at rate 2 wraps at 600 pixels), with spacing multiplier 1.0
                    // and no extra spacing. Only the exact value center centres the text; anything
                    // else uses ALIGN_NORMAL.
                    textPaint.setTextSize(fontSize * rate);
                    textPaint.setColor(Color.parseColor(color));
                    StaticLayout layout = new StaticLayout(body,
                            textPaint, (int) (width * rate),
                            "center".equals(textAlign) ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                    // StaticLayout draws from the canvas origin, so the canvas is shifted to the
                    // scaled x and y. It is restored afterwards so the shift does not move later
                    // drawing.
                    canvas.save();
                    canvas.translate(x * rate, y * rate);
                    layout.draw(canvas);
                    canvas.restore();
                    break;
                case TYPE_IMAGE:
                    if (bitmap != null) {
                        // The whole bitmap is stretched into the destination box without keeping
                        // its aspect ratio. For x 10, width 100 and rate 2 the box runs from 20 to
                        // 220, each edge truncated to int after scaling.
                        canvas.drawBitmap(bitmap,
                                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                                new Rect((int) (x * rate), (int) (y * rate), (int) ((x + width) * rate), (int) ((y + height) * rate)), otherPaint);
                    }
                    break;
                // TYPE_CIRCLE paints nothing.
                case TYPE_CIRCLE:
                    break;
                case TYPE_RECT:
                    otherPaint.setColor(Color.parseColor(color));
                    RectF rect = new RectF(x * rate, y * rate, (x + width) * rate, (y + height) * rate);
                    // The same scaled radius is used for both corner axes, so radius 8 at rate 1.5
                    // rounds corners by 12, and radius 0 gives square corners.
                    canvas.drawRoundRect(rect, radius * rate, radius * rate, otherPaint);
                    break;
            }
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getBody() {
        return body;
    }

    /**
     * Returns the live list, so changes made through it alter this node's children.
     */
    public List<Element> getChildren() {
        return children;
    }

    public String getColor() {
        return color;
    }

    public int getDrawType() {
        return drawType;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public int getHeight() {
        return height;
    }

    public int getLayerLevel() {
        return layerLevel;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getMaxLen() {
        return maxLen;
    }

    public String getName() {
        return name;
    }

    public Element getParent() {
        return parent;
    }

    public int getRadius() {
        return radius;
    }

    public float getRate() {
        return rate;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * True only when y is 0 and top is positive. A node with no y key and top 40 qualifies; y 0
     * with top 0, or y 15 with top 40, does not.
     */
    public boolean isUseTop() {
        return y == 0 && top > 0;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Replaces the list reference, and the list filled by the constructor is dropped.
     */
    public void setChildren(List<Element> children) {
        this.children = children;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLayerLevel(int layerLevel) {
        this.layerLevel = layerLevel;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setMaxLen(int maxLen) {
        this.maxLen = maxLen;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(Element parent) {
        this.parent = parent;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

}
