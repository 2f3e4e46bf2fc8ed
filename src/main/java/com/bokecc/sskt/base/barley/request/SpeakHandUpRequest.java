package com.bokecc.sskt.base.barley.request;

public class SpeakHandUpRequest {
}
