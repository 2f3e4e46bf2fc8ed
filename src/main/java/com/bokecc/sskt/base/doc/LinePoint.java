package com.bokecc.sskt.base.doc;

/**
 * DOC
 */
public class LinePoint {

}

