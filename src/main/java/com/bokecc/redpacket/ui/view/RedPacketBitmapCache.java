/*
 * Decodes and caches the bitmaps used to draw red packets: drifting-packet frames, opening frames,
 * a time background and an icon. getFrameBitmap turns a BoxInfo's index into a frame source, which
 * is either a downloaded file from the RedPacketBean's style info or a packaged resource id.
 * decodeBitmap then scales that source and caches it under the source itself. The caller sets
 * width and height, and these fix the scaled size of the frames. A drifting box whose frames run
 * out has its index reset to -1, which the caller can read back from the BoxInfo.
 */
package com.bokecc.redpacket.ui.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bokecc.redpacket.R;
import com.bokecc.redpacket.pojo.RedPacketBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RedPacketBitmapCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target size for drift frames; open frames are 130% of it. Both must be positive before any
     * decode, because Bitmap.createScaledBitmap rejects zero or negative sizes.
     */
    public int width, height;
    public static final int TYPE_DRIFT = 1;
    public static final int TYPE_EMPTY = 5;
    public static final int TYPE_OPEN = 7;
    public final int[] packetIcons = {
            R.mipmap.red_oacket0, R.mipmap.red_oacket1, R.mipmap.red_oacket2, R.mipmap.red_oacket3,
            R.mipmap.red_oacket4, R.mipmap.red_oacket5, R.mipmap.red_oacket6, R.mipmap.red_oacket7,
            R.mipmap.red_oacket8, R.mipmap.red_oacket9, R.mipmap.red_oacket10
    };
    public final int[] openIcons = {
            R.mipmap.red_packet_open1, R.mipmap.red_packet_open2, R.mipmap.red_packet_open3, R.mipmap.red_packet_open4,
            R.mipmap.red_packet_open5, R.mipmap.red_packet_open6, R.mipmap.red_packet_open7, R.mipmap.red_packet_open8,
            R.mipmap.red_packet_open9, R.mipmap.red_packet_open10, R.mipmap.red_packet_open11, R.mipmap.red_packet_open12,
    };
    public final int[] emptyIcons = {};
    private final RedPacketBean redPacket;
    private Bitmap timeBackground;
    /**
     * Keyed by the frame source, either an Integer resource id or a File. clearCache empties only
     * this map; timeBackground and iconBitmap survive it.
     */
    private Map<Object, Bitmap> bitmapCache = new ConcurrentHashMap<>();

    public RedPacketBitmapCache(RedPacketBean redPacket) {
        this.redPacket = redPacket;
    }

    public Bitmap decodeBitmap(Object object, Resources res, BoxInfo boxInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object, res, boxInfo}, this, changeQuickRedirect, false, 151, new Class[]{Object.class, Resources.class, BoxInfo.class}, Bitmap.class);
        if (result.isSupported)
            return (Bitmap) result.result;

        // A source that is already cached is returned directly, with no new decode or scaling.
        if (bitmapCache.containsKey(object)) {
            return bitmapCache.get(object);
        }
        Bitmap bitmap = null;
        // Drift frames are scaled to exactly width by height, whether they come from a resource or
        // from a file.
        if (boxInfo.type == TYPE_DRIFT) {
            if (object instanceof Integer) {
                bitmap = BitmapFactory.decodeResource(res, (Integer) object);
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            } else if (object instanceof File) {
                bitmap = BitmapFactory.decodeFile(((File) object).getAbsolutePath());
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        } else if (boxInfo.type == TYPE_OPEN) {
            if (object instanceof Integer) {
                bitmap = BitmapFactory.decodeResource(res, (Integer) object);
                // Integer math: a width of 77 gives 77 * 130 / 100 = 10010 / 100 = 100.
                bitmap = Bitmap.createScaledBitmap(bitmap, width * 130 / 100, height * 130 / 100, true);
            } else if (object instanceof File) {
                bitmap = BitmapFactory.decodeFile(((File) object).getAbsolutePath());
                bitmap = Bitmap.createScaledBitmap(bitmap, width * 130 / 100, height * 130 / 100, true);
            }
        }

        // Box types other than drift or open, and sources that are neither Integer nor File, leave
        // bitmap null, so nothing is cached and null is returned.
        if (bitmap != null) {
            bitmapCache.put(object, bitmap);
        }
        return bitmap;
    }

    public Bitmap getTimeBackground(Resources res) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 155, new Class[]{Resources.class}, Bitmap.class);
        if (result.isSupported)
            return (Bitmap) result.result;

        // Decoded and scaled to 600x600 on first use and then reused.
        if (timeBackground == null) {
            Bitmap timeBg = BitmapFactory.decodeResource(res, R.mipmap.red_packet_time_bg);
            timeBackground = Bitmap.createScaledBitmap(timeBg, 600, 600, true);
        }
        return timeBackground;
    }

    public void clearCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 152, new Class[0], Void.TYPE).isSupported)
            return;

        bitmapCache.clear();
    }

    public Bitmap getFrameBitmap(BoxInfo boxInfo, Resources res, int skip) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{boxInfo, res, new Integer(skip)}, this, changeQuickRedirect, false, 153, new Class[]{BoxInfo.class, Resources.class, int.class}, Bitmap.class);
        if (result.isSupported)
            return (Bitmap) result.result;

        // The box's index counts ticks, and dividing by skip holds each frame for skip ticks.
        // Drift and open boxes therefore need skip above zero.
        int index = boxInfo.getIndex();
        File[] stream = null;
        // Downloaded drift frames, when the style info has them, take priority over the packaged
        // packetIcons.
        if (redPacket.getRedPacketStyleInfo() != null && redPacket.getRedPacketStyleInfo().getDriftDownFile() != null) {
            stream = redPacket.getRedPacketStyleInfo().getDriftDownFile();
        }
        if (boxInfo.getType() == TYPE_DRIFT) {
            // For example, a skip of 3 and an index of 7 give frame 2.
            int frameIndex = index / skip;
            Object source;
            if (stream != null && stream.length != 0) {
                // past the last frame: mark the box finished and fall back to the first frame
                if (frameIndex > stream.length - 1) {
                    boxInfo.setIndex(-1);
                    frameIndex = 0;
                } else {
                    frameIndex = Math.min(frameIndex, stream.length - 1);
                }
                source = stream[frameIndex];
                return decodeBitmap(source, res, boxInfo);
            } else {
                int resId = index / skip;
                // With 11 packetIcons and a skip of 3, an index of 33 gives 11, which is past the
                // last slot 10. The box is then marked -1 and frame 0 is drawn.
                if (resId > packetIcons.length - 1) {
                    boxInfo.setIndex(-1);
                    resId = 0;
                } else {
                    resId = Math.min(resId, packetIcons.length - 1);
                }
                return decodeBitmap(packetIcons[resId], res, boxInfo);
            }
        } else if (boxInfo.getType() == TYPE_EMPTY) {
            int frameIndex = index;
            // emptyIcons has no frames, so this type has no bitmap to draw.
            if (emptyIcons.length == 0) {
                return null;
            }
            if (frameIndex > emptyIcons.length - 1) {
                frameIndex = emptyIcons.length - 1;
            }
            int source = emptyIcons[frameIndex];
            return decodeBitmap(source, res, boxInfo);
        } else if (boxInfo.getType() == TYPE_OPEN) {
            // Open frames stop on the last one instead of restarting, and the index is not reset.
            // With 12 openIcons and a skip of 2, an index of 30 gives 15, which is clamped to 11.
            int frameIndex = index / skip;
            if (frameIndex > openIcons.length - 1) {
                frameIndex = openIcons.length - 1;
            }
            int source = openIcons[frameIndex];
            return decodeBitmap(source, res, boxInfo);
        }
        // Any other box type has no frames and gets null.
        return null;
    }

    public Bitmap getIconBitmap(Resources res) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{res}, this, changeQuickRedirect, false, 154, new Class[]{Resources.class}, Bitmap.class);
        if (result.isSupported)
            return (Bitmap) result.result;

        // Decoded once and scaled to 114x144, then reused; it is kept outside bitmapCache.
        if (iconBitmap == null) {
            Bitmap icon = BitmapFactory.decodeResource(res, R.mipmap.red_packet_icon);
            iconBitmap = Bitmap.createScaledBitmap(icon, 114, 144, true);
        }
        return iconBitmap;
    }

    private Bitmap iconBitmap;
}
