/*
 * Single-method callback taking the CCInteractionViewBean that a click refers to.
 */
package com.bokecc.chatroom.ui.chat.moredialog;

import com.bokecc.chatroom.pojo.bean.CCInteractionViewBean;

public interface CCInteractViewClick {

    void onClick(CCInteractionViewBean bean);

}
