/*
 * Handed the list that a playback data block's readFromDisk reads back.
 */
package com.zalrerex.sdk.data;

import java.util.List;

public interface ReadDataFromDiskCallback<E> {
    void callback(List<E> datas);
}
