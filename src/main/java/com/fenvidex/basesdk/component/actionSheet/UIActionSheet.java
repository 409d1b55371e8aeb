/*
 * A dialog of tappable rows docked at the bottom of the screen. Builder collects Option entries in
 * its Parameter, and create hands that Parameter to the constructor. The constructor builds a
 * white vertical LinearLayout, with an optional title row followed by one centered TextView per
 * option in the order they were added. Tapping a row closes the sheet and then runs that option's
 * listener.
 */
package com.fenvidex.basesdk.component.actionSheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项菜单
 */
public class UIActionSheet extends Dialog {

    private UIActionSheet(Context context, Parameter parameter) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // TextUtils.isEmpty is true for null as well as "", so the title row appears only when the
        // title has text.
        if (!TextUtils.isEmpty(parameter.mTitle)) {
            layout.addView(row(parameter.mTitle, parameter.mTitleTextColor));
        }
        // The rows are built once, here, so options added to the Builder after create do not reach
        // a sheet that already exists.
        for (final Option option : parameter.mOptions) {
            TextView row = row(option.mText, option.mColor);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss runs before the listener, so the sheet is already closing when the
                    // option's action starts.
                    dismiss();
                    option.mListener.onOptionClickListener();
                }
            });
            layout.addView(row);
        }
        setContentView(layout);
        // A tap outside the sheet cancels it without calling any listener.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // These calls come after setContentView and set the window to full width, wrapped height
        // and bottom gravity.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds one row with 16sp text and equal padding on all sides. The title and the options
     * share this styling.
     */
    private TextView row(String text, int color) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        // Turns 16dp into pixels and truncates: a density of 2.0 gives 32px and 1.5 gives 24px.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    public interface OnOptionClickListener {
        void onOptionClickListener();
    }

    public interface UIActionSheetDismissListener {
    }

    public static class Builder {
        private final Context mContext;
        /**
         * create passes this same Parameter to every sheet it builds, so two sheets from one
         * Builder read the same option list.
         */
        private final Parameter mParameter = new Parameter();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addOption(String text, int color, OnOptionClickListener listener) {
            mParameter.mOptions.add(new Option(text, color, listener));
            return this;
        }

        public UIActionSheet create() {
            return new UIActionSheet(mContext, mParameter);
        }
    }
}
