// A billing stand-in for the WeChat SDK's BaseReq (billing services are not rebuilt): a request
// handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
