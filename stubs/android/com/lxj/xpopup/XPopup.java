package com.lxj.xpopup;

// Stand-in for XPopup, which no registry here serves: the builder calls that this app makes, on
// the platform's dialogs. Icons are not drawn (the app passes none).

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        /** A platform dialog is always released once dismissed. */
        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            // The argument is ignored in this stub, whereas XPopup uses it to decide whether the
            // popup is destroyed when dismissed.
            return this;
        }

        public Builder atView(View view) {
            atView = view;
            return this;
        }

        public LoadingPopupView asLoading() {
            return asLoading(null);
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return new LoadingPopupView(context, title);
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence confirmText,
                                       CharSequence cancelText, OnConfirmListener confirmListener,
                                       OnCancelListener cancelListener, boolean isHideCancel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(confirmText, (dialog, which) -> {
                        if (confirmListener != null) confirmListener.onConfirm();
                    });
            if (!isHideCancel) {
                builder.setNegativeButton(cancelText, (dialog, which) -> {
                    if (cancelListener != null) cancelListener.onCancel();
                });
            }
            return new BasePopupView(builder.create());
        }

        /**
         * iconIds is ignored in this stub, so list items show text only, whereas XPopup draws the
         * given icons beside the items.
         */
        public BasePopupView asCenterList(CharSequence title, String[] data, int[] iconIds,
                                          OnSelectListener selectListener) {
            return new BasePopupView(listDialog(title, data, selectListener));
        }

        /** The list opens just below the view given to atView. */
        public BasePopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener) {
            AlertDialog dialog = listDialog(null, data, selectListener);
            if (atView != null) {
                int[] location = new int[2];
                atView.getLocationOnScreen(location);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.gravity = Gravity.TOP | Gravity.START;
                params.x = location[0];
                params.y = location[1] + atView.getHeight();
            }
            return new BasePopupView(dialog);
        }

        private AlertDialog listDialog(CharSequence title, String[] data, OnSelectListener selectListener) {
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setItems(data, (dialog, which) -> selectListener.onSelect(which, data[which]))
                    .create();
        }
    }
}
