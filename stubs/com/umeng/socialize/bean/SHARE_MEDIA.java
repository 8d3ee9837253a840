// Stand-in for Umeng share's SHARE_MEDIA: the platforms a share or a login can go to.
package com.umeng.socialize.bean;

/**
 * Only five of Umeng's platforms are here.
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE
}
