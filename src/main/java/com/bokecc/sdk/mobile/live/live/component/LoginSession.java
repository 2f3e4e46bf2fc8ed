/*
 * Holds the login input together with the login and digest results for subclasses to read.
 * setLoginData replaces all three at once, and reset here clears nothing.
 */
package com.bokecc.sdk.mobile.live.live.component;

import com.bokecc.sdk.mobile.live.common.network.model.CCLoginInfo;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;

public abstract class LoginSession {
   protected LoginInfo loginInfo;
   protected CCLoginInfo ccLoginInfo;
   protected LiveDigestInfo digestInfo;

   public void setLoginData(LoginInfo loginInfo, CCLoginInfo ccLoginInfo, LiveDigestInfo digestInfo) {
      this.loginInfo = loginInfo;
      this.ccLoginInfo = ccLoginInfo;
      this.digestInfo = digestInfo;
   }

   public void reset() {
   }
}
