package com.velmenex.android;

import java.io.File;

/**
 * Files of the older screens: the splash pictures' folder, and the downloaded update package that
 * the older splash screen deletes on each start (biz.LookingForUpdate saves it there).
 */
public class AppPaths {

    public static final String splashDir = new File(MyApplication.getContext().getFilesDir(), "splash").getPath() + "/";

    public static final String cleanupPath = new File(io.dcloud.uniplugin.utils.FileUtils.getVideoCachePath(), "wtchezhu.apk").getPath();
}
