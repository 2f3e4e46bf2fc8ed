// Stand-in for the SDK's repackaged copy of OkHttp (not served under this name): its ResponseBody is OkHttp's.
package com.bokecc.okhttp;

public abstract class ResponseBody extends okhttp3.ResponseBody {
}
