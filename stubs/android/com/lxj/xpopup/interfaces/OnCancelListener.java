package com.lxj.xpopup.interfaces;

// Stand-in for XPopup, which no registry here serves.

public interface OnCancelListener {
    void onCancel();
}
