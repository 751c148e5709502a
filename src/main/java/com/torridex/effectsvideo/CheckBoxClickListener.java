/*
 * Toggles a row's checked state when its check box image is clicked. The row position comes from
 * the view's tag and is removed from or added to the adapter's checkedPositions. The image is
 * swapped to match, and the adapter's selection listener is then notified.
 */
package com.torridex.effectsvideo;

import android.view.View;
import android.widget.ImageView;

import com.torridex.commonlib.util.CommonUtils;
import com.torridex.effectsvideosk.R;

class CheckBoxClickListener implements View.OnClickListener{
    final VideoListAdapter adapter;

    CheckBoxClickListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // VideoListAdapter.getView stores the row position as this tag each time it binds the row.
        Integer position = (Integer)v.getTag();

        // A position outside the current list changes nothing and fires no callback.
        if (position < 0 || position >= adapter.items.size()) {
            return;
        }

        // A result of zero or more is treated as found, and the int overload of remove then
        // removes the element at that index.
        int pos = CommonUtils.indexOf(adapter.checkedPositions, position);

        if (pos >= 0) {
            // unselect
            adapter.checkedPositions.remove(pos);
            ((ImageView)v).setImageResource(R.drawable.ic_checkbox_small_unchecked);
        } else {
            // select
            adapter.checkedPositions.add(position);
            ((ImageView)v).setImageResource(R.drawable.ic_checkbox_small_checked);
        }

        // call the callback
        adapter.selectionListener.onSelectionChanged();

    }
}
