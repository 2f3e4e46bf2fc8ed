package com.bokecc.sskt.base;

public class LiveApi {
}
