/*
 * Builds the dialog in code as one vertical LinearLayout. It holds the content text, then one 48
 * dp row for each item, then a right-aligned row with the negative and then the positive button;
 * each part is added only when its text or array is non-null. A click on an item or button
 * dismisses the dialog and then calls its callback, if one is set. Each call to Builder.show
 * builds and shows a new dialog.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for MaterialDialogs 0.9.6.0 (served, but built on the old support library, which can't
 * load beside AndroidX here), written from the app's calls: an android.app.Dialog with the content
 * text, a list of items and the negative and positive buttons, in the colours, gravity and
 * cancel behaviour the Builder was given. Pressing a button or an item calls its callback and
 * closes the dialog. Builder.show() builds a new dialog from the builder and shows it;
 * getBuilder() gives a dialog's builder.
 */
public class MaterialDialog extends Dialog {

    private final Builder builder;

    public interface SingleButtonCallback {

        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {

        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        Context context = builder.context;
        int pad = dp(context, 24);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.backgroundColor);
        root.setMinimumWidth(dp(context, 280));
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            content.setTextColor(builder.contentColor);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            content.setPadding(pad, pad, pad, builder.items == null ? 0 : pad / 2);
            root.addView(content);
        }
        if (builder.items != null) {
            for (int i = 0; i < builder.items.length; i++) {
                final int which = i;
                final TextView item = new TextView(context);
                item.setText(builder.items[i]);
                item.setTextColor(builder.itemsColor);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                item.setGravity(builder.itemsGravity.gravity | Gravity.CENTER_VERTICAL);
                item.setPadding(pad, pad / 2, pad, pad / 2);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (MaterialDialog.this.builder.itemsCallback != null) {
                            MaterialDialog.this.builder.itemsCallback.onSelection(MaterialDialog.this, item, which, item.getText());
                        }
                    }
                });
                root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
            }
        }
        if (builder.positiveText != null || builder.negativeText != null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            buttons.setPadding(pad / 3, pad / 3, pad / 3, pad / 3);
            if (builder.negativeText != null) {
                buttons.addView(button(builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE, builder.onNegative));
            }
            if (builder.positiveText != null) {
                buttons.addView(button(builder.positiveText, builder.positiveColor, DialogAction.POSITIVE, builder.onPositive));
            }
            root.addView(buttons);
        }
        setContentView(root);
    }

    private TextView button(CharSequence text, ColorStateList color, final DialogAction action, final SingleButtonCallback callback) {
        Context context = getContext();
        TextView button = new TextView(context);
        button.setText(text);
        if (color != null) {
            button.setTextColor(color);
        }
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        int pad = dp(context, 12);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onClick(MaterialDialog.this, action);
                }
            }
        });
        return button;
    }

    private static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public Builder getBuilder() {
        return builder;
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private GravityEnum titleGravity = GravityEnum.START;
        private CharSequence content;
        private int contentColor = 0xFF757575;
        private ColorStateList positiveColor = ColorStateList.valueOf(0xFF009688);
        private ColorStateList negativeColor = ColorStateList.valueOf(0xFF009688);
        private int backgroundColor = Color.WHITE;
        private CharSequence[] items;
        private GravityEnum itemsGravity = GravityEnum.START;
        private int itemsColor = 0xDE000000;
        private ListCallback itemsCallback;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** Where a title would sit; these dialogs show none. */
        public Builder titleGravity(GravityEnum gravity) {
            // Stored but never read, and no title view is built; in MaterialDialogs this sets the
            // title's alignment.
            this.titleGravity = gravity;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder positiveColor(ColorStateList colors) {
            this.positiveColor = colors;
            return this;
        }

        public Builder positiveColorRes(int colorRes) {
            return positiveColor(ColorStateList.valueOf(context.getResources().getColor(colorRes)));
        }

        public Builder negativeColor(int color) {
            this.negativeColor = ColorStateList.valueOf(color);
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsGravity(GravityEnum gravity) {
            this.itemsGravity = gravity;
            return this;
        }

        public Builder itemsColor(int color) {
            this.itemsColor = color;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.itemsCallback = callback;
            return this;
        }

        /** The positive button's text; null for no positive button. */
        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /** The negative button's text; null for no negative button. */
        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
