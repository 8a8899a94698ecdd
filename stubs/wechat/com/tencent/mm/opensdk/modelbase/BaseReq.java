// Stand-in for com.tencent.mm.opensdk.modelbase.BaseReq (WeChat OpenSDK): a request to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /** Caller's tag for matching the answer to the request. */
    public String transaction;
}
