/*
 * Runs once at process start: builds shared image display options, configures the global image
 * loader with them, and restores login state and a saved count into DataManager from preferences.
 */
package com.nortetec.firstidol;

import android.app.Application;

import com.nortetec.firstidol.constant.DataManager;
import com.nortetec.firstidol.model.UserModel;
import com.nortetec.firstidol.utils.GsonUtils;
import com.nortetec.firstidol.utils.PreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/** Sets up the image loader and brings back the user who logged in before. */
public class BaseApp extends Application {
    /**
     * Caches in memory and on disk and shows the launcher icon while loading or on failure; public
     * static so screens can pass it to displayImage.
     */
    public static DisplayImageOptions options;
    public static DisplayImageOptions circleOptions;
    private static BaseApp instance;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Copies every setting of options and swaps in a displayer that rounds corners with a 1000
        // px radius.
        circleOptions = new DisplayImageOptions.Builder()
                .cloneFrom(options)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
        // The loader has to be initialised before any displayImage call, which is why this happens
        // in the application's onCreate.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());
        // Stored user JSON is parsed back into a UserModel, and isLogin turns true only when
        // parsing yields an object; with nothing stored, DataManager keeps its existing values.
        String user = PreferencesUtils.getString(this, "user");
        if (user != null) {
            DataManager.userModel = (UserModel) GsonUtils.jsonToBean(user, UserModel.class);
            DataManager.isLogin = DataManager.userModel != null;
        }
        // The saved CarSum count, or 0 when none was stored.
        DataManager.sum = PreferencesUtils.getInt(this, "CarSum", 0);
    }
}
