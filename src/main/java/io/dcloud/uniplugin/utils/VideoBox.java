package io.dcloud.uniplugin.utils;

/**
 * Holds the logged-in user for the video pages: the app sets it whenever the current user
 * changes.
 */
public class VideoBox {

    private static VideoBox instance;
    private String userId;
    private String userName;

    public static synchronized VideoBox getInstance() {
        if (instance == null) {
            instance = new VideoBox();
        }
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
