package com.bokecc.doc.docsdk.core;

/**
 * Failures the doc manager reports to its listener.
 */
public enum DocErrorCode {
    /** prepare() was called when the manager was no longer idle. */
    DP_PREPARE_FAILED
}
