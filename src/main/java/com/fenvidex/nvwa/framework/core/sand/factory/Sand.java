/*
 * A Fragment that hosts one page inside a Stone, building a fixed frame of action bar, content and
 * tab areas and applying a window config to the Stone's status bar and its own action bar.
 * onAttach decodes the SandManifest JSON that SandFactory stored under "sandBundle" and merges its
 * WindowConfig with the Stone's. onCreateView fills the three areas through overridable factory
 * methods. applyWindowConfig, run on view creation and on each resume, posts the status bar,
 * action bar visibility and colour updates to run after layout. onCreateView and
 * onBackPressedIntercept are final.
 */
package com.fenvidex.nvwa.framework.core.sand.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.basesdk.base.WindowConfig;
import com.fenvidex.nvwa.NvwaSDK;
import com.fenvidex.nvwa.R;
import com.fenvidex.nvwa.framework.api.SandContext;
import com.fenvidex.nvwa.framework.core.sand.SandManifest;
import com.fenvidex.nvwa.framework.core.stone.Stone;

import per.goweii.actionbarex.common.ActionBarCommon;
import per.goweii.actionbarex.common.OnActionBarChildClickListener;

/**
 * 滩涂 视图&页面声明周期管理
 */
@Route(path = "/nvwa/sand")
public class Sand extends Fragment implements SandContext {

    /**
     * Null until onAttach finds a "sandBundle" argument.
     */
    private SandManifest mSandManifest;
    private Stone mStone;
    private LinearLayout mRootView;
    private FrameLayout mActionbarView;

    private ViewGroup mContentView;

    private FrameLayout mTabView;

    /**
     * When true, back key and back press handling report the event consumed.
     */
    private boolean backIntercept = false; //拦截器

    private ActionBarCommon mActionbar;
    /**
     * The page's effective config; the bar setters and applyWindowConfig dereference it, so
     * onAttach must have set it before the view is created.
     */
    private WindowConfig mWindowConfig;

