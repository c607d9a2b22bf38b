// Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureConfig); the version whose API the
// app uses (glideOverride etc.) is not served by any registry.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
