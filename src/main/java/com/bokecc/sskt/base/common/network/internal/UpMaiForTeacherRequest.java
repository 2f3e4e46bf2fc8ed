package com.bokecc.sskt.base.common.network.internal;

public class UpMaiForTeacherRequest {
}
