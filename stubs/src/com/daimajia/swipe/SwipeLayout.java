// Stand-in for daimajia's AndroidSwipeLayout com.daimajia.swipe.SwipeLayout (not served by any
// registry): a FrameLayout whose last child is the surface and whose first child is the bottom view
// it hides. A horizontal drag to the left past half the bottom view's width opens it (the surface
// slides aside), a drag back closes it; listeners are told under the names the callers use.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    /** Swipe listener: a start open, e open, f start close, b close, c surface moved, d released. */
    public interface m_2 {
        void a(SwipeLayout layout);

        void b(SwipeLayout layout);

        void c(SwipeLayout layout, int leftOffset, int topOffset);

        void d(SwipeLayout layout, float xVelocity, float yVelocity);

        void e(SwipeLayout layout);

        void f(SwipeLayout layout);
    }

    private final List<m_2> listeners = new ArrayList<>();
    private final int touchSlop;
    private boolean open;
    private float downX;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(m_2 listener) {
        listeners.add(listener);
    }

    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int bottomWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    private void moveSurface(float x) {
        View surface = surface();
        if (surface == null) return;
        surface.setTranslationX(x);
        for (m_2 l : listeners) l.c(this, (int) x, 0);
    }

    private void settle(boolean toOpen) {
        for (m_2 l : listeners) {
            if (toOpen) l.a(this); else l.f(this);
        }
        moveSurface(toOpen ? -bottomWidth() : 0);
        open = toOpen;
        for (m_2 l : listeners) {
            if (toOpen) l.e(this); else l.b(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float start = open ? -bottomWidth() : 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveSurface(Math.max(-bottomWidth(), Math.min(0, start + dx)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (m_2 l : listeners) l.d(this, 0f, 0f);
                settle(start + dx < -bottomWidth() / 2f);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
