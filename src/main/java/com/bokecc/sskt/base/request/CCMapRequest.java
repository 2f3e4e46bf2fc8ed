package com.bokecc.sskt.base.request;

public class CCMapRequest {
}
