// Stand-in for ijkplayer's IjkMediaPlayer (native player, not served): a plain device that decodes nothing.
// It opens the data source to learn what it is (MP4 header, FLV stream, HLS playlist), then keeps the play
// position on the system clock, at the set speed, and reports prepared / rendering / seek / completion / error
// to its listeners on the thread that created it.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_ERROR = 6;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int SDL_FCC_RV32 = 0x32335652;

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4, PAUSED = 5,
            STOPPED = 6, COMPLETED = 7, ERROR = -1, RELEASED = -2;
    private static final int PROBE_LIMIT = 256 * 1024;

    private static int logLevel = IJK_LOG_INFO;

    private final Handler handler;
    private final Map<String, Long> options = new HashMap<>();
    private String dataSource;
    private Map<String, String> headers;
    private int state = IDLE;
    /** bumped by reset/release so a probe that comes back late is dropped */
    private int generation;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    private long basePosition;
    private long startedAt;
    private float speed = 1f;
    private boolean looping;
    private boolean renderingReported;
    private final Runnable completion = this::onReachedEnd;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnNativeInvokeListener onNativeInvokeListener;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        onNativeInvokeListener = listener;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        setDataSource(null, Uri.parse(path), null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        if (uri == null) {
            throw new IllegalArgumentException("no data source");
        }
        dataSource = uri.toString();
        this.headers = headers;
        state = INITIALIZED;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        final int probeOf = generation;
        final String source = dataSource;
        final Map<String, String> requestHeaders = headers;
        Thread probe = new Thread(() -> {
            final long[] info = new long[3];
            int error = 0;
            try {
                probe(source, requestHeaders, info);
            } catch (UnsupportedOperationException e) {
                error = MEDIA_ERROR_UNSUPPORTED;
            } catch (IOException e) {
                error = MEDIA_ERROR_IO;
            }
            final int what = error;
            handler.post(() -> {
                if (probeOf != generation || state != PREPARING) {
                    return;
                }
                if (what != 0) {
                    fail(what);
                    return;
                }
                duration = info[0];
                videoWidth = (int) info[1];
                videoHeight = (int) info[2];
                state = PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(this);
                }
                if (videoWidth > 0 && onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(this, videoWidth, videoHeight, 1, 1);
                }
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(this, 100);
                }
                Long startOnPrepared = options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
                if (state == PREPARED && (startOnPrepared == null || startOnPrepared != 0)) {
                    start();
                }
            });
        }, "ijk-probe");
        probe.setDaemon(true);
        probe.start();
    }

    private void fail(int what) {
        state = ERROR;
        handler.removeCallbacks(completion);
        if (onErrorListener == null || !onErrorListener.onError(this, what, 0)) {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (state == STARTED) {
            return;
        }
        if (state != PREPARED && state != PAUSED && state != COMPLETED) {
            throw new IllegalStateException("start in state " + state);
        }
        if (state == COMPLETED) {
            basePosition = 0;
        }
        state = STARTED;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!renderingReported) {
            renderingReported = true;
            if (onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_AUDIO_RENDERING_START, 0);
                onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (state == STARTED) {
            basePosition = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (state == IDLE || state == RELEASED) {
            // nothing opened: nothing to stop
            return;
        }
        basePosition = getCurrentPosition();
        state = STOPPED;
        handler.removeCallbacks(completion);
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            throw new IllegalStateException("seekTo in state " + state);
        }
        if (duration <= 0) {
            // a live stream can't be sought
            return;
        }
        basePosition = Math.max(0, Math.min(msec, duration));
        if (state == COMPLETED) {
            state = PAUSED;
        }
        if (state == STARTED) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        handler.post(() -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (state != STARTED) {
            return basePosition;
        }
        long position = basePosition + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return duration > 0 ? Math.min(position, duration) : position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void release() {
        reset();
        state = RELEASED;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onNativeInvokeListener = null;
    }

    @Override
    public void reset() {
        generation++;
        handler.removeCallbacks(completion);
        state = IDLE;
        dataSource = null;
        headers = null;
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        basePosition = 0;
        renderingReported = false;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (state == STARTED) {
            basePosition = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
        scheduleCompletion();
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    /** Nothing is buffered ahead: the device reads nothing beyond the probe. */
    public long getAudioCachedDuration() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public long getBitRate() {
        return 0;
    }

    public float getDropFrameRate() {
        return 0;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0;
    }

    public float getVideoOutputFramesPerSecond() {
        return 0;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (state == STARTED && duration > 0) {
            long left = (long) Math.ceil((duration - getCurrentPosition()) / speed);
            handler.postDelayed(completion, Math.max(0, left));
        }
    }

    private void onReachedEnd() {
        if (state != STARTED) {
            return;
        }
        if (looping) {
            basePosition = 0;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
            return;
        }
        basePosition = duration;
        state = COMPLETED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    /** Reads the head of the source: info = {duration ms (0 = live), width, height}. */
    private static void probe(String source, Map<String, String> headers, long[] info) throws IOException {
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme() == null ? "file" : uri.getScheme().toLowerCase();
        byte[] head;
        if (scheme.equals("http") || scheme.equals("https")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream()) {
                    head = readHead(in);
                }
            } finally {
                connection.disconnect();
            }
        } else if (scheme.equals("file")) {
            try (InputStream in = new FileInputStream(new File(uri.getPath()))) {
                head = readHead(in);
            }
        } else {
            throw new UnsupportedOperationException(scheme);
        }
        if (head.length >= 8 && "ftyp".equals(new String(head, 4, 4, StandardCharsets.ISO_8859_1))) {
            readMp4(head, 0, head.length, info);
        } else if (head.length >= 3 && head[0] == 'F' && head[1] == 'L' && head[2] == 'V') {
            info[0] = 0;
        } else {
            String text = new String(head, StandardCharsets.UTF_8);
            if (!text.startsWith("#EXTM3U")) {
                throw new UnsupportedOperationException("unknown media");
            }
            double seconds = 0;
            for (String line : text.split("\n")) {
                if (line.startsWith("#EXTINF:")) {
                    String value = line.substring(8);
                    int comma = value.indexOf(',');
                    seconds += Double.parseDouble(comma < 0 ? value.trim() : value.substring(0, comma).trim());
                }
            }
            info[0] = text.contains("#EXT-X-ENDLIST") ? Math.round(seconds * 1000) : 0;
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; out.size() < PROBE_LIMIT && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Walks MP4 boxes: moov/mvhd gives the duration, the first trak/tkhd with a size gives the picture size. */
    private static void readMp4(byte[] data, int from, int to, long[] info) throws IOException {
        int at = from;
        while (at + 8 <= to) {
            long size = readUInt(data, at, 4);
            String type = new String(data, at + 4, 4, StandardCharsets.ISO_8859_1);
            int header = 8;
            if (size == 1) {
                size = readUInt(data, at + 8, 8);
                header = 16;
            } else if (size == 0) {
                size = to - at;
            }
            if (size < header) {
                throw new IOException("bad box " + type);
            }
            int end = (int) Math.min(to, at + size);
            int body = at + header;
            if (type.equals("moov") || type.equals("trak")) {
                readMp4(data, body, end, info);
            } else if (type.equals("mvhd") && body + 32 <= end) {
                boolean v1 = data[body] == 1;
                long timescale = readUInt(data, body + (v1 ? 20 : 12), 4);
                long units = readUInt(data, body + (v1 ? 24 : 16), v1 ? 8 : 4);
                info[0] = timescale > 0 ? units * 1000 / timescale : 0;
            } else if (type.equals("tkhd") && info[1] == 0 && end - 8 >= body) {
                info[1] = readUInt(data, end - 8, 4) >> 16;
                info[2] = readUInt(data, end - 4, 4) >> 16;
            }
            at = end;
        }
    }

    private static long readUInt(byte[] data, int at, int length) {
        long value = 0;
        for (int i = 0; i < length && at + i < data.length; i++) {
            value = (value << 8) | (data[at + i] & 0xff);
        }
        return value;
    }

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }
}
