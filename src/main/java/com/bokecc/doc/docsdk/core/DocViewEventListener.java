package com.bokecc.doc.docsdk.core;

/** Told of the doc framework's load and render events, by their DocView.DocEvent code. */
public interface DocViewEventListener {
    /**
     * Called when loading the doc framework fails; point carries the code of the failed load step.
     */
    void docLoadCompleteFailedWithIndex(int point);
}
