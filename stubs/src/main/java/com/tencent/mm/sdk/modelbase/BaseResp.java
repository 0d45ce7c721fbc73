// A billing stand-in for the WeChat SDK's BaseResp (billing services are not rebuilt): a reply
// passed to IWXAPIEventHandler.onResp. The stand-in never makes one, so nothing is ever paid.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
}
