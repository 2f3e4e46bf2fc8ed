/*
 * Contract of the invitation-card module. init hands over the listener, the user, room and
 * interact token, the origin and avatar URLs and a Context. The card list, config, rank list and
 * short link each answer through IBaseCallBack, and reConnect and release handle the connection.
 */
package com.bokecc.invitationcard;

import android.content.Context;

import com.bokecc.invitationcard.callback.BaseInvitationCardListener;
import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;

import java.util.List;

/**
 * 邀请卡管理
 */
public interface IInvitationCardManager {

    void init(BaseInvitationCardListener listener, String userId, String roomId, String interactToken,
              String originUrl, String avatarUrl, Context context);

    void getCardList(IBaseCallBack<List<InvitationCardDataBean>> callBack);

    void getCardConfig(IBaseCallBack<InvitationCardConfigBean> callBack);

    void getCardRankList(IBaseCallBack<List<InvitationCardRankBean>> callBack);

    void getShortLink(String url, IBaseCallBack<String> callBack);

    void reConnect();

    void release();
}
