/*
 * A single no-argument callback, made when a collection issue event arrives.
 */
package com.bokecc.sskt.base.push.listener;

public interface CCColletionIssueListener {
    void onCollectionIssue();
}
