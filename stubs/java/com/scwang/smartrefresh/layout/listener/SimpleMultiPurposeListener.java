/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves here: a thin
   name over the served SmartRefreshLayout 2.x (com.scwang.smart.refresh.layout), with the members this app calls. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener extends SimpleMultiListener {
    @Override
    public void onHeaderMoving(com.scwang.smart.refresh.layout.api.RefreshHeader header, boolean isDragging,
            float percent, int offset, int headerHeight, int maxDragHeight) {
        // A header that is not the 1.x RefreshHeader makes this cast throw ClassCastException; the
        // 1.x library hands its own header type, with no cast.
        onHeaderMoving((RefreshHeader) header, isDragging, percent, offset, headerHeight, maxDragHeight);
    }

    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset,
            int headerHeight, int extendHeight) {
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }

    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
    }
}
