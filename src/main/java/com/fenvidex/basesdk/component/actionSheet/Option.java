/*
 * Holds the label, text color and click callback that UIActionSheet turns into one tappable row.
 */
package com.fenvidex.basesdk.component.actionSheet;

/**
 * One row of the action sheet.
 */
class Option {
    String mText;
    int mColor;
    UIActionSheet.OnOptionClickListener mListener;

    Option(String text, int color, UIActionSheet.OnOptionClickListener listener) {
        mText = text;
        mColor = color;
        mListener = listener;
    }
}
