package com.velmenex.android.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's car plates and their car ids, side by side (the same index is the same car), as the older car-source
 * publish (FabuCheyuan) picks from them; handler.FabuCheyuanHandler loads them, handler.UploadHandler adds a new car.
 */
public final class CarNoCache {
    public static final List carNos = new ArrayList();
    public static final List carIds = new ArrayList();

    private CarNoCache() {
    }
}
