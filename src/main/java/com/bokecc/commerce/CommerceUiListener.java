/*
 * An abstract callback set that UI code subclasses to receive a goods model, push action strings,
 * product link strings and a close event.
 */
package com.bokecc.commerce;

import com.bokecc.commerce.pojo.CCGoodsModel;
import com.bokecc.robust.ChangeQuickRedirect;

public abstract class CommerceUiListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void onGoodsInfo(CCGoodsModel model);

    public abstract void onCommercePush(String action);

    public abstract void onProductLink(String link);

    public abstract void onClose();

}
