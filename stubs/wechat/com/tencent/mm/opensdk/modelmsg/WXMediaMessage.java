// Stand-in for com.tencent.mm.opensdk.modelmsg.WXMediaMessage (WeChat OpenSDK): the content of a share.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    /** What is shared (an image, ...). */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    /** Thumbnail image bytes. */
    public byte[] thumbData;
}
