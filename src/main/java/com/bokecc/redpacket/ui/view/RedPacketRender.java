/*
 * Draws falling red-packet boxes and a countdown on a TextureView from its own thread. The
 * TextureView callbacks store the SurfaceTexture and its size and wake run under lock. run waits
 * for a surface and calls renderFrame, which lays out pending boxes once, and then drawFrame loops
 * about every 15 ms to move and draw boxes until stopped. findBoxAt handles taps by switching a
 * drifting box's type, so drawFrame holds that box in place and plays its open or empty frames.
 * stop, called by drawFrame when no box is in view or by a caller, ends the loop and reports to
 * OnStateChangeListener.
 */
package com.bokecc.redpacket.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.bokecc.redpacket.pojo.RedPacketBean;
import com.bokecc.redpacket.ui.util.DisplayUtils;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 启动一个红包下落效果，渲染到 TextureView。
 */
public class RedPacketRender extends Thread implements TextureView.SurfaceTextureListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String logTag = "xyz RedPacketRender";
    /**
     * 停止动画的标志。
     */
    private volatile boolean stopped;
    /**
     * SurfaceTexture 对象。
     * <p>
     * 访问保护在锁下（独立线程使用）。
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Guards surfaceTexture and serves as the monitor that run waits on. onSurfaceTextureAvailable
     * and stop notify it.
     */
    private final Object lock = new Object();
    private final Resources resources;

    private int surfaceWidth;      // width/height 不是常量，而是通过 SurfaceTexture 公开
    private int surfaceHeight;

    private Paint textPaint;
    private float largeTextSize;
    private float smallTextSize;
    private float labelTextSize;
    private float timeTextSize;
    private int accentColor;
    private int textColor;
    private int labelColor;

    private int textOffset;
    private int timeColor;
    private int overlayColor;

    private Paint bitmapPaint;


    /**
     * Set when boxes are laid out. The countdown shows countdownSeconds minus the whole seconds
     * elapsed since this moment.
     */
    private long startTimeNanos;
    /**
     * 当前可见的箱子顺序
     */
    private volatile List<BoxInfo> visibleBoxes = new CopyOnWriteArrayList<>();
    private int screenWidth;
    private int screenHeight;
    private Random random = new Random();

    /**
     * Milliseconds an opened or empty box stays in place after its icon frames run out; once that
     * time passes, drawFrame pushes the box off screen.
     */
    public int boxGapThreshold;
    /**
     * 打开的箱子
     */
    private BoxInfo activeBox;

    /**
     * Supplies box bitmaps and the box size. Its width and height are set to 84 dp in pixels in
     * the constructor and are used for layout, hit testing and drawing.
     */
    private final RedPacketBitmapCache boxConfig;

    /**
     * Target frame period in ms. drawFrame sleeps for whatever part of it the frame did not use.
     */
    private final int baseFrameMs = 15;
    private float speedFactor = 1.5f;
    /**
     * Pixels a box falls per 15 ms frame, 15 / 1.5 = 10 by default. setSpeedLevel recomputes this
     * value.
     */
    private float pixelsPerFrame = baseFrameMs / speedFactor;

    private OnStateChangeListener stateListener;

    private long countdownSeconds = 100;

    private AtomicInteger tapCount = new AtomicInteger(0);

    /**
     * Scale passed to getFrameBitmap; opened boxes use three times this value.
     */
    private int imageScale = 2;
    /**
     * The same list object the caller passed in. layoutBoxes moves its boxes into visibleBoxes and
     * then clears it, which also empties the caller's list.
     */
    private List<BoxInfo> pendingBoxes;

    /**
     * The screen size comes from display metrics here, while the surface size arrives later
     * through the TextureView callbacks.
     */
    public RedPacketRender(Resources resources, List<BoxInfo> boxes, Context context, long countdown, RedPacketBean packet) {
        super("TextureViewCanvas Renderer");
        this.boxGapThreshold = 700;
        this.largeTextSize = 70.0f;
        this.smallTextSize = 50.0f;
        this.labelTextSize = 50.0f;
        this.timeTextSize = 70.0f;
        this.accentColor = Color.parseColor("#FFDC53");
        this.textColor = Color.parseColor("#FFFFFF");
        this.labelColor = Color.parseColor("#FFDC53");
        this.textOffset = 100;
        this.timeColor = Color.parseColor("#FFDC53");
        this.overlayColor = Color.parseColor("#7F000000");
        this.boxConfig = new RedPacketBitmapCache(packet);
        this.boxConfig.height = DisplayUtils.dpToPx(context, 84.0f);
        this.boxConfig.width = DisplayUtils.dpToPx(context, 84.0f);
        this.resources = resources;
        this.screenHeight = resources.getDisplayMetrics().heightPixels;
        this.screenWidth = resources.getDisplayMetrics().widthPixels;
        this.bitmapPaint = new Paint(1);
        this.textPaint = new Paint(1);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.pendingBoxes = boxes;
        this.countdownSeconds = countdown;
    }

    /**
     * Renders one whole run on one Surface, then releases it and empties the bitmap cache; the
     * boxes are emptied once the run has stopped, so a new surface resumes an unfinished run.
     */
    private void renderFrame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 143, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Surface surface;
        // The Surface is created under lock because onSurfaceTextureDestroyed can null the texture
        // from the UI thread at the same time.
        synchronized (lock) {
            if (surfaceTexture == null) {
                Log.d(logTag, "ST null on entry");
                return;
            }
            surface = new Surface(surfaceTexture);
        }
        // Layout happens only when no box is in play, so a run resumed on a new surface keeps its
        // boxes and its countdown start time.
        if (visibleBoxes.isEmpty()) {
            startTimeNanos = System.nanoTime();
            layoutBoxes();
        }
        drawFrame(surface, 0);

        surface.release();
        if (stopped) {
            visibleBoxes.clear();
        }
        boxConfig.clearCache();
    }

    /**
     * Places the pending boxes in three columns (centre, right, left), each one a tenth of the
     * surface height above the previous box. For example, a 1080 px surface with 252 px boxes
     * gives offsetX 54, centerX 414, rightX 774 and a jitter range of ±91 (37 + 54). Because moveX
     * and moveY add to the current position, boxes must start at 0,0.
     */
    private void layoutBoxes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 142, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        visibleBoxes.clear();
        int offsetX = (surfaceWidth - (boxConfig.width * 3)) / 6;
        int centerX = (surfaceWidth - boxConfig.width) / 2;
        int rightX = (surfaceWidth - boxConfig.width) - offsetX;
        int boxHeight = surfaceHeight;
        int randomOffset = Math.max(0, (boxConfig.width * 15) / 100 + offsetX);
        int randomJitter = 0;
        // 三列排布（中、右、左），第二排起加入随机横向偏移
        for (int index = 0; index < pendingBoxes.size(); index++) {
            BoxInfo box = pendingBoxes.get(index);
            // The first row of three gets no jitter. Each later box gets a fresh value in
            // [-randomOffset, randomOffset] that shifts both x and y.
            if (index >= 3) {
                randomJitter = random.nextInt((randomOffset * 2) + 1) - randomOffset;
            }
            int ninthHeight = boxHeight / 9;
            switch (index % 3) {
                case 0:
                    box.moveX(centerX + randomJitter);
                    // For example, index 3 on a 1920 px surface starts 576 px above the top,
                    // adjusted by the jitter, plus a random 0 to box-height-1 px. The left column
                    // (case 2) starts another ninth of the height lower.
                    box.moveY(0 - ((boxHeight * index) / 10) + randomJitter + random.nextInt(boxConfig.height));
                    break;
                case 1:
                    box.moveX(rightX + randomJitter);
                    box.moveY(0 - ((boxHeight * index) / 10) + randomJitter + random.nextInt(boxConfig.height));
                    break;
                case 2:
                    box.moveX(offsetX + randomJitter);
                    box.moveY(0 - ((boxHeight * index) / 10) + ninthHeight + randomJitter + random.nextInt(boxConfig.height));
                    break;
            }
            visibleBoxes.add(box);
        }
        // Clearing this also empties the list the constructor received.
        pendingBoxes.clear();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    /**
     * onRun is called on the render thread when run starts. onEnd receives the success value
     * passed to stop.
     */
    public interface OnStateChangeListener {
        void onRun();

        void onEnd(boolean reason);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (PatchProxy.proxy(new Object[]{surfaceTexture, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 148, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Log.d(logTag, "onSurfaceTextureAvailable(" + width + "x" + height + ")");
        surfaceWidth = width;
        surfaceHeight = height;
        synchronized (lock) {
            this.surfaceTexture = surfaceTexture;
            lock.notify();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (PatchProxy.proxy(new Object[]{surfaceTexture, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 149, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Log.d(logTag, "onSurfaceTextureSizeChanged(" + width + "x" + height + ")");
        // Only the stored size changes; boxes already laid out keep their positions.
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 150, new Class[]{SurfaceTexture.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Log.d(logTag, "onSurfaceTextureDestroyed");

        // Once this is null, run waits for the next surface. Returning true tells TextureView to
        // release the texture itself.
        synchronized (lock) {
            this.surfaceTexture = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Calls onRun on this thread. Each pass of the loop waits for a surface or a stop, then
     * renderFrame draws until the canvas can no longer be locked or the run stops.
     */
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 141, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        OnStateChangeListener onStateChangeListener = this.stateListener;
        if (onStateChangeListener != null) {
            onStateChangeListener.onRun();
        }
        stopped = false;
        while (!stopped) {
            synchronized (lock) {
                // The while re-checks both conditions after each wake, which covers spurious
                // wakeups and a stop that arrives while waiting.
                while (!stopped && surfaceTexture == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt while waiting becomes a RuntimeException, which ends this
                        // thread.
                        throw new RuntimeException(e);
                    }
                }
                if (stopped) {
                    break;
                }
            }
            renderFrame();
        }
    }

    public void registerTap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        tapCount.incrementAndGet();
    }

    private void drawFrame(Surface surface, long previousFrameNanos) {
        Canvas canvas;
        if (!PatchProxy.proxy(new Object[]{surface, new Long(previousFrameNanos)}, this, changeQuickRedirect, false, 144, new Class[]{Surface.class, Long.TYPE}, Void.TYPE).isSupported) {
            // previousFrameNanos of 0 marks the first frame, which moves boxes by exactly
            // pixelsPerFrame.
            long lastFrameNanos = previousFrameNanos;
            while (!stopped) {
                long startNanos = System.nanoTime();
                try {
                    canvas = surface.lockCanvas(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    canvas = null;
                }

                // lockCanvas fails once the surface is gone. Returning lets renderFrame release
                // the surface and lets run wait for a new one.
                if (canvas == null) {
                    Log.d(logTag, "lockCanvas() failed");
                    return;
                }
                long currentFrameNanos;
                try {
                    if (canvas.getWidth() != surfaceWidth || canvas.getHeight() != surfaceHeight) {
                        Log.d(logTag, "WEIRD: width/height mismatch");
                    }
                    // Clears the canvas to transparent, then fills it with overlayColor as a
                    // backdrop behind the boxes.
                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    textPaint.setColor(overlayColor);
                    canvas.drawRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), this.textPaint);
                    currentFrameNanos = System.nanoTime();
                    // Scales the fall to the real time between frames; for example, with
                    // pixelsPerFrame 10 and 30 ms since the last frame, the offset is round(30 ×
                    // 10 / 15) = 20 px.
                    float offsetY = lastFrameNanos == 0 ? pixelsPerFrame : (float) Math.round(((float) (currentFrameNanos - lastFrameNanos)) / 1000000.0f * pixelsPerFrame / baseFrameMs);

                    boolean hasMoved = false;
                    synchronized (this) {
                        Bitmap bimap = boxConfig.getTimeBackground(this.resources);
                        if (bimap != null) {
                            canvas.drawBitmap(bimap, (((float) this.screenWidth) / 2.0f) - (((float) bimap.getWidth() / 2)), 30, this.textPaint);
                        }
                        // Subtracts whole elapsed seconds, so with a countdown of 100 and 12.7 s
                        // elapsed it shows 88 seconds.
                        long remainingSeconds = countdownSeconds - (startNanos - this.startTimeNanos) / 1000000000L;
                        this.textPaint.setTextSize(this.timeTextSize);
                        this.textPaint.setColor(this.timeColor);
                        canvas.drawText("" + formatTime(remainingSeconds), ((float) this.screenWidth) / 2.0f, ((float) this.textOffset) + 280.0f, this.textPaint);
                        this.textPaint.setTextSize(this.labelTextSize);
                        this.textPaint.setColor(this.labelColor);
                        canvas.drawText("剩余时间", ((float) this.screenWidth) / 2.0f, ((float) this.textOffset) + 200.0f, this.textPaint);
                        for (BoxInfo box : this.visibleBoxes) {
                            float boxY = box.moveY(offsetY);
                            float boxX = box.moveX(0);
                            // Only boxes at least partly in view (y between -height and the
                            // surface height) count as moving and are animated. Boxes above the
                            // top keep falling without being drawn.
                            if (boxY > ((float) (-this.boxConfig.height)) && boxY < ((float) surfaceHeight)) {
                                hasMoved = true;
                                // Every in-view box advances its frame index once per frame,
                                // whatever its type.
                                int currentIndex = box.nextIndex();
                                // An empty box has its fall undone, so it stays where it was
                                // tapped. Once its index is 47 or more frames past the icon count
                                // (47 × 15 > 700), it is pushed a screen height down and removed
                                // below.
                                if (box.getType() == RedPacketBitmapCache.TYPE_EMPTY) {
                                    boxY = box.moveY(-offsetY);
                                    activeBox = box;
                                    if ((currentIndex - boxConfig.emptyIcons.length) * baseFrameMs > this.boxGapThreshold) {
                                        box.moveY((float) this.screenHeight);
                                    }
                                    activeBox = null;
                                } else if (box.getType() == RedPacketBitmapCache.TYPE_OPEN) {
                                    boxY = box.moveY(-offsetY);
                                    box.nextIndex();
                                    activeBox = box;
                                    if ((currentIndex - boxConfig.openIcons.length) * baseFrameMs > this.boxGapThreshold) {
                                        box.moveY((float) this.screenHeight);
                                        activeBox = null;
                                    }
                                }
                                // Checked again because holding or pushing the box changed boxY. A
                                // pushed box is skipped here and removed just below.
                                if (boxY >= ((float) (-this.boxConfig.height)) && boxY <= ((float) this.screenHeight)) {
                                    if (box.getType() == RedPacketBitmapCache.TYPE_OPEN) {
                                        // Opened boxes use three times the image scale and are
                                        // drawn 15% of the box width further left.
                                        bimap = this.boxConfig.getFrameBitmap(box, this.resources, imageScale * 3);
                                        if (bimap != null) {
                                            canvas.drawBitmap(bimap, boxX - ((float) ((boxConfig.width * 15) / 100)), boxY, this.bitmapPaint);
                                        }
                                    } else {
                                        bimap = this.boxConfig.getFrameBitmap(box, this.resources, imageScale);
                                        if (bimap != null) {
                                            canvas.drawBitmap(bimap, boxX, boxY, this.bitmapPaint);
                                        }
                                    }
                                }
                            }
                            if (boxY > ((float) surfaceHeight)) {
                                // Removing from the CopyOnWriteArrayList during iteration is
                                // allowed, because the loop continues over its snapshot.
                                this.visibleBoxes.remove(box);
                            }
                        }
                    }
                    // A frame with no box in the visible range ends the run as a success. This
                    // also happens if every remaining box is still above the top.
                    if (!hasMoved) {
                        this.visibleBoxes.clear();
                        stop(true);
                    }
                } finally {
                    try {
                        // Posting in finally ensures the canvas is unlocked even if drawing
                        // throws.
                        surface.unlockCanvasAndPost(canvas);
                    } catch (IllegalArgumentException e) {
                        Log.d(logTag, "unlockCanvasAndPost failed: " + e.getMessage());
                    }
                }
                long nanoTime = System.nanoTime();
                long elapsed = (nanoTime - startNanos) / 1000000;
                // Sleeps for the rest of the 15 ms period. A frame that ran longer skips the
                // sleep, and the larger offsetY on the next frame makes up the distance.
                long sleepTime = ((long) baseFrameMs) - elapsed;
                if (sleepTime > 0) {
                    SystemClock.sleep(sleepTime);
                }
                lastFrameNanos = currentFrameNanos;
            }
        }
    }

    private String formatTime(long seconds) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(seconds)}, this, changeQuickRedirect, false, 145, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Formats the seconds as milliseconds with the "mm:ss" pattern.
        return new SimpleDateFormat("mm:ss").format(Long.valueOf(seconds * 1000L));
    }

    public BoxInfo findBoxAt(int x, int y, int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y), new Integer(type)}, this, changeQuickRedirect, false, 146, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, BoxInfo.class);
        if (result.isSupported) {
            return (BoxInfo) result.result;
        }
        // Hit-tests only drifting boxes and takes the first match in list order. The hit box
        // switches to the given type, which resets its frame index, so drawFrame holds it in place
        // and plays that type's frames. Returns null when stopped, when no box is visible or when
        // no drifting box contains the point.
        if (!stopped && this.visibleBoxes.size() > 0) {
            for (BoxInfo boxInfo : this.visibleBoxes) {
                if (boxInfo.getType() == RedPacketBitmapCache.TYPE_DRIFT) {
                    if (boxInfo.containsPoint(x, y, this.boxConfig.width, boxConfig.height)) {
                        boxInfo.setType(type);
                        return boxInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sets stopped under lock and wakes run; drawFrame's loop also ends after its current frame.
     * It then clears pending boxes and cached bitmaps and reports success to onEnd on the calling
     * thread, which is the render thread when drawFrame ends the run.
     */
    public void stop(boolean success) {
        if (!PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 147, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            synchronized (lock) {
                stopped = true;
                lock.notifyAll();
            }
            this.pendingBoxes.clear();
            this.boxConfig.clearCache();
            OnStateChangeListener onStateChangeListener = this.stateListener;
            if (onStateChangeListener != null) {
                onStateChangeListener.onEnd(success);
            }
        }
    }

    /**
     * Levels 1 to 4 give 7.5, 10, 15 and 30 pixels per 15 ms frame. Any other level leaves the
     * speed unchanged.
     */
    public void setSpeedLevel(int level) {
        if (level == 1) {
            this.speedFactor = 2.0f;
            pixelsPerFrame = ((float) baseFrameMs) / 2.0f;
        }
        if (level == 2) {
            this.speedFactor = 1.5f;
            pixelsPerFrame = ((float) baseFrameMs) / 1.5f;
        }
        if (level == 3) {
            this.speedFactor = 1.0f;
            pixelsPerFrame = ((float) baseFrameMs) / 1.0f;
        }
        if (level == 4) {
            this.speedFactor = 0.5f;
            pixelsPerFrame = ((float) baseFrameMs) / 0.5f;
        }
    }
}
