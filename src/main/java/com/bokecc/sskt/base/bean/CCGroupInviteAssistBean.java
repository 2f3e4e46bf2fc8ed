package com.bokecc.sskt.base.bean;

public class CCGroupInviteAssistBean {
}
