// Stand-in for ShareSDK (cn.sharesdk, an online share service with the WeChat, QQ and Weibo clients behind it),
// which no registry serves: a plain stand-in with only the members the app calls. None of those clients is
// installed here, so a share reaches no one: the platform answers onError with "client not installed".
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
