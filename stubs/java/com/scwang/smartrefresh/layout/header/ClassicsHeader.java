// Stand-in for SmartRefreshLayout 1.x's classic header (com.scwang.smartrefresh.layout.header.ClassicsHeader),
// which no registry serves: the layout's own progress bar shows a refresh, so this header takes no room.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ClassicsHeader extends View {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
