// Stand-in for ShareSDK (cn.sharesdk, an online share service with the WeChat, QQ and Weibo clients behind it),
// which no registry serves: a plain stand-in with only the members the app calls. None of those clients is
// installed here, so a share reaches no one: the platform answers onError with "client not installed".
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Shares the content; the platform's client is missing here, so the listener hears onError. */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new Throwable(name + " client not installed"));
        }
    }

    /** What one share sends: title, text, link and picture. */
    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) {
            put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setImagePath(String imagePath) {
            put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            put("url", url);
        }

        public void setSite(String site) {
            put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            put("siteUrl", siteUrl);
        }
    }
}
