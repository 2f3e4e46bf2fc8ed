/*
 * Turns emoji codes inside chat text into inline images, and edits an EditText so that a code is
 * inserted or deleted as a whole. Two kinds of code are handled: twenty preset [em2_NN] names,
 * each mapped by index to a bundled drawable, and custom names from a list of
 * EmojiBean.EmojiDetail whose img is a file path that is decoded at reduced size. spanEmojis is
 * the shared step: setEmojiText, insertEmoji and insertEmojiText build a new string, pass it
 * through spanEmojis and set it on the EditText. deleteEmoji instead edits the Editable in place,
 * using isEmojiName for custom names and emojiPattern for preset ones. Every method first defers
 * to PatchProxy and returns its result when it reports isSupported.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：表情处理工具类
 */

public class EmojiUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds 21 ids: the first 20 line up by index with emojiNames, and the last, cc_chat_em2_del,
     * has no matching name; spanEmojis depends on this index match.
     */
    public static final Integer[] emojiResIds = {R.drawable.cc_chat_em2_01, R.drawable.cc_chat_em2_02, R.drawable.cc_chat_em2_03, R.drawable.cc_chat_em2_04, R.drawable.cc_chat_em2_05, R.drawable.cc_chat_em2_06, R.drawable.cc_chat_em2_07, R.drawable.cc_chat_em2_08, R.drawable.cc_chat_em2_09, R.drawable.cc_chat_em2_10, R.drawable.cc_chat_em2_11, R.drawable.cc_chat_em2_12, R.drawable.cc_chat_em2_13, R.drawable.cc_chat_em2_14, R.drawable.cc_chat_em2_15, R.drawable.cc_chat_em2_16, R.drawable.cc_chat_em2_17, R.drawable.cc_chat_em2_18, R.drawable.cc_chat_em2_19, R.drawable.cc_chat_em2_20, R.drawable.cc_chat_em2_del};
    /**
     * Index i here names the drawable at emojiResIds[i], and insertEmoji picks its code by this
     * index, so the two arrays must keep the same order.
     */
    public static String[] emojiNames = {"[em2_01]", "[em2_02]", "[em2_03]", "[em2_04]", "[em2_05]", "[em2_06]", "[em2_07]", "[em2_08]", "[em2_09]", "[em2_10]", "[em2_11]", "[em2_12]", "[em2_13]", "[em2_14]", "[em2_15]", "[em2_16]", "[em2_17]", "[em2_18]", "[em2_19]", "[em2_20]"};
    /**
     * List view of emojiNames, used only for indexOf; a name that is not in it gives -1.
     */
    private static List<String> emojiNameList = Arrays.asList(emojiNames);

    /**
     * Matches any code from [em2_00] to [em2_29], which is wider than the 20 known names, so each
     * match must still be looked up in emojiNameList.
     */
    public static Pattern emojiPattern = Pattern.compile("\\[em2_[0-2][0-9]\\]");
    /**
     * Matches the shortest bracketed run without whitespace, so "[a][b]" gives two tags, not one;
     * used to find custom emoji names.
     */
    public static Pattern emojiTagPattern = Pattern.compile("\\[\\S*?\\]");

    /**
     * Adds image spans to the given SpannableString in place and returns that same object; the
     * text itself is not changed.
     */
    public static SpannableString spanEmojis(Context context, SpannableString spannableString, List<EmojiBean.EmojiDetail> emojis) {
        CenteredImageSpan imageSpan;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, spannableString, emojis}, null, changeQuickRedirect, true, 610, new Class[]{Context.class, SpannableString.class, List.class}, SpannableString.class);
        if (patchProxyResult.isSupported) {
            return (SpannableString) patchProxyResult.result;
        }
        Matcher emojiMatcher = emojiPattern.matcher(spannableString.toString());
        // Both passes draw their images 20 dp square with a 2 dp margin, and DensityUtils.dpToPx
        // converts both values to pixels.
        int size = DensityUtils.dpToPx(context, 20.0f);
        int margin = DensityUtils.dpToPx(context, 2.0f);
        while (emojiMatcher.find()) {
            String name = emojiMatcher.group();
            int indexOf = emojiNameList.indexOf(name);
            // A code such as [em2_25] matches the pattern but is not in the list, so it stays as
            // plain text.
            if (indexOf != -1) {
                // The bundled drawable is decoded at full size and then cut to size by size by
                // ThumbnailUtils, which crops the centre to keep the aspect ratio.
                Bitmap extractThumbnail = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(context.getResources(), emojiResIds[indexOf].intValue()), size, size);
                // The span is exclusive at both edges, so text typed at either edge of the span
                // does not take the image.
                spannableString.setSpan(new CenteredImageSpan(context, extractThumbnail, margin, margin), emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The second pass runs only when custom emojis are given. Entries with an empty name or
        // img are skipped, and a later entry with a duplicate name overwrites the earlier one in
        // the map.
        if (emojis != null && !emojis.isEmpty()) {
            HashMap hashMap = new HashMap();
            for (EmojiBean.EmojiDetail emojiDetail : emojis) {
                if (!android.text.TextUtils.isEmpty(emojiDetail.getName()) && !android.text.TextUtils.isEmpty(emojiDetail.getImg())) {
                    hashMap.put(emojiDetail.getName(), emojiDetail.getImg());
                }
            }
            // The string is read again, but spans do not change the text, so offsets agree with
            // the first pass; a preset code found here gets a second span only if the custom map
            // holds that name.
            Matcher tagMatcher = emojiTagPattern.matcher(spannableString.toString());
            while (tagMatcher.find()) {
                String str = (String) hashMap.get(tagMatcher.group());
                if (!android.text.TextUtils.isEmpty(str)) {
                    // Decoded from the img path and downsampled toward 20 dp; if the file cannot
                    // be decoded the bitmap is null and the tag stays as text.
                    Bitmap decodeSampledBitmap = decodeSampledBitmap(str, size, size);
                    if (decodeSampledBitmap != null && (imageSpan = new CenteredImageSpan(context, decodeSampledBitmap, margin, margin)) != null) {
                        spannableString.setSpan(imageSpan, tagMatcher.start(), tagMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return spannableString;
    }

    /**
     * Returns true only if key equals the non-empty name of some detail; a null or empty list
     * gives false. key must not be null.
     */
    private static boolean isEmojiName(String key, List<EmojiBean.EmojiDetail> emojis) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key, emojis}, null, changeQuickRedirect, true, 612, new Class[]{String.class, List.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        if (emojis != null && !emojis.isEmpty()) {
            for (EmojiBean.EmojiDetail emojiDetail : emojis) {
                String name = emojiDetail.getName();
                if (!TextUtils.isEmpty(name) && key.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setEmojiText(Context context, EditText editText, String str, List<EmojiBean.EmojiDetail> emojis) {
        if (PatchProxy.proxy(new Object[]{context, editText, str, emojis}, null, changeQuickRedirect, true, 614, new Class[]{Context.class, EditText.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        SpannableString spannableString = new SpannableString(str);
        editText.setText(spanEmojis(context, spannableString, emojis));
    }

    /**
     * Works like backspace at the selection start, but removes a whole emoji code when the cursor
     * sits just after one. It does nothing on empty text or when the cursor is at 0.
     */
    public static void deleteEmoji(EditText editText, List<EmojiBean.EmojiDetail> emojis) {
        if (PatchProxy.proxy(new Object[]{editText, emojis}, null, changeQuickRedirect, true, 611, new Class[]{EditText.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        Editable text = editText.getText();
        int selectionStart;
        String beforeCursor;
        if (text.length() > 0 && (selectionStart = editText.getSelectionStart()) != 0) {
            beforeCursor = text.toString().substring(0, selectionStart);
            // 获取最后一个字符
            String c = beforeCursor.substring(beforeCursor.length() - 1);
            // 如果是 ] 右中括号
            if ("]".equals(c)) {
                // 获取最后一个 [ 左中括号之后的字符串
                int bracketIndex = beforeCursor.lastIndexOf("[");
                // The candidate runs from the last [ before the cursor; for example, "hi [smile]"
                // gives "[smile]", while "a[b]c]" gives "[b]c]", which no custom name will equal.
                String key = bracketIndex != -1 ? beforeCursor.substring(bracketIndex) : null;
                if (key != null && isEmojiName(key, emojis)) {
                    // Removes the whole custom name, that is key.length() characters ending at the
                    // cursor.
                    text.delete(selectionStart - key.length(), selectionStart);
                } else {
                    // 查找最后一个 [em2_ 开始到 ] 的这段字符串是否是 [em2_XX] 的样式，如果是则全部删除，否则只删除 ] 这个字符
                    int lastIndexOf = beforeCursor.lastIndexOf("[em2_");
                    // Preset codes are 8 characters long. For example, with "ok[em2_05]" and the
                    // cursor at 10, lastIndexOf is 2, and 2 + 8 equals 10, so the pattern check on
                    // characters 2 to 10 decides whether all 8 go.
                    if (lastIndexOf != -1) {
                        // like [em2_01]
                        if (lastIndexOf + 8 == selectionStart) {
                            // Catches near-misses such as [em2_ab], which have the right prefix
                            // and length but are not a code; those lose only the ].
                            if (emojiPattern.matcher(text.toString().substring(lastIndexOf, lastIndexOf + 8)).find()) {
                                text.delete(selectionStart - 8, selectionStart);
                            } else {
                                text.delete(selectionStart - 1, selectionStart);
                            }
                        } else {
                            // don't like [em2_01] and delete 1 length
                            text.delete(selectionStart - 1, selectionStart);
                        }
                    } else {
                        // There is no [em2_ anywhere before the cursor, so the ] is treated as an
                        // ordinary character.
                        text.delete(selectionStart - 1, selectionStart);
                    }
                }
            } else {
                // 直接删除一个字符
                text.delete(selectionStart - 1, selectionStart);
            }
        }
    }

    /**
     * Inserts the preset code emojiNames[i] at the cursor, so i must be from 0 to 19. For example,
     * text "ab" with the cursor at 1 and i 0 becomes "a[em2_01]b" with the cursor at 9.
     */
    public static void insertEmoji(Context context, EditText editText, int i, List<EmojiBean.EmojiDetail> emojis) {
        if (PatchProxy.proxy(new Object[]{context, editText, new Integer(i), emojis}, null, changeQuickRedirect, true, 613, new Class[]{Context.class, EditText.class, Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // 获取表情名称
        String emojiName = emojiNames[i];
        // 获取编辑框编辑位置
        int selectionStart = editText.getSelectionStart();
        // 获取编辑框编辑的文字
        String text = editText.getText().toString();
        // 在选择的地方插入表情名称
        String substring = text.substring(0, selectionStart);
        String substring2 = text.substring(selectionStart, text.length());
        SpannableString spannableString = new SpannableString(substring + emojiName + substring2);
        // The whole text is spanned again, so images are rebuilt for every code in it, not only
        // the one just inserted.
        spannableString = spanEmojis(context, spannableString, emojis);
        editText.setText(spannableString);
        // 编辑框设置新的光标位置
        editText.setSelection(selectionStart + emojiName.length());
    }

    /**
     * Works like insertEmoji, but inserts any string, such as a custom emoji name; the string
     * becomes an image only if it is a preset code or a name in emojis.
     */
    public static void insertEmojiText(Context context, EditText editText, String emoji, List<EmojiBean.EmojiDetail> emojis) {
        if (PatchProxy.proxy(new Object[]{context, editText, emoji, emojis}, null, changeQuickRedirect, true, 615, new Class[]{Context.class, EditText.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        int selectionStart = editText.getSelectionStart();
        String originTxt = editText.getText().toString();
        String start = originTxt.substring(0, selectionStart);
        String end = originTxt.substring(selectionStart);
        editText.getText();
        SpannableString spannableString = new SpannableString(start + emoji + end);
        spannableString = spanEmojis(context, spannableString, emojis);
        editText.setText(spannableString);
        // Moves the cursor past the inserted string by its length in chars, so it lands right
        // after the new emoji.
        editText.setSelection(selectionStart + emoji.length());
    }

    /**
     * Decodes the same file twice. The first pass, with inJustDecodeBounds, only fills outWidth
     * and outHeight; the second decodes the pixels with the sample size worked out from those.
     * Returns null if the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String str, int reqWidth, int reqHeight) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, true, 616, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (patchProxyResult.isSupported) {
            return (Bitmap) patchProxyResult.result;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(str, options);
    }

    /**
     * Returns 1 when the image already fits both bounds. Otherwise it returns the smaller of the
     * rounded height and width ratios, so neither side falls far below its request. For example, a
     * 200 by 120 image with a 55 by 55 request gives ratios of 4 and 2, so the result is 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, true, 617, new Class[]{BitmapFactory.Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        if (outHeight <= reqHeight && outWidth <= reqWidth) {
            return 1;
        }
        int round = Math.round((float) outHeight / reqHeight);
        int round2 = Math.round((float) outWidth / reqWidth);
        // A ratio can round to 0, for example for a very thin image; BitmapFactory treats a sample
        // size below 1 as 1.
        return round > round2 ? round2 : round;
    }

    /**
     * Returns true if pubTxt contains any of the 20 preset names; pubTxt must not be null.
     */
    public static boolean containsPresetEmoji(String pubTxt) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{pubTxt}, null, changeQuickRedirect, true, 618, new Class[]{String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        for (int i = 0; i < emojiNames.length; i++) {
            if (pubTxt.contains(emojiNames[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if str contains the non-empty name of any detail; a null or empty list gives
     * false.
     */
    public static boolean containsEmojiDetail(String str, List<EmojiBean.EmojiDetail> list) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str, list}, null, changeQuickRedirect, true, 619, new Class[]{String.class, List.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // A detail with an empty or null name is skipped.
                if (!TextUtils.isEmpty(list.get(i).getName()) && str.contains(list.get(i).getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
