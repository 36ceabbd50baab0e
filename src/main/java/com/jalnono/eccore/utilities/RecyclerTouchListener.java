/*
 * A GestureDetector classifies the raw touch stream: onInterceptTouchEvent feeds it events and
 * fires onClick when it reports a single tap, while long presses are reported from the detector's
 * own callback. The listener never consumes events, so the list still scrolls and row views still
 * get their touches.
 */
package com.jalnono.eccore.utilities;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on the rows of a RecyclerView into ClickListener calls with the
 * row's view and adapter position. Touches outside any row are ignored.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private GestureDetector gestureDetector;
    private ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true marks the finger-up of a tap; onInterceptTouchEvent reads this as
                // a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Long presses come from the detector's own callback, resolved to the row under
                // the press point.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The && short-circuits, so the detector sees events only while they land on a row and a
        // listener is set.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            // A row being removed or not yet laid out has NO_POSITION (-1), and no click is
            // reported for it.
            if (position != RecyclerView.NO_POSITION) {
                clickListener.onClick(child, position);
            }
        }
        // false leaves the event to RecyclerView and the row, so scrolling and child clicks keep
        // working.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
