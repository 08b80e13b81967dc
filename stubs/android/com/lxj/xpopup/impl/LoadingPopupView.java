package com.lxj.xpopup.impl;

// Stand-in for XPopup, which no registry here serves: the loading popup is a platform
// ProgressDialog.

import android.app.ProgressDialog;
import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class LoadingPopupView extends BasePopupView {

    public LoadingPopupView(Context context, CharSequence title) {
        super(new ProgressDialog(context));
        ((ProgressDialog) dialog).setMessage(title);
    }
}
