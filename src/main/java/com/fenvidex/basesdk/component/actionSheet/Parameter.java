/*
 * Package-private settings holder for an action sheet: title, title color, option list and dismiss
 * listener. The constructor sets an empty title, black text, an empty mutable list and no
 * listener.
 */
package com.fenvidex.basesdk.component.actionSheet;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * ActionSheet控制参数
 */
class Parameter {
    String mTitle; // 标题
    int mTitleTextColor; // 标题字体颜色
    List<Option> mOptions; // 选项数据
    UIActionSheet.UIActionSheetDismissListener mSheetDismissListener; // 监听器

    Parameter() {
        mTitle = "";
        mTitleTextColor = Color.BLACK;
        mOptions = new ArrayList<>();
    }
}
