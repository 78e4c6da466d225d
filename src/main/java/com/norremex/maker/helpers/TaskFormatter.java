/*
 * Static helpers that turn tasks and dates into display text, taking words from string resources
 * through StringResources and parsing dates through DateUtils. The relative day label is built in
 * formatDayLabels. formatDueLabel uses its one-string form, and bindActionBar uses its title and
 * subtitle split. dayNoun supplies the counted noun for distances beyond two days. Tags and
 * projects are read from TaskRepository, and no state is kept between calls.
 */
package com.norremex.maker.helpers;

import com.norremex.maker.AppController;
import com.norremex.maker.R;
import com.norremex.maker.data.Project;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TaskFormatter {

    /** "Today" label in the current locale. */
    public static String todayLabel() {
        return StringResources.getString(R.string.today);
    }

    /**
     * Chooses the Russian day noun from the count's last digit, ignoring the sign. Endings 11–14,
     * 0 and 5–9 give dnei, ending 1 gives den, and 2–4 give dnya. For example, 21 gives den and
     * 12 and 112 give dnei.
     */
    private static String dayNoun(long day) {
        String result = "";
        String s = "" + Math.abs(day);
        String ls = s.substring(s.length() - 1);

        int resid = 0;

        // The two-digit endings are tested before the last digit so that 11–14 take the plural
        // form even though they end in 1–4.
        if (s.endsWith("11") || s.endsWith("12") || s.endsWith("13") || s.endsWith("14")) {
            resid = R.string.dnei;
        } else if (ls.equals("0")) {
            resid = R.string.dnei;
        } else if (ls.equals("1")) {
            resid = R.string.den;
        } else if (ls.equals("2") || ls.equals("3") || ls.equals("4")) {
            resid = R.string.dnya;
        } else if (ls.equals("5") || ls.equals("6") || ls.equals("7") ||
                ls.equals("8") || ls.equals("9")) {
            resid = R.string.dnei;
        }

        if (resid>0) {
            return StringResources.getString(resid);
        } else {
            return result;
        }

    }

    public static String formatDueDate(Task task) {

        Date dueDate = task.getDueDate();

        // A missing due date yields an empty string. End-of-day tasks show only the long date, and
        // other tasks get a space and task.getTime() appended.
        String result = dueDate!=null?DateUtils.formatLongDate(dueDate):"";

        if (dueDate!=null) {
            if (task.isEndOfDay()) {
            } else {
                result += " " + task.getTime();
            }
        }

        return result;
    }

    public static String formatDetails(Task task, int type) {

        ArrayList<Tag> tags = null;
        Project project = null;

        // The type chooses what reaches buildTagsHtml: 0 and 2 pass tags and project, 1 passes
        // tags only, and any other value passes null for both.
        switch (type) {
            case 0:
                tags = TaskRepository.getTags(task.getTaskId());
                project = task.getProject();
                break;
            case 1:
                tags = TaskRepository.getTags(task.getTaskId());
                break;
            case 2:
                project = task.getProject();
                tags = TaskRepository.getTags(task.getTaskId());
                break;
        }

        return AppHelper.buildTagsHtml(tags, project);
    }

    public static String movedMessage(Task task, Date newDate) {
        // Only the leading word comes from resources; the connecting word before the new date is a
        // literal.
        return StringResources.getString(R.string.moved) + ": '" + task.getTitle() + "' " + "на" +" " + DateUtils.formatLongDate(newDate);
    }

    public static String formatDueLabel(String isoDate) {
        // Uses the one-element form "label, dd MMM, weekday", for example "tomorrow, 05 Mar,
        // weekday".
        return formatDayLabels(isoDate, 1)[0];
    }

    public static String formatDayAgenda(String isoDate, boolean showDone) {

        String done = "";
        // With showDone the "done" word sits between the "no" and "tasks" words, with a trailing
        // space so the words stay apart.
        if (showDone) {
            done = StringResources.getString(R.string.vipolnenix) + " ";
        }

        String title = StringResources.getString(R.string.no) + " " + done + StringResources.getString(R.string.zadach);

        // An empty isoDate returns only the no-tasks line; otherwise a weekday phrase and a
        // day-month line are placed above it.
        if (isoDate.length()>0) {

            Date date = DateUtils.parseDate(isoDate);

            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int dow = c.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so dow - 1 indexes the array
            // starting from Sunday.
            String vo = AppController.getAppContext().getResources().getStringArray(R.array.week_vo_string_array)[dow - 1];

            String v = StringResources.getString(R.string.v);

            // Tuesday takes the vo preposition resource instead of v.
            v = dow==Calendar.TUESDAY?StringResources.getString(R.string.vo):v;

            String dayofweek = v + " " + vo;

            String dayofmonth = new SimpleDateFormat("dd MMMM", Locale.getDefault()).format(date);

            title = dayofweek + "\n" + dayofmonth + "\n" + title;
        }

        return title;
    }

    /**
     * Only count 1 or 2 fills the array; any other count leaves nulls. Both day values are local
     * midnights counted in days since the epoch, so their difference is the number of days.
     */
    private static String[] formatDayLabels(String isoDate, int count) {

        long ldate = DateUtils.parseMillis(isoDate);
        // Dividing by 86,400,000 ms turns epoch millis into fractional days.
        float nDays = (float) ldate / (1000 * 60 * 60 * 24);
        float nNow = (float) DateUtils.parseMillis(DateUtils.formatIsoDate(new Date())) / (1000 * 60 * 60 * 24);

        String dayMonth = new SimpleDateFormat("dd MMM", Locale.getDefault()).format(new Date(ldate));

        // A date one week ahead gives 7.0. Across a clock change it can give about 6.96, which
        // still rounds to 7.
        float dayDiff = nDays-nNow;
        String dayLabel = "";

        // Rounded, because a daylight-saving change makes a day an hour shorter or longer.
        int days = Math.round(dayDiff);

        switch (days) {
            case -2: dayLabel = StringResources.getString(R.string.pozavchera);
                break;
            case -1: dayLabel = StringResources.getString(R.string.yesterday);
                break;
            case 0: dayLabel = StringResources.getString(R.string.today);
                break;
            case 1: dayLabel = StringResources.getString(R.string.tomorrow);
                break;
            case 2: dayLabel = StringResources.getString(R.string.after_tomorrow);
                break;
            default:
                // Beyond two days either way the count is spelled out. 5 gives cherez, 5 and the
                // noun; -5 gives 5, the noun and ago, because dayNoun ignores the sign.
                dayLabel = days>0?("" + StringResources.getString(R.string.cherez) + " " + days + " " + dayNoun(days)):
                        ("" + (days * -1) + " " + dayNoun(days) + " " + StringResources.getString(R.string.ago));
        }

        String renderDay = DateUtils.getWeekdayOf(isoDate);

        // Sized by count, so the one-element form fills res[0] only and the two-element form fills
        // both slots.
        String[] res = new String[count];

        if (count == 1) {
            res[0] = dayLabel + ", " + dayMonth + ", " + renderDay;
        } else if (count ==2) {
            res[0] = dayLabel;
            res[1] = dayMonth + ", " + renderDay;
        }

        return res;

    }

    public static String relativeTime(Date date) {

        String result = "";
        Date current = new Date();

        // Positive diff means the date is in the future. Whole minutes are truncated and then
        // raised by one, so 0–59 seconds counts as one minute.
        long diff = date.getTime() - current.getTime();
        long diffMinutes = Math.abs(diff) / 1000 / 60;
        long diffHours = diffMinutes / 60;
        diffMinutes = diffMinutes % 60 + 1;

        // A remainder of 59 becomes 60 after the +1 and rolls into an hour. For 59 min 30 s this
        // gives 1 hour and 0 minutes, shown as "1 ч. ".
        if (diffMinutes==60) {
            diffHours += 1;
            diffMinutes = 0;
        }

        String hours = diffHours==0?"":diffHours + " ч. ";
        String minutes = diffMinutes==0?"":diffMinutes + " " + StringResources.getString(R.string.min);
        String befor = diff>0?"":" " + StringResources.getString(R.string.ago);
        String after = diff>0?StringResources.getString(R.string.cherez) + " ":"";

        result = after + hours + minutes + befor;

        // With no hours, a raw difference under one minute gives a minutes value of 1, which is
        // replaced by the "now" label. For example, 30 s gives now and 90 s gives 2 minutes.
        if (diffHours==0 && diffMinutes<2) {
            result = StringResources.getString(R.string.now);
        }

        return result;
    }

    /**
     * With a date, the relative label goes to the title and the date with weekday to the
     * subtitle. Without one, defaultText goes to the title.
     */
    public static void bindActionBar(android.support.v7.app.ActionBar actionBar, Date currentDate, String defaultText) {

        if (currentDate != null) {

            // The two-element form puts the relative label in the title and "dd MMM, weekday" in
            // the subtitle.
            String[] title = formatDayLabels(DateUtils.formatIsoDate(currentDate), 2);
            actionBar.setTitle(title[0]);
            actionBar.setSubtitle(title[1]);

        } else {
            actionBar.setTitle(defaultText);
        }
    }

    public static String formatDate(Date date) {

        // A SHORT date style in the default locale.
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

        return df.format(date);
    }

    public static List<String[]> projectChoices() {

        // Returns parallel arrays in repository order: names at list index 0, and local ids as
        // strings at index 1. An empty repository gives two empty arrays.
        ArrayList<Project> projects = TaskRepository.getAllProjects();
        String[] projectNames = new String[projects.size()];
        String[] projectIds = new String[projects.size()];

        for (int i = 0; i < projects.size(); i++) {

            Project project = projects.get(i);
            projectNames[i] = project.getName();
            projectIds[i] = "" + project.getLocalId();

        }

        return Arrays.asList(projectNames, projectIds);
    }
}
