/*
 * Sets up process-wide state once when the app starts and hands it out through static fields. This
 * state is the preference store, the shared image loader with three display-option sets, and the
 * Roboto regular and bold typefaces. Adapters and screens read these statics directly, so each one
 * is null, and the loader uninitialised, until onCreate has run.
 */
package com.lanvitia.pop.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.multidex.MultiDex;

import com.lanvitia.pop.R;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;

public class LanvitiaApplication extends Application {
    public static final ImageLoader imageLoader = ImageLoader.getInstance();
    public static DisplayImageOptions options_round;
    public static DisplayImageOptions options_no_cache;
    public static DisplayImageOptions options;
    public static Typeface regularType;
    public static Typeface boldType;
    /**
     * Holds the application context rather than an activity, so it can live as long as the
     * process. getContext returns null before onCreate.
     */
    private static Context sApplicationContext;
    /**
     * Static map of views by string key that lasts for the life of the process.
     */
    public static HashMap<String, View> dynamicViewMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        LanvitiaApplication.sApplicationContext = getApplicationContext();
        LanvitiaPreferenceManager.initializePreferenceManager(getApplicationContext().getSharedPreferences("com_lanvitia_pop", Context.MODE_PRIVATE));

        //=========== image loader with cache option ============
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // options gives cached images with square corners (radius 0), options_round rounds corners
        // by 5 pixels, and options_no_cache skips both the memory and disk caches.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).
                cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0)).build();
        options_round = new DisplayImageOptions.Builder().cacheInMemory(true).
                cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(5)).build();
        options_no_cache = new DisplayImageOptions.Builder().cacheInMemory(false).
                cacheOnDisk(false).displayer(new RoundedBitmapDisplayer(0)).build();
        DisplayImageOptions options_no_round = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        //setting for font family
        getFontList(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
        // files can be loaded by the time onCreate uses them.
        MultiDex.install(this);
    }

    private static void getFontList(Context mcontext) {
        regularType = ResourcesCompat.getFont(mcontext, R.font.roboto_regular);
        boldType = ResourcesCompat.getFont(mcontext, R.font.roboto_bold);
        Typeface.createFromAsset(mcontext.getAssets(), "Medium.ttf");
        Typeface.createFromAsset(mcontext.getAssets(), "Medium.ttf");
    }

    public static Context getContext() {
        return sApplicationContext;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static DisplayImageOptions getOptions() {
        return options;
    }
}
