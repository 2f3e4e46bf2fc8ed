package com.bokecc.sskt.base.bean;

/**
 * DOC
 */
public class BrainStom {

}

