/*
 * Orders points by ascending x and ignores y; points with equal x compare as equal, so Arrays.sort
 * keeps their input order.
 */
package com.torridex.effectsvideo.filter;

import android.graphics.PointF;

import java.util.Comparator;

class PointXComparator implements Comparator<PointF>
{
    final ToneCurveFilter owner;

    PointXComparator(ToneCurveFilter filter)
    {
        owner = filter;

    }

    @Override
    public int compare(PointF a, PointF b) {
        return a.x < b.x ? -1 : a.x > b.x ? 1 : 0;
    }
}
