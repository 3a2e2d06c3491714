// Stand-in for Bigkoo AlertView (library not served): the action sheet is shown as a platform
// AlertDialog listing the destructive entries, then the others, with the cancel text as its
// button. A tap tells the listener the entry's position (cancel: -1).
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style {
        ActionSheet
    }

    private final AlertDialog.Builder dialog;

    private AlertView(Builder builder) {
        List<String> items = new ArrayList<>();
        if (builder.destructive != null) items.addAll(Arrays.asList(builder.destructive));
        if (builder.others != null) items.addAll(Arrays.asList(builder.others));
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setItems(items.toArray(new String[0]), (d, which) -> {
                    if (builder.listener != null) builder.listener.onItemClick(this, which);
                })
                .setNegativeButton(builder.cancelText, (d, which) -> {
                    if (builder.listener != null) builder.listener.onItemClick(this, -1);
                });
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private Context context;
        private String title, cancelText;
        private String[] destructive, others;
        private OnItemClickListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The platform dialog shows a message instead of its list, so the sheet has none. */
        public Builder setMessage(String message) {
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setDestructive(String... destructive) {
            this.destructive = destructive;
            return this;
        }

        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertView build() {
            return new AlertView(this);
        }
    }
}
