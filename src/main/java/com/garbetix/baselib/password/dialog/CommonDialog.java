/*
 * Builds and shows a popup whose content is one inflated layout, on a window with no title, a
 * transparent background and no decor padding, optionally full width and pinned to the bottom. The
 * Builder keeps the inflated view, the two placement flags and the last dialog it made, so getView
 * and dismiss act on what setView and create produced. setView must come before create, since
 * create uses the view as the dialog's content.
 */
package com.garbetix.baselib.password.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 通用弹窗，用 Builder 搭：setView(布局).fromBottom().fullWidth().create().show()，
 * 之后用 builder.getView(id) 找控件，builder.dismiss() 关闭。
 */
public class CommonDialog extends Dialog {

    private CommonDialog(Context context) {
        super(context);
        // Requested here because a window feature has to be asked for before setContentView runs
        // in create.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context mContext;
        private View mView;
        private boolean mFromBottom;
        private boolean mFullWidth;
        /**
         * The last dialog made by create; dismiss and the next create act on it.
         */
        private CommonDialog mDialog;

        public Builder(Context context) {
            this.mContext = context;
        }

        /*每次设置都重新加载布局*/
        public Builder setView(@LayoutRes int layoutId) {
            // Calling setView again after create makes getView search the new layout while the
            // shown dialog still holds the old one, until create runs again.
            mView = LayoutInflater.from(mContext).inflate(layoutId, null);
            return this;
        }

        public Builder fromBottom() {
            // Once set, this flag and mFullWidth stay true for every later create on this builder.
            mFromBottom = true;
            return this;
        }

        public Builder fullWidth() {
            mFullWidth = true;
            return this;
        }

        public CommonDialog create() {
            // A builder that is reused closes its previous dialog first.
            dismiss();
            mDialog = new CommonDialog(mContext);
            mDialog.setContentView(mView);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                if (mFullWidth) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (mFromBottom) {
                    lp.gravity = Gravity.BOTTOM;
                }
                window.setAttributes(lp);
            }
            return mDialog;
        }

        /*找布局里的控件*/
        @SuppressWarnings("unchecked")
        public <T extends View> T getView(@IdRes int id) {
            return mView == null ? null : (T) mView.findViewById(id);
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }
}
