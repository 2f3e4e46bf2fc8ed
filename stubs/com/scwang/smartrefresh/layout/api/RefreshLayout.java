// Stand-in for SmartRefreshLayout's RefreshLayout (the library is not on Maven Central): the members the chat view calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishRefresh();
}
