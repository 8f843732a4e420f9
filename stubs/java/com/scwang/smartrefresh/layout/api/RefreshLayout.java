/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves here: a thin
   name over the served SmartRefreshLayout 2.x (com.scwang.smart.refresh.layout), with the members this app calls. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
