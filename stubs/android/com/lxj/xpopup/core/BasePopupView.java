package com.lxj.xpopup.core;

// Stand-in for XPopup, which no registry here serves: a popup is a platform dialog.

import android.app.Dialog;

public class BasePopupView {

    protected final Dialog dialog;

    public BasePopupView(Dialog dialog) {
        this.dialog = dialog;
    }

    public BasePopupView show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
