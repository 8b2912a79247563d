// Stand-in for the UMeng share SDK (a host-side share service that isn't here): the share targets named.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
