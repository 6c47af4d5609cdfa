/*
 * onMeasure and onLayout walk the visible children with the same wrapping test, so a line break
 * found while measuring falls at the same child when placing; a change to that rule must be made
 * in both methods. Measuring adds up line widths and heights to size the group, then layout places
 * each child at a running x and y. Each child's slot is its measured size plus its margins, and
 * GONE children take neither room nor spacing.
 */
package com.caltano.torlelia.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit,
 * like words in a paragraph. Children are spaced 4dp apart on a line and lines 4dp apart; child
 * margins are honoured.
 */
public class WarpLinearLayout extends ViewGroup {
    /**
     * Gap in pixels between neighbours on one line; it is never added before the first child of a
     * line.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4dp turned into pixels for this screen, e.g. 8 pixels at a density of 2.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        horizontalSpacing = spacing;
        verticalSpacing = spacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width sets no limit, so every child stays on the first line; otherwise
        // the limit is the given width less the horizontal padding.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;
        int totalHeight = 0;
        boolean lineStarted = false;
        int childState = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Passing 0 as the used width lets each child take the whole width less padding and
            // its own margins, whatever the current line already holds.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            childState = combineMeasuredStates(childState, child.getMeasuredState());
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineStarted && lineWidth + horizontalSpacing + childWidth > available) {
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineStarted ? horizontalSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            lineStarted = true;
        }
        // The last line is added here with no spacing below it; with no visible children the
        // content height stays 0 and only padding counts.
        if (lineStarted) {
            maxLineWidth = Math.max(maxLineWidth, lineWidth);
            totalHeight += lineHeight;
        }
        int width = Math.max(maxLineWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = Math.max(totalHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        // Shifting the child state moves the children's too-small flags into the height half of
        // the measured state.
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, childState),
                resolveSizeAndState(height, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean lineStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same test as in onMeasure, but x already includes the left padding, so it is checked
            // against the right edge less padding.
            if (lineStarted && x + horizontalSpacing + childWidth > right) {
                x = left;
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
                lineStarted = false;
            }
            if (lineStarted) {
                x += horizontalSpacing;
            }
            // The margins only offset the child inside its slot; x then advances by the whole slot
            // width.
            int childLeft = x + lp.leftMargin;
            int childTop = y + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineStarted = true;
        }
    }

    /**
     * This and the three generate methods give every child MarginLayoutParams, which the casts in
     * onMeasure and onLayout rely on.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are copied when present; other params keep only width and height, with zero
        // margins.
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
