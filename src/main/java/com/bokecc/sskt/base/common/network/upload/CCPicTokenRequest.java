package com.bokecc.sskt.base.common.network.upload;

public class CCPicTokenRequest {
}
