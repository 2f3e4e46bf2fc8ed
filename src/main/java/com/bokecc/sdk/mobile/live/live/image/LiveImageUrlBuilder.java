/*
 * Chooses the address an image is shown from: type 0 with watermark mode 0 keeps the caller's url,
 * and any other pairing has DocUtils build one from the room, user and token fixed at construction
 * plus the per-call args and diff.
 */
package com.bokecc.sdk.mobile.live.live.image;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.util.DocUtils;

public class LiveImageUrlBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int watermarkMode;
    private final String roomId;
    private final String userId;
    private final String token;

    public LiveImageUrlBuilder(int watermarkMode, String roomId, String userId, String token) {
        this.watermarkMode = watermarkMode;
        this.roomId = roomId;
        this.userId = userId;
        this.token = token;
    }

    public String buildWaterUrl(int type, String url, String args, int diff) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, url, args, diff}, this, changeQuickRedirect, false, 1326,
                new Class[]{int.class, String.class, String.class, int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (type == 0 && watermarkMode == 0) {
            return url;
        }

        // The url argument is not passed here, so the returned address does not depend on it.
        return DocUtils.getLiveImageWaterUrl(type, roomId, userId, args, diff, token);
    }
}
