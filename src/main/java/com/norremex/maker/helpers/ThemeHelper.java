/*
 * Applies and switches the activity theme named by AppController.currentTheme, and caches theme
 * color attributes in static fields that are also written to Setting. applyTheme maps the theme
 * name to a style id. changeTheme persists a new name, restarts the activity so applyTheme can run
 * again, and then re-reads colors through the context stored by the last refreshColors call.
 * refreshColors must therefore have run once before changeTheme, so that appContext is set.
 */
package com.norremex.maker.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.data.Setting;

public class ThemeHelper {
    public static int colorPrimary;
    public static int colorPrimaryDark;
    public static int colorAccent;
    public static int bottomNavigation;
    private static Context appContext;

    public static int getAppColor(int id) {

        return getColorRes(AppController.getAppContext(), id);

    }

    public static int getColorRes(Context context, int id) {
        return context.getResources().getColor(id);
    }

    public static int resolveThemeAttr(Context context, String colorAttr) {
        TypedValue typedValue = new TypedValue();
        // The attribute id is found by name in the app's own package, so the names passed in must
        // be attrs that the app theme defines.
        int resourceId = context.getResources().getIdentifier(colorAttr, "attr", context.getPackageName());

        // resolveRefs = true follows references down to the final value, so data holds the color
        // itself rather than a resource id.
        context.getTheme().resolveAttribute(resourceId, typedValue, true);

        return typedValue.data;
    }

    public static void applyTheme(Activity activity) {
        // A null or empty theme name falls back to ThemeDeepOcean. Otherwise the name is looked up
        // as a style in the activity's package; Android only applies it if this runs before the
        // activity's views are inflated.
        activity.setTheme(AppController.currentTheme != null && AppController.currentTheme.length() > 0
            ? activity.getResources().getIdentifier(AppController.currentTheme, "style", activity.getPackageName())
            : R.style.ThemeDeepOcean);
    }

    public static void changeTheme(Activity activity, String theme) {

        AppController.currentTheme = theme;
        Setting.setString("current_theme",AppController.currentTheme);

        // update theme now
        restartActivity(activity);
        // Reuses the context from the previous refreshColors call, not the activity that is being
        // restarted.
        refreshColors(appContext);
    }

    public static void refreshColors(Context context) {

        // Stores the context for later use by changeTheme.
        appContext = context;
        colorPrimary = resolveThemeAttr(appContext, "colorPrimary");
        colorPrimaryDark = resolveThemeAttr(appContext, "colorPrimaryDark");
        colorAccent = resolveThemeAttr(appContext, "colorAccent");
        bottomNavigation = resolveThemeAttr(appContext, "bottomNavigation");
        // Persists three of the resolved colors so they can be read back through Setting.
        Setting.setInt("colorPrimary",colorPrimary);
        Setting.setInt("colorPrimaryDark",colorPrimaryDark);
        Setting.setInt("bottomNavigation",bottomNavigation);

    }

    public static void restartActivity(Activity activity) {

        if (activity != null) {
            activity.finish();
        }
        // Starts a new instance of the same activity class after finishing the current one, so the
        // new instance is built under the new theme. A fade replaces the default transition.
        Intent intent = new Intent(activity, activity.getClass());
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
