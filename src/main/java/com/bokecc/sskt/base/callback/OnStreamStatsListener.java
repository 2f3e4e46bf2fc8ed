/*
 * Has no methods, so an implementer owes nothing through it.
 */
package com.bokecc.sskt.base.callback;

public interface OnStreamStatsListener {

}
