/*
 * An Activity that shows a stack of Sand fragments in one FrameLayout container, with a centered
 * spinner drawn above them. onCreate registers the activity with StoneManager and starts the
 * manifest's home Sand as the only page. SandStack is its StoneContext: the last Sand in its list
 * is the page on screen. Pushing hides the earlier pages and holds them at STARTED, starting
 * replaces all of them, and popping removes the top page and resumes the one below, or finishes
 * the activity once the list is empty. Back and key events reach the top Sand before the activity
 * handles them.
 */
package com.fenvidex.nvwa.framework.core.stone;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvidex.basesdk.base.BaseActivity;
import com.fenvidex.basesdk.base.WindowConfig;
import com.fenvidex.nvwa.framework.api.StoneContext;
import com.fenvidex.nvwa.framework.core.nvwa.StoneManager;
import com.fenvidex.nvwa.framework.core.sand.SandManifest;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;
import com.fenvidex.nvwa.framework.core.sand.factory.SandFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 石头 承载Sand页面栈的Activity
 */
@Route(path = "/nvwa/stone")
public class Stone extends BaseActivity {

    /**
     * Filled by Stone$$ARouter$$Autowired from the "stoneManifest" extra. It stays null when no
     * SerializationService is found.
     */
    @Autowired
    StoneManifest stoneManifest;

    private FrameLayout mContainer;
    private View mLoadingView;
    private final StoneContext mStoneContext = new SandStack();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mContainer = new FrameLayout(this);
        // The container needs an id because FragmentTransaction.add takes a container id, not a
        // view.
        mContainer.setId(View.generateViewId());
        root.addView(mContainer);
        mLoadingView = new ProgressBar(this);
        mLoadingView.setVisibility(View.GONE);
        // Added after the container, so the spinner draws on top of the pages. It starts hidden
        // until showLoading.
        root.addView(mLoadingView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        // Paired with popStone in onDestroy.
        StoneManager.getInstance().pushStone(this);
        // On the UI thread, runOnUiThread runs at once, so the home page is added during onCreate.
        // alone=true clears any earlier pages.
        mStoneContext.startSand(stoneManifest.getHomeSand(), false);
    }

    @Override
    protected void onDestroy() {
        StoneManager.getInstance().popStone(this);
        super.onDestroy();
    }

    /**
     * The manifest's window config, with the defaults filling what it leaves unset.
     */
    public WindowConfig getWindowConfig() {
        // A manifest without a window config gets an empty WindowConfig, so combine always has a
        // receiver.
        WindowConfig config = stoneManifest.getWindowConfig();
        if (config == null) {
            config = new WindowConfig();
        }
        return config.combine(defaultWindowConfig());
    }

    public String getStoneCacheDir() {
        // This only builds the path <cacheDir>/stone. Nothing creates the folder here.
        return new File(getCacheDir(), "stone").getAbsolutePath();
    }

    public StoneContext getStoneContext() {
        return mStoneContext;
    }

    @Override
    public void onBackPressed() {
        // With no page it finishes. If the page does not intercept, the top page is popped, and
        // popping the last page finishes the activity.
        Sand sand = mStoneContext.getActiveSand();
        if (sand == null) {
            finish();
        } else if (!sand.onBackPressedIntercept()) {
            mStoneContext.popSand();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Sand sand = mStoneContext.getActiveSand();
        // A true result from the page consumes the key, and the activity's own handling is
        // skipped.
        if (sand != null && sand.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The page stack. Plugins call it from the JS bridge's thread, so the work runs on the UI
     * thread.
     */
    private class SandStack implements StoneContext {
        /**
         * The last element is the active page. The list is changed only inside runnables passed to
         * runOnUiThread.
         */
        private final List<Sand> mSands = new ArrayList<>();

        @Override
        public void showLoading() {
            setLoadingVisibility(View.VISIBLE);
        }

        @Override
        public void hideLoading() {
            setLoadingVisibility(View.GONE);
        }

        private void setLoadingVisibility(final int visibility) {
            // The change is posted so callers off the UI thread still touch the view on it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setVisibility(visibility);
                }
            });
        }

        @Override
        public void pushPage(SandManifest manifest, boolean isAnim) {
            // alone=false keeps the pages already on the stack.
            show(manifest, isAnim, false);
        }

        @Override
        public void pushPage(String route, boolean isAnim) {
            pushPage(routeManifest(route), isAnim);
        }

        @Override
        public void startSand(SandManifest manifest, boolean isAnim) {
            show(manifest, isAnim, true);
        }

        @Override
        public void startSand(String route, boolean isAnim) {
            startSand(routeManifest(route), isAnim);
        }

        private SandManifest routeManifest(String route) {
            // Only the route is set; the other manifest fields keep their defaults.
            SandManifest manifest = new SandManifest();
            manifest.setRoute(route);
            return manifest;
        }

        private void show(final SandManifest manifest, final boolean isAnim, final boolean alone) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // For example, with the stack [A, B], pushing C hides A and B and gives [A, B,
                    // C], while starting D removes all three and gives [D].
                    Sand sand = SandFactory.createSand(manifest);
                    FragmentTransaction transaction = transaction(isAnim);
                    for (Sand old : mSands) {
                        if (alone) {
                            transaction.remove(old);
                        } else {
                            // Held below RESUMED, so it runs Sand.onResume when it is on top again.
                            transaction.hide(old).setMaxLifecycle(old, Lifecycle.State.STARTED);
                        }
                    }
                    // The list is cleared after the loop, because clearing it while the loop
                    // iterates over it would break the iteration.
                    if (alone) {
                        mSands.clear();
                    }
                    // The new page is in the list before the asynchronous commit runs, so
                    // getActiveSand returns it at once.
                    mSands.add(sand);
                    transaction.add(mContainer.getId(), sand).commit();
                }
            });
        }

        private FragmentTransaction transaction(boolean isAnim) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Without isAnim the transaction has no custom animations.
            if (isAnim) {
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            return transaction;
        }

        @Override
        public Sand getActiveSand() {
            // Returns null on an empty stack, which onBackPressed and onKeyDown check for.
            return mSands.isEmpty() ? null : mSands.get(mSands.size() - 1);
        }

        @Override
        public void popSand() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A pop on an empty stack does nothing, so extra pops are harmless.
                    if (mSands.isEmpty()) {
                        return;
                    }
                    // A pop always uses the fade animations.
                    FragmentTransaction transaction = transaction(true);
                    transaction.remove(mSands.remove(mSands.size() - 1));
                    // When the last page goes, the activity finishes, and the removal is still
                    // committed below.
                    if (mSands.isEmpty()) {
                        finish();
                    } else {
                        // This lifts the STARTED limit set when the page was covered, so the page
                        // resumes.
                        transaction.show(getActiveSand()).setMaxLifecycle(getActiveSand(), Lifecycle.State.RESUMED);
                    }
                    transaction.commit();
                }
            });
        }
    }
}
