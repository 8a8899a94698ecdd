// Stand-in for com.tencent.mm.opensdk.openapi.IWXAPI (WeChat OpenSDK): the link to the WeChat app.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands the request to WeChat; false when it could not be handed on. */
    boolean sendReq(BaseReq req);
}