    /**
     * Default bar from a shared layout; its left text click delegates to the Stone's
     * onBackPressed. Subclasses may override to supply their own bar.
     */
    @Override
    public View onCreateActionbarView(LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot){
        View view = inflater.inflate(R.layout.nvwa_sand_common_actionbar, container, attachToRoot);
        mActionbar = view.findViewById(R.id.nvwa_action_bar);
        mActionbar.setOnLeftTextClickListener(new OnActionBarChildClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(NvwaSDK.TAG, "onClick: ");
                getStone().onBackPressed();
            }
        });
        return view;
    }
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot){
        return inflater.inflate(R.layout.nvwa_sand_common_content, container, attachToRoot);
    }

    public View onCreateTabView(LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot){
        return inflater.inflate(R.layout.nvwa_sand_common_tab_container, container, attachToRoot);
    }

    /**
     * Only acts when attached to a Stone; any other host leaves mStone, the manifest and the
     * config null.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        if(context instanceof Stone){
            mStone = (Stone) context;
            Log.d(NvwaSDK.TAG, "onAttach: ");
            Bundle bundle = getArguments();
            if(bundle == null)
                Log.d(NvwaSDK.TAG, "Sand onAttach: \u4f20\u53c2\u4e3a\u7a7a");
            else{
                String sandBundle = bundle.getString("sandBundle", null);
                Log.d(NvwaSDK.TAG, "parse: " + sandBundle);
                if(sandBundle != null){
                    JSONObject object = JSON.parseObject(sandBundle);
                    mSandManifest = object.toJavaObject(SandManifest.class);
                    mWindowConfig = mSandManifest.getWindowConfig();
                    if(mWindowConfig == null){
                        // A manifest without a window config starts from an empty WindowConfig, so
                        // combine still has a receiver.
                        mWindowConfig = new WindowConfig();
                    }
                    // The page's config is merged with the Stone's through WindowConfig.combine,
                    // and the result becomes this page's config.
                    mWindowConfig = mWindowConfig.combine(mStone.getWindowConfig());
                }else{
                    Log.d(NvwaSDK.TAG, "Sand onAttach: \u4f20\u53c2\u4e3a\u7a7a");
                }
            }


        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated unattached; the fragment framework attaches the returned root to the container
        // itself.
        mRootView = (LinearLayout) inflater.inflate(R.layout.nvwa_sand, container, false);

        // Runs before mActionbar exists; the real work is posted, so by the time it runs
        // onCreateView has created the bar.
        applyWindowConfig(mWindowConfig);
        //通用titlebar
        mActionbarView = mRootView.findViewById(R.id.fl_fragment_actionbar);
        mActionbarView.addView(onCreateActionbarView(inflater, container, false));

        //直接添加View
        mContentView = mRootView.findViewById(R.id.fl_fragment_container);

        mContentView.addView(onCreateContentView(inflater, container, false));

        mTabView = mRootView.findViewById(R.id.fl_fragment_tab);
        mTabView.addView(onCreateTabView(inflater, container, false));

        // A click on the action bar frame itself also goes to the Stone's back handling.
        mActionbarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(NvwaSDK.TAG, "onClick: ");
                getStone().onBackPressed();
            }
        });

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies status and action bar colours once the host activity exists; mActionbar must
        // already be set by onCreateView.
        initWindow();
    }

    private void initWindow(){
        setStatusBarColor(getWindowConfig().getStatusColor());
        setActionbarColor(getWindowConfig().getActionbarColor());
    }
    private WindowConfig getWindowConfig() {
        return mWindowConfig;
    }


    public SandManifest getSandManifest(){
        return mSandManifest;
    }

    public Stone getStone(){
        return mStone;
    }

    @Override
    public void hideStatusBar(boolean hide) {
        // The flag is stored first, so later setStatusBarColor calls see it and skip the Stone.
        mWindowConfig.setHideStatusBar(hide);
        if(hide)
            mStone.hideStatusBar();
        else
            setStatusBarColor(getWindowConfig().getStatusColor());
    }

    @Override
    public void setStatusBarColor(@Nullable String bgColor) {
        getWindowConfig().setStatusColor(bgColor);
        // The colour is always recorded, but applied to the Stone only while the bar is shown; a
        // colour set while hidden takes effect when hideStatusBar(false) reapplies it.
        if(mWindowConfig.isHideStatusBar())
            return;
        mStone.setStatusColor(bgColor);
    }

    @Override
    public void setActionbarColor(@Nullable String bgColor) {
        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB and a set of colour names, and
        // throws IllegalArgumentException for an unknown format.
        mActionbar.setBackgroundColor(Color.parseColor(bgColor));
    }

    @Override
    public void hideActionBar(boolean hide) {
        // GONE rather than INVISIBLE, so in the LinearLayout root the content area takes the freed
        // space.
        if(hide)
            mActionbarView.setVisibility(View.GONE);
        else
            mActionbarView.setVisibility(View.VISIBLE);
    }



    @Override
    public void setActionbarTitle(@Nullable String title) {
        mActionbar.getTitleTextView().setText(title);
    }

    public ViewGroup getContentView(){
        return mContentView;
    }



    /**
     * Default does not consume the back press; subclasses return true to consume it.
     */
    public boolean onBackPressed(){
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consumes only the back key and only while backIntercept is set; every other key is
        // returned unhandled.
        if(keyCode == KeyEvent.KEYCODE_BACK && backIntercept)
            return true;
        return false;
    }

    /**
     * The intercept flag wins; otherwise the subclass's onBackPressed decides. Final, so that
     * order cannot be bypassed.
     */
    public final boolean onBackPressedIntercept(){
        if (backIntercept)
            return true;
        return onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the Stone's shared status bar reflects this page again when
        // it returns to the front.
        applyWindowConfig(mWindowConfig);
    }

    public void applyWindowConfig(WindowConfig windowConfig) {
        // Before onCreateView there is no view to apply to, so the call only logs and returns.
        if(mRootView == null){
            Log.e(NvwaSDK.TAG, "applyWindowConfig: ", new Exception("\u8bf7\u5728onCreateView\u4e4b\u540e\u8bbe\u7f6eWindowConfig"));
            return;
        }
        // The argument is merged with the current config and the result replaces it; onCreateView
        // and onResume pass mWindowConfig itself, so it is combined with itself.
        windowConfig = windowConfig.combine(mWindowConfig);
        mWindowConfig = windowConfig;
        // Posted so it runs after onCreateView returns, once the action bar view exists.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                if(mWindowConfig.isHideStatusBar()){
                    hideStatusBar(true);
                }else{
                    setStatusBarColor(mWindowConfig.getStatusColor());
                }
                // The common bar is hidden when the style is "custom" or the hide flag is set;
                // TextUtils.equals also copes with a null style.
                hideActionBar(TextUtils.equals("custom", mWindowConfig.getActionbarStyle()) ||
                    mWindowConfig.isHideActionBar()
                );
                setActionbarColor(mWindowConfig.getActionbarColor());

            }
        });

    }
}
