/*
 * Static helpers shared across the app's screens: unit conversion, resource lookup, month titles,
 * HTML labels for tags and projects, JSON serialization of projects, tags, tasks and task-tag
 * links, toasts, email and store intents, widget refresh and color flash animations. Most methods
 * reach resources through AppController.getAppContext() rather than a passed context. The JSON
 * builders share field names such as id_object, id_base and date_update. Animation work is handed
 * to BackgroundAnimatorListener and HeightAnimatorListener, and showPremiumToast defers an
 * ActivationLauncher through a Handler.
 */
package com.norremex.maker.helpers;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.data.Project;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskTag;
import com.norremex.maker.views.WidgetMain;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper {

    /**
     * Divides by the display density, so on a density 2.0 screen 48 px gives 24 dp; dpToPx is the
     * inverse.
     */
    public static float pxToDp(final float px) {
        return px / AppController.getAppContext().getResources().getDisplayMetrics().density;
    }

    public static int getButtonIndex(Context context, Button button) {
        // Relies on button ID names that have a number after the first underscore, such as
        // button_3, which yields 3; a name without an underscore throws
        // ArrayIndexOutOfBoundsException, and a non-numeric second part throws
        // NumberFormatException.
        return Integer.parseInt(context.getResources().getResourceEntryName(button.getId()).split("_")[1]);
    }

    /**
     * Looks up a drawable by resource name in the app's own package; getIdentifier returns 0 when
     * no drawable has that name.
     */
    public static int getDrawableId(String name) {
        return AppController.getAppContext().getResources()
                .getIdentifier(name, "drawable", AppController.getAppContext().getPackageName());
    }

    public static String getMonthTitle(int year, int month) {
        // Formats the 15th of the given month as a standalone month name, capitalizes it and
        // appends the month number. The month is 1-based because DateUtils.parseDate reads it with
        // a yyyy-MM-dd pattern, so in an English locale month 3 gives "March 3"; for a year other
        // than the current one, the year is put in front.
        String monthTitle = capitalize(new SimpleDateFormat("LLLL", Locale.getDefault()).
                format(DateUtils.parseDate(year + "-" + month + "-15"))) + " " + month;
        // если год не текущий, добавляем его
        if (year != Calendar.getInstance().get(Calendar.YEAR))
            monthTitle = year + " " + monthTitle;

        return monthTitle;
    }

    /**
     * The theme is applied before setContentView so the inflated layout picks it up, and
     * ButterKnife.bind comes after setContentView because it looks up views in the layout just
     * set.
     */
    public static void setupActivity(Activity activity, int layoutId) {
        ThemeHelper.applyTheme(activity);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setContentView(layoutId);
        ButterKnife.bind(activity);
    }

    /**
     * Builds a comma-separated run of colored font spans, one per tag, then appends the project
     * after " | ". The code adds the '#' in front of each color itself, so the colors are written
     * here as they come from the tag and project. With no tags and a null project or project 1,
     * the result is an empty string.
     */
    public static String buildTagsHtml(List<Tag> tags, Project project) {
        StringBuilder tagsHtml = new StringBuilder();
        if (tags != null) {
            // сначала ставим тэги
            for (Tag tag : tags) {
                // Each tag is prefixed with ", " so the separator sits between items; the leading
                // comma is stripped after the loop.
                tagsHtml.append(", <font color='#");
                tagsHtml.append(tag.getColor());
                tagsHtml.append("'>");
                tagsHtml.append(tag.getName());
                tagsHtml.append("</font>");
            }
            // substring(1) removes only the comma and keeps the space after it, so two tags give "
            // <font ...>A</font>, <font ...>B</font>".
            if (tagsHtml.length() > 0)
                tagsHtml = new StringBuilder(tagsHtml.substring(1)); // убираем запятую
        }
        // проект с id 1 не добавляем, остальные добавляем
        if (project != null && project.getLocalId() != 1) {
            // The separator is added only when tags were written, so a project on its own yields
            // just its font span.
            if (tagsHtml.length() > 0)
                tagsHtml.append(" | ");
            String projectName = project.getName();
            tagsHtml.append("<font color='#");
            tagsHtml.append(project.getColor());
            tagsHtml.append("'>");
            tagsHtml.append(projectName);
            tagsHtml.append("</font>");
        }

        return tagsHtml.toString();
    }

    /**
     * Uppercases only the first character; an empty string makes substring(0, 1) throw
     * StringIndexOutOfBoundsException.
     */
    public static String capitalize(String str) {
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Keeps the first occurrence of each string in input order. Each contains() call scans the
     * result list built so far, and a null element is kept once like any other value.
     */
    public static ArrayList<String> removeDuplicates(List<String> stringArray) {
        // удаляем дубли
        ArrayList<String> uniques = new ArrayList<>();
        for (String item : stringArray) {
            if (!uniques.contains(item))
                uniques.add(item);
        }
        return uniques;
    }

    /**
     * A JSONException from put is only printed, so the caller can receive a partly filled object
     * instead of an error.
     */
    public static JSONObject projectToJson(Project project) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id_object", project.getLocalId());
            jsonObject.put("id_base", project.getBaseId());
            jsonObject.put("project", project.getName());
            jsonObject.put("color", project.getColor());
            jsonObject.put("date_update", project.getDateUpdate());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Has the same shape as projectToJson, with the tag ID as id_object and an extra type_mark
     * field.
     */
    public static JSONObject tagToJson(Tag tag) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id_object", tag.getTagId());
            jsonObject.put("id_base", tag.getBaseId());
            jsonObject.put("tag", tag.getName());
            jsonObject.put("color", tag.getColor());
            jsonObject.put("type_mark", tag.getTypeMark());
            jsonObject.put("date_update", tag.getDateUpdate());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The task ID is written twice, as id_object and as id_task, and the project appears both as
     * id_project and as id_base_projects.
     */
    public static JSONObject taskToJson(Task localTask) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id_object", localTask.getTaskId());
            jsonObject.put("id_task", localTask.getTaskId());
            jsonObject.put("status", localTask.getStatus());
            jsonObject.put("task", localTask.getTitle());
            jsonObject.put("note", localTask.getNote());
            jsonObject.put("reminders", localTask.getReminders());
            jsonObject.put("id_base", localTask.getBaseTaskId());
            jsonObject.put("id_project", localTask.getProjectId());
            // если дата не задана, 0
            if (localTask.getDueDate() == null)
                jsonObject.put("date_task", 0);
            else
                jsonObject.put("date_task", localTask.getDateMillis() / 1000L); // в секундах
            // The date_task value written above is in whole seconds: integer division drops the
            // milliseconds, so 90,500 ms becomes 90, while the local tasks table keeps
            // milliseconds.
            jsonObject.put("date_update", localTask.getUpdateTime());
            jsonObject.put("id_base_projects", localTask.getProjectBaseId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Serializes one task-tag link row, carrying the tag and task IDs that the link joins.
     */
    public static JSONObject linkToJson(TaskTag link) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id_object", link.getLinkId());
            jsonObject.put("id_base", link.getBaseId());
            jsonObject.put("id_tag", link.getTagId());
            jsonObject.put("id_task", link.getTaskId());
            jsonObject.put("date_update", link.getUpdateTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reads the system display metrics, so the size is the full display in pixels, obtained
     * without any app context.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Each entry of the tutorial array must have at least four '#'-separated fields: a day offset
     * from today, a time, a title and a note. For example, "1#09:30#Title#Note" becomes a task due
     * tomorrow at 09:30 with importance 50 and tag 1; a non-numeric offset throws
     * NumberFormatException.
     */
    public static void addTutorialTasks() {
        String[] textArray = AppController.getAppContext().getResources().getStringArray(R.array.tutorial);
        for (String text : textArray) {
            String[] params = text.split("#");
            Task task = new Task();
            task.setDueDate(DateUtils.parseDateTime(DateUtils.addDaysToDate(new Date(), Integer.parseInt(params[0])),
                    params[1]));
            task.setTitle(params[2]);
            task.setNote(params[3]);
            task.setImportance(50);
            ArrayList<Tag> tags = new ArrayList<>();
            tags.add(TaskRepository.getTag(1L));
            task.setTags(tags);
            // Each task is saved separately, which also writes its tag links and marks the data as
            // changed for sync.
            DataSync.saveTask(task);
        }
    }

    /**
     * Only registers the listener: the caller keeps ownership of the animator and must start it,
     * and the height changes are made by HeightAnimatorListener on each update.
     */
    public static void animateLayouts(ValueAnimator animator, LinearLayout layout, final LinearLayout mainParent, final int defaultLayoutHeight) {
        animator.addUpdateListener(new HeightAnimatorListener(layout, defaultLayoutHeight, mainParent));
    }

    public static void sendFeedbackEmail(Activity activity, String title) {
        // The body starts with blank lines so the user writes above the device details: a version
        // label, manufacturer/model, and SDK level/release.
        String body = "\n\n\n" + StringResources.getString(R.string.version) + ": 1.17/"
                + Build.MANUFACTURER + '/' + Build.MODEL
                + '\n' + Build.VERSION.SDK_INT + '/' + Build.VERSION.RELEASE;

        // A non-empty title becomes a suffix after ". ", so "Bug" gives a subject of the form
        // "<app name>. <android label>. Bug"; an empty title leaves only the first two parts.
        if (title.length() > 0)
            title = ". " + title;
        title = StringResources.getString(R.string.app_name_maker) + ". " + StringResources.getString(R.string.android) + title;

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{"support@mail.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

        // If no app can handle the chooser, the support address is shown in a long toast instead.
        try {
            activity.startActivity(Intent.createChooser(emailIntent,
                    StringResources.getString(R.string.how_to_email)));
        } catch (ActivityNotFoundException ex) {
            showLongToast(StringResources.getString(R.string.email_not_work) + "support@mail.example");
        }
    }

    /**
     * Package-private, unlike most helpers here; opens a chat through a custom URI scheme and
     * shows a long toast when no app handles it.
     */
    static void openVkChat(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vk://vk.com/im?sel=-100000000")));
        } catch (ActivityNotFoundException e) {
            showLongToast(StringResources.getString(R.string.vk_not_work));
        }
    }

    /**
     * Tries the store app's market URI first and falls back to the web page; if neither has a
     * handler, the ActivityNotFoundException from the second startActivity propagates to the
     * caller.
     */
    public static void openAppStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.norremex.maker"));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.norremex.maker")));
        }
    }

    public static String[] getStringArray(int resourceId) {
        return AppController.getAppContext().getResources().getStringArray(resourceId);
    }

    /**
     * Always returns false, so every caller that checks it takes the non-premium path.
     */
    public static boolean isPremium() {
        return false;
    }

    /**
     * Does nothing when no widget instance exists; otherwise it calls onUpdate directly on a new
     * WidgetMain instead of sending a broadcast.
     */
    public static void updateWidgets() {
        ComponentName widget = new ComponentName(AppController.getAppContext(), WidgetMain.class);
        int[] ids = AppWidgetManager.getInstance(AppController.getAppContext()).getAppWidgetIds(widget);
        if (ids.length > 0) {
            new WidgetMain().onUpdate(AppController.getAppContext(), AppWidgetManager.getInstance(AppController.getAppContext()), ids);
        }
    }

    /**
     * The result is a float and is not rounded; 8 dp at density 2.75 gives 22.0.
     */
    public static float dpToPx(int dp) {
        return (dp * AppController.getAppContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Returns true on the first case-insensitive match. A null list element throws
     * NullPointerException, while a null str simply never matches.
     */
    public static boolean containsIgnoreCase(String str, List<String> list) {
        for (String string : list) {
            if (string.equalsIgnoreCase(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flashes from light green to white; animateColor sets the timing and the listener.
     */
    public static void flashBackground(View view) {
        animateColor(view, "backgroundColor",
                AppController.getAppContext().getResources().getColor(R.color.colorLightGreen), Color.WHITE);
    }

    public static void animateColor(View view, String type, int colorStart, int colorEnd) {
        ObjectAnimator animator = ObjectAnimator.ofInt(view, type, colorStart, colorEnd);
        // ObjectAnimator calls the setter named by type, for example backgroundColor calls
        // setBackgroundColor, and ArgbEvaluator blends each color channel instead of interpolating
        // the packed int. Each pass lasts 200 ms, and repeatCount 2 with REVERSE plays forward,
        // back and forward again, about 600 ms in total, ending on colorEnd.
        animator.setDuration(200);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatCount(2);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // The background drawable is captured before the animation changes it, so
        // BackgroundAnimatorListener is given the original.
        Drawable defaultDrawable = view.getBackground();
        animator.addListener(new BackgroundAnimatorListener(view, defaultDrawable));
        animator.start();
    }

    public static void flashTextColor(TextView textView) {
        // Reads the current text color first, so the flash ends back on it, because animateColor
        // finishes at colorEnd.
        int defaultColor = textView.getCurrentTextColor();
        animateColor(textView, "textColor",
                AppController.getAppContext().getResources().getColor(R.color.Orange100), defaultColor);
    }

    /**
     * Gravity constants are positive, so the -1 passed by showShortToast keeps the platform's
     * default toast position.
     */
    private static void showToast(String message, int gravity, int duration) {
        Toast toast = Toast.makeText(AppController.getAppContext(), message, duration);
        if (gravity > 0)
            toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showShortToast(String message) {
        showToast(message, -1, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String message) {
        showToast(message, Gravity.CENTER, Toast.LENGTH_LONG);
    }

    public static void showPremiumToast(String message, Activity activity) {
        // The toast is shown first, and ActivationLauncher runs 1 s later; new Handler() binds to
        // the calling thread's looper, so this must be called from a thread that has one, such as
        // the main thread.
        showToast(message.concat(" ").concat(StringResources.getString(R.string.dostupno_v_premium)), Gravity.CENTER,
                1400);
        // запускаем с задержкой
        new Handler().postDelayed(new ActivationLauncher(activity), 1000);
    }

    /**
     * Item order matters because the listener receives the clicked position: 0 for the email item
     * and 1 for the other.
     */
    public static void showSupportDialog(Activity activity) {
        String[] items = new String[]{"Email ", StringResources.getString(R.string.vkontakte)};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringResources.getString(R.string.select_type_support));
        builder.setItems(items, new ConfirmDialogListener(activity));
        builder.show();
    }

    public static String nextQuote() {
        // Cycles through the quotes array one per call and stores the next index in settings; once
        // the index reaches the array length it wraps to 0, so with 3 quotes the order is 0, 1, 2,
        // 0. An empty array makes quotes[0] throw.
        int currentIndex = Setting.getIntSetting("next_quote");
        String[] quotes = AppHelper.getStringArray(R.array.quotes);
        if (currentIndex >= quotes.length)
            currentIndex = 0;
        String str = quotes[currentIndex];
        Setting.setInt("next_quote", currentIndex + 1);

        return str;
    }

    public static boolean isDebuggable(ApplicationInfo applicationInfo) {
        // Tests only the FLAG_DEBUGGABLE bit of the given flags.
        return ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    public static void bringToFront(View view) {
        // Re-adds the view at child index 0; ViewGroup draws children in index order by default,
        // so the view is drawn first, under later siblings. A view without a parent is left as it
        // is.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
            viewGroup.addView(view, 0);
        }
    }

    /**
     * Возвращает true, если цвет тёмный (воспринимаемая яркость не выше половины)
     */
    public static boolean isDarkColor(int colorInt) {
        // Counting the perceptive luminance - human eye favors green color...
        double percent = 1 - ((0.299 * Color.red(colorInt) + 0.587 * Color.green(colorInt) + 0.114 * Color.blue(colorInt)) / 255);
        // percent is one minus the weighted brightness on a 0 to 1 scale, so black gives 1 and
        // white gives 0. Gray 128,128,128 gives about 0.498, below 0.5, so it counts as light;
        // gray 127 gives about 0.502 and counts as dark.
        return !(percent < 0.5);
    }
}
