package com.bokecc.sskt.base.common.util;

public interface PermissionTest {
}
