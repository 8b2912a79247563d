// Stand-in for the WeChat SDK (a host-side sign-in and payment service that isn't here; the served
// 6.x SDK lacks isWXAppSupportAPI, which the app calls): a request sent to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
