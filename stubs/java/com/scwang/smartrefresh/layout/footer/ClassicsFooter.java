// Stand-in for SmartRefreshLayout 1.x's classic footer (com.scwang.smartrefresh.layout.footer.ClassicsFooter),
// which no registry serves: the layout's own progress bar shows a load, so this footer takes no room.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ClassicsFooter extends View {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
