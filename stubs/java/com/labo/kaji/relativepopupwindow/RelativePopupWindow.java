// Replacement for the RelativePopupWindow library (not served by any registry): a PopupWindow shown at a position relative to an anchor view.
package com.labo.kaji.relativepopupwindow;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    /** Where the popup goes vertically, relative to the anchor. */
    public interface VerticalPosition {
        int CENTER = 0;
        int ABOVE = 1;
        int BELOW = 2;
        int ALIGN_TOP = 3;
        int ALIGN_BOTTOM = 4;
    }

    /** Where the popup goes horizontally, relative to the anchor. */
    public interface HorizontalPosition {
        int CENTER = 0;
        int LEFT = 1;
        int RIGHT = 2;
        int ALIGN_LEFT = 3;
        int ALIGN_RIGHT = 4;
    }

    public RelativePopupWindow() {
        super();
    }

    /**
     * Shows the popup placed by vertPos and horizPos against the anchor's bounds on screen, then
     * moved by x and y pixels. With fitInScreen the popup is kept inside the visible window frame.
     */
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        View content = getContentView();
        content.measure(measureSpec(getWidth()), measureSpec(getHeight()));
        int popupWidth = getWidth() > 0 ? getWidth() : content.getMeasuredWidth();
        int popupHeight = getHeight() > 0 ? getHeight() : content.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorLeft = location[0];
        int anchorTop = location[1];
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        int top;
        switch (vertPos) {
            case VerticalPosition.ABOVE:
                top = anchorTop - popupHeight;
                break;
            case VerticalPosition.BELOW:
                top = anchorTop + anchorHeight;
                break;
            case VerticalPosition.ALIGN_TOP:
                top = anchorTop;
                break;
            case VerticalPosition.ALIGN_BOTTOM:
                top = anchorTop + anchorHeight - popupHeight;
                break;
            case VerticalPosition.CENTER:
            default:
                top = anchorTop + (anchorHeight - popupHeight) / 2;
                break;
        }
        int left;
        switch (horizPos) {
            case HorizontalPosition.LEFT:
                left = anchorLeft - popupWidth;
                break;
            case HorizontalPosition.RIGHT:
                left = anchorLeft + anchorWidth;
                break;
            case HorizontalPosition.ALIGN_LEFT:
                left = anchorLeft;
                break;
            case HorizontalPosition.ALIGN_RIGHT:
                left = anchorLeft + anchorWidth - popupWidth;
                break;
            case HorizontalPosition.CENTER:
            default:
                left = anchorLeft + (anchorWidth - popupWidth) / 2;
                break;
        }
        left += x;
        top += y;

        if (fitInScreen) {
            Rect frame = new Rect();
            anchor.getWindowVisibleDisplayFrame(frame);
            left = Math.max(frame.left, Math.min(left, frame.right - popupWidth));
            top = Math.max(frame.top, Math.min(top, frame.bottom - popupHeight));
        }
        setClippingEnabled(fitInScreen);
        showAtLocation(anchor, Gravity.NO_GRAVITY, left, top);
    }

    private static int measureSpec(int size) {
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT || size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
