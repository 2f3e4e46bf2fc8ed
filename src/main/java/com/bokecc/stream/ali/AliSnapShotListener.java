/*
 * Hooks the Aliyun player's snapshot callback for one CCAliPlayer; the bitmap and its size are
 * neither kept nor passed on.
 */
package com.bokecc.stream.ali;

import android.graphics.Bitmap;
import com.aliyun.player.IPlayer;

class AliSnapShotListener implements IPlayer.OnSnapShotListener {
    final CCAliPlayer aliPlayer;

    AliSnapShotListener(CCAliPlayer player) {
        aliPlayer = player;
    }

    /** Snapshots are not taken by this player. */
    @Override
    public void onSnapShot(Bitmap bitmap, int width, int height) {
    }
}
