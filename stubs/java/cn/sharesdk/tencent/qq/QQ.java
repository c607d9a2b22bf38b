// Stand-in for ShareSDK (cn.sharesdk, an online share service with the WeChat, QQ and Weibo clients behind it),
// which no registry serves: a plain stand-in with only the members the app calls. None of those clients is
// installed here, so a share reaches no one: the platform answers onError with "client not installed".
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
