package com.lxj.xpopup.interfaces;

// Stand-in for XPopup, which no registry here serves.

public interface OnSelectListener {
    void onSelect(int position, String text);
}
