// Stand-in for the WeChat open SDK 5.x (com.tencent.mm.opensdk.modelbase.BaseReq): a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
