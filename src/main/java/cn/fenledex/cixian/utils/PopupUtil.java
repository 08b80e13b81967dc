/*
 * Thin helpers over the XPopup builder for loading spinners, confirm dialogs and a preconfigured
 * builder, each creating a new builder per call.
 */
package cn.fenledex.cixian.utils;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class PopupUtil {
    /**
     * Returns the loading view without showing it; the caller is expected to call show() and later
     * dismiss it.
     */
    public static LoadingPopupView loading(Context activity) { return new XPopup.Builder(activity).asLoading(); }
    public static LoadingPopupView loading(Context activity, String title) { return new XPopup.Builder(activity).asLoading(title); }
    public static void confirm(Context context, CharSequence title, CharSequence content, CharSequence confirmText, CharSequence cancelText, OnConfirmListener confirmListener) {
        // The dialog is shown at once, and no cancel callback is supplied.
        new XPopup.Builder(context)
                .asConfirm(title, content, confirmText, cancelText, confirmListener, null, false)
                .show();
    }
    public static XPopup.Builder pop(Context activity) {
        // The popup is destroyed when dismissed, so callers chain further options and build a new
        // one for each display.
        return new XPopup.Builder(activity).isDestroyOnDismiss(true);
    }
}
