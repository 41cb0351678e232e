/*
 * Unlike the library, which draws an arrow and places the tooltip on any side with start, centre
 * or end alignment, this stub draws no arrow and ignores position(), align() and arrowWidth(). It
 * always puts a plain rounded box above the anchor, centred on it. arrowHeight only adds to the
 * gap. Its enums hold only TOP and CENTER.
 */
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Replacement for ViewTooltip, which is not served (see README, "stubs/"). show() puts the custom
 * view, on a rounded box of the given colour, into the activity's content above the anchor view and
 * centred on it (the one position and alignment the project asks for), distanceWithView plus the
 * arrow's height away; it shows once the anchor is laid out. close() takes it out again.
 */
public class ViewTooltip {
    public enum Position { TOP }

    public enum ALIGN { CENTER }

    private final Activity activity;
    private final View anchor;
    private View customView;
    private boolean autoHide;
    private long autoHideDuration;
    private int corner;
    private int color;
    private int distance;
    private int arrowHeight;
    private FrameLayout box;

    private ViewTooltip(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    public static ViewTooltip on(Activity activity, View view) {
        return new ViewTooltip(activity, view);
    }

    public ViewTooltip customView(View view) {
        customView = view;
        return this;
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.autoHideDuration = duration;
        return this;
    }

    public ViewTooltip corner(int corner) {
        this.corner = corner;
        return this;
    }

    public ViewTooltip align(ALIGN align) {
        return this;
    }

    public ViewTooltip position(Position position) {
        return this;
    }

    public ViewTooltip color(int color) {
        this.color = color;
        return this;
    }

    public ViewTooltip distanceWithView(int distance) {
        this.distance = distance;
        return this;
    }

    public ViewTooltip arrowWidth(int arrowWidth) {
        return this;
    }

    public ViewTooltip arrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
        return this;
    }

    public ViewTooltip show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(corner);
        box = new FrameLayout(activity);
        box.setBackground(background);
        box.setVisibility(View.INVISIBLE);
        if (customView.getParent() != null) ((ViewGroup) customView.getParent()).removeView(customView);
        box.addView(customView);
        content.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout shown = box;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (box != shown) {
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else if (anchor.isLaidOut() && shown.isLaidOut()) {
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    place(content, shown);
                }
            }
        });
        if (autoHide) box.postDelayed(this::close, autoHideDuration);
        return this;
    }

    /** Above the anchor, centred on it, distanceWithView plus the arrow's height away. */
    private void place(ViewGroup content, FrameLayout shown) {
        int[] at = new int[2];
        int[] origin = new int[2];
        anchor.getLocationInWindow(at);
        content.getLocationInWindow(origin);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shown.getLayoutParams();
        params.topMargin = Math.max(0, at[1] - origin[1] - shown.getHeight() - distance - arrowHeight);
        params.leftMargin = Math.max(0, at[0] - origin[0] + (anchor.getWidth() - shown.getWidth()) / 2);
        shown.setLayoutParams(params);
        shown.setVisibility(View.VISIBLE);
    }

    public void close() {
        if (box != null && box.getParent() != null) ((ViewGroup) box.getParent()).removeView(box);
        box = null;
    }
}
