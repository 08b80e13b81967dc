package com.scwang.smartrefresh.layout;

// Stand-in for SmartRefreshLayout 1.x, which no registry here serves: the served 2.x layout under
// the 1.x name. The header is given in the layout.

import android.content.Context;
import android.util.AttributeSet;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
