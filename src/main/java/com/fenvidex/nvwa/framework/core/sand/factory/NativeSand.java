/*
 * A demo page built from a native layout whose buttons exercise the Sand and Stone APIs: toggling
 * action and status bars, pushing a web page or another native page, changing the title, picking
 * an image from the album or camera through the plugin dispatcher, and clearing caches. Two
 * buttons are created in code and appended to the layout's linear container. The view returned
 * here is placed by Sand's onCreateView into its content frame.
 */
package com.fenvidex.nvwa.framework.core.sand.factory;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.basesdk.utils.NutFileUtil;
import com.fenvidex.nvwa.NvwaSDK;
import com.fenvidex.nvwa.R;
import com.fenvidex.nvwa.framework.core.sand.SandManifest;
import com.fenvidex.nvwa.framework.plugin.PluginCallback;
import com.fenvidex.nvwa.framework.plugin.PluginDispatcher;

import java.io.File;

/**
 * SandFactory reaches this class for render type native with route /nvwa/sand/native, exactly as
 * the native button below sets.
 */
@Route(path = "/nvwa/sand/native")
public class NativeSand extends Sand {

    private View view;
    /**
     * Visibility last requested by the toggle buttons; both start true, so the first click of each
     * hides its bar.
     */
    private boolean mActionbarShow = true;
    private boolean mStatusBarShow = true;
    private ImageView imageView;


    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot) {
        // Kept in a field because the click handlers and the later addView calls work on this
        // inflated view.
        view = inflater.inflate(R.layout.nvwa_sand_native, container, attachToRoot);

        LinearLayout linearLayout = view.findViewById(R.id.native_linear);
        Button invisibleButton = view.findViewById(R.id.invisible_button);
        invisibleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flip then pass the negation: starting true, a click makes it false and calls
                // hideActionBar(true); the next click makes it true and calls
                // hideActionBar(false).
                mActionbarShow = !mActionbarShow;
                hideActionBar(!mActionbarShow);
            }
        });

        Button statusInvisibleButton = view.findViewById(R.id.status_invisible_button);
        statusInvisibleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStatusBarShow = !mStatusBarShow;
                // Same toggle pattern as the action bar button, routed through Sand's status bar
                // handling.
                hideStatusBar(!mStatusBarShow);
            }
        });
        Button webButton = view.findViewById(R.id.navigation_web_button);
        webButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SandManifest sandManifest = new SandManifest();
                // No render type is set, so SandFactory treats it as web and navigates to
                // /nvwa/sand/web.
                sandManifest.setRoute("http://203.0.113.10/manage/");
                getStone().getStoneContext().pushPage(sandManifest, true);
            }
        });
        Button nativeButton = view.findViewById(R.id.navigation_native_button);
        nativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SandManifest sandManifest = new SandManifest();
                sandManifest.setRoute("/nvwa/sand/native");
                // Render type native makes SandFactory use this route as the ARouter path, pushing
                // a new instance of this same class.
                sandManifest.setRenderType("native");
                getStone().getStoneContext().pushPage(sandManifest, true);
            }
        });
        Button changeButton = view.findViewById(R.id.change_title_button);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setActionbarTitle("\u6d4b\u8bd5");
            }
        });
        imageView = view.findViewById(R.id.image_view);
        Button pictureButton = view.findViewById(R.id.picture_button);
        pictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("target", "/base/service/pictureSelect");
                jsonObject.put("sourceType", "album");
                // The plugin is named NutService and the request carries a target path and
                // sourceType; on success the returned imagePath is parsed as a Uri, shown in
                // imageView and toasted.
                PluginDispatcher.getInstance().callPlugin(NativeSand.this, "NutService", jsonObject, new PluginCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        Uri uri = Uri.parse(data.getString("imagePath"));
                        imageView.setImageURI(uri);
                        // The Stone is the hosting Context, so it serves as the Toast context.
                        Toast.makeText(getStone(), data.getString("imagePath"), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(JSONObject data) {

                    }
                });
            }
        });
        // Created in code with the Stone as context; added after the layout's own children, so it
        // appears at the end of the linear container.
        Button cameraButton = new Button(getStone());
        cameraButton.setText("\u62cd\u7167");
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("target", "/base/service/pictureSelect");
                jsonObject.put("sourceType", "camera");
                // Same request as the album button but with sourceType camera.
                PluginDispatcher.getInstance().callPlugin(NativeSand.this, "NutService", jsonObject, new PluginCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        imageView.setImageURI(Uri.parse(data.getString("imagePath")));
                        Toast.makeText(getStone(), data.getString("imagePath"), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(JSONObject data) {

                    }
                });
            }
        });
        linearLayout.addView(cameraButton);

        Button clearCacheButton = new Button(getStone());
        clearCacheButton.setText("\u5220\u9664\u7f13\u5b58");
        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(NvwaSDK.TAG, "onClick: " + getStone().getStoneCacheDir());
                // Deletes everything under the Stone's cache directory, then uses a throwaway
                // WebView to clear the app's WebView cache including disk files, destroying it
                // straight after.
                NutFileUtil.deleteAll(new File(getStone().getStoneCacheDir()));
                WebView webView = new WebView(getContext());
                webView.clearCache(true);
                webView.destroy();
            }
        });
        linearLayout.addView(clearCacheButton);


        Log.d(NvwaSDK.TAG, "onCreateContentView: ");

        return view;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(NvwaSDK.TAG, "onActivityCreated: ");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(NvwaSDK.TAG, "onDestroy: ");
    }

}
