package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Replacement for ViewTooltip, which is not served (see README, "stubs/"). show() puts the custom
 * view, on a rounded box of the given colour, into the activity's content beside the anchor view:
 * above, below or to a side of it, aligned to its start, centre or end, distanceWithView plus the
 * arrow's height away. close() takes it out again.
 */
public class ViewTooltip {
    public enum Position { LEFT, RIGHT, TOP, BOTTOM }

    public enum ALIGN { START, CENTER, END }

    private final Activity activity;
    private final View anchor;
    private View customView;
    private boolean autoHide;
    private long autoHideDuration;
    private int corner;
    private int color;
    private int distance;
    private int arrowWidth;
    private int arrowHeight;
    private ALIGN align = ALIGN.CENTER;
    private Position position = Position.BOTTOM;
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
        this.align = align;
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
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
        this.arrowWidth = arrowWidth;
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
        if (customView.getParent() != null) ((ViewGroup) customView.getParent()).removeView(customView);
        box.addView(customView);
        box.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int[] at = new int[2];
        int[] origin = new int[2];
        anchor.getLocationInWindow(at);
        content.getLocationInWindow(origin);
        int left = at[0] - origin[0];
        int top = at[1] - origin[1];
        int gap = distance + arrowHeight;
        int width = box.getMeasuredWidth();
        int height = box.getMeasuredHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position == Position.TOP || position == Position.BOTTOM) {
            params.topMargin = position == Position.TOP ? top - height - gap : top + anchor.getHeight() + gap;
            params.leftMargin = align == ALIGN.START ? left : align == ALIGN.END ? left + anchor.getWidth() - width
                    : left + (anchor.getWidth() - width) / 2;
        } else {
            params.leftMargin = position == Position.LEFT ? left - width - gap : left + anchor.getWidth() + gap;
            params.topMargin = align == ALIGN.START ? top : align == ALIGN.END ? top + anchor.getHeight() - height
                    : top + (anchor.getHeight() - height) / 2;
        }
        params.leftMargin = Math.max(0, params.leftMargin);
        params.topMargin = Math.max(0, params.topMargin);
        content.addView(box, params);
        if (autoHide) box.postDelayed(this::close, autoHideDuration);
        return this;
    }

    public void close() {
        if (box != null && box.getParent() != null) ((ViewGroup) box.getParent()).removeView(box);
        box = null;
    }
}
