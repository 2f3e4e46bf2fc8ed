package com.bokecc.ccrobust;

import com.bokecc.robust.RobustCallBack;

/**
 * 补丁获取、加载过程的回调接口
 */
public interface CCRobustCallBack extends RobustCallBack {
}
