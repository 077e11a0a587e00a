/*
 * Spaces RecyclerView items by giving every item the same pixel inset on all four sides, so
 * neighbouring items end up two offsets apart.
 */
package net.landarex.ssh.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;

    public ItemOffsetDecoration(int offset) {

        mItemOffset = offset;

    }

    /**
     * Here offset is a dimension resource id, resolved to whole pixels.
     */
    public ItemOffsetDecoration(Context context, int offset) {

        this(context.getResources().getDimensionPixelSize(offset));

    }

    @Override

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);

        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);

    }

}
