// Stand-in for BaseRecyclerViewAdapterHelper 2.x: lets the drag callback (another package) reach the draggable
// adapter's drag steps, which the app does not call itself.
package com.chad.library.adapter.base;

import androidx.recyclerview.widget.RecyclerView;

public final class DragSupport {
    private DragSupport() {
    }

    public static void start(BaseItemDraggableAdapter<?, ?> adapter, RecyclerView.ViewHolder holder) {
        adapter.onItemDragStart(holder);
    }

    public static void moving(BaseItemDraggableAdapter<?, ?> adapter, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemDragMoving(source, target);
    }

    public static void end(BaseItemDraggableAdapter<?, ?> adapter, RecyclerView.ViewHolder holder) {
        adapter.onItemDragEnd(holder);
    }
}
