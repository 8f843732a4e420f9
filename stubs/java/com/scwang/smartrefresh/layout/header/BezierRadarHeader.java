/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves here: a thin
   name over the served SmartRefreshLayout 2.x (com.scwang.smart.refresh.layout), with the members this app calls. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class BezierRadarHeader extends com.scwang.smart.refresh.header.BezierRadarHeader implements RefreshHeader {
    public BezierRadarHeader(Context context) {
        super(context);
    }
}
