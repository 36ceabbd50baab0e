package com.jalnono.eccore.custom;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkMovementMethod that asks a listener before a tapped link is followed: when the listener
 * answers true the tap is consumed, otherwise the link opens as usual. One shared instance.
 */
public class URLLinkMovementMethod extends LinkMovementMethod {

    private static URLLinkMovementMethod sInstance;

    private OnLinkClickListener onLinkClickListener;

    public interface OnLinkClickListener {
        /**
         * @return true when the tap on url has been handled and the link must not be followed
         */
        boolean shouldInterruptLinkOnClick(TextView textView, String url);
    }

    public static URLLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new URLLinkMovementMethod();
        }
        return sInstance;
    }

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        this.onLinkClickListener = onLinkClickListener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onLinkClickListener != null) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
                if (links.length > 0 && onLinkClickListener.shouldInterruptLinkOnClick(widget, links[0].getURL())) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
