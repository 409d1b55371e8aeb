/*
 * Stand-in for ActionBarEx (per.goweii.actionbarex), which no registry here serves.
 * Only what this app calls; see README.md.
 */
package per.goweii.actionbarex.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An action bar with a back text on the left and a title in the middle.
 */
public class ActionBarCommon extends FrameLayout {
    private final TextView mLeftTextView;
    private final TextView mTitleTextView;

    public ActionBarCommon(Context context) {
        this(context, null);
    }

    public ActionBarCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setMinimumHeight(padding * 3);
        mLeftTextView = new TextView(context);
        // The back text is fixed and no layout attributes are read in this stub, unlike
        // ActionBarEx, whose ActionBarCommon takes its texts, colours and icons from XML
        // attributes.
        mLeftTextView.setText("返回");
        mLeftTextView.setTextColor(Color.WHITE);
        mLeftTextView.setGravity(Gravity.CENTER_VERTICAL);
        mLeftTextView.setPadding(padding, 0, padding, 0);
        addView(mLeftTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(mTitleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setOnLeftTextClickListener(final OnActionBarChildClickListener listener) {
        mLeftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
    }
}
