package com.bokecc.common.stream;

/**
 * Listener of a pulled stream's player, handed to BaseLiveManager.startPlay.
 */
public interface CCStreamPlayerCallback {
}
