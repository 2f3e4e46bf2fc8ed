// Stand-in for the SDK's repackaged copy of OkHttp (not served under this name): its RequestBody is OkHttp's.
package com.bokecc.okhttp;

public abstract class RequestBody extends okhttp3.RequestBody {
}
