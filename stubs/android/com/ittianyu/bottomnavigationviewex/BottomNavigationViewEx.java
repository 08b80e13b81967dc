package com.ittianyu.bottomnavigationviewex;

// Stand-in for BottomNavigationViewEx, which no registry here serves: the calls that this app
// makes, done on the item views of Material's BottomNavigationView.

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private View getIconAt(int index) {
        ViewGroup menuView = (ViewGroup) getChildAt(0);
        return menuView.getChildAt(index).findViewById(R.id.icon);
    }

    public void setIconSizeAt(int index, float width, float height) {
        View icon = getIconAt(index);
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = dp2px(getContext(), width);
        params.height = dp2px(getContext(), height);
        icon.setLayoutParams(params);
    }

    public void setIconMarginTop(int index, int marginTop) {
        View icon = getIconAt(index);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) icon.getLayoutParams();
        params.topMargin = marginTop;
        icon.setLayoutParams(params);
    }

    /** Without animation the selected label keeps the size of the others. */
    public void enableAnimation(boolean enable) {
        // Passing true changes nothing in this stub, whereas the library's version restores the
        // label scaling animation.
        if (!enable) {
            setItemTextAppearanceActive(getItemTextAppearanceInactive());
        }
    }

    /** Without shifting mode every label is shown. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }
}
