/*
 * Turns taps on RecyclerView rows into callbacks that carry the row's view and its adapter
 * position. Every touch event goes to the GestureDetector in onInterceptTouchEvent, and the
 * detector gives true only when a single tap lifts. At that moment a hit test at the finger's
 * coordinates finds the row. onInterceptTouchEvent always returns false, so the RecyclerView goes
 * on handling scrolls itself, and the other two interface methods are left empty.
 */
package com.tormetro.CustomClass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on a RecyclerView row as the row's view and adapter position. Touches are
 * only watched, never consumed, so scrolling works as usual.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent report the up event of a single
                // tap; scrolls, flings and long presses give false.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // The detector sees every event, so it can tell a tap (down then up) from a scroll.
        boolean isTap = mGestureDetector.onTouchEvent(e);
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (isTap && childView != null && mListener != null) {
            // A row with no adapter position, for example one that is being removed, gives
            // NO_POSITION, and no callback is made for it.
            int position = recyclerView.getChildAdapterPosition(childView);
            if (position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(childView, position);
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
