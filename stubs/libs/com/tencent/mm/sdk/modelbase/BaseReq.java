// Stand-in for the WeChat SDK's BaseReq: the base type of requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

/** A request to the WeChat app. */
public abstract class BaseReq {
}
