/*
 * A NanoHTTPD response with status OK, type text/html and an empty body, which also carries a
 * target string and a map of rewrite rules that callers can read back.
 */
package com.bokecc.sdk.mobile.live.replay.local.webserver;

import com.bokecc.robust.ChangeQuickRedirect;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import java.io.ByteArrayInputStream;
import java.util.Map;

public class InternalRewrite extends Response {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored as passed in, not copied, so later changes to the caller's map show through
     * getRewriteRules.
     */
    private final Map<String, String> rewriteRules;
    private final String target;

    public InternalRewrite(Map<String, String> rewriteRules, String target) {
        super(Status.OK, "text/html", new ByteArrayInputStream(new byte[0]), 0L);
        this.rewriteRules = rewriteRules;
        this.target = target;
    }

    public Map<String, String> getRewriteRules() {
        return rewriteRules;
    }

    public String getTarget() {
        return target;
    }
}
