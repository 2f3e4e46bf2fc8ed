/*
 * Wraps a list in a result holder so callers read it as getResult().getList(); the list is stored
 * as given.
 */
package com.zalrerex.sdk.module;

import java.util.List;

/**
 * A list answer of the API: its items under result.
 */
public class HttpResponse<T> {
    private final Result<T> result;

    public HttpResponse(List<T> list) {
        this.result = new Result<>(list);
    }

    public Result<T> getResult() {
        return result;
    }

    public static class Result<T> {
        private final List<T> list;

        Result(List<T> list) {
            this.list = list;
        }

        public List<T> getList() {
            return list;
        }
    }
}
