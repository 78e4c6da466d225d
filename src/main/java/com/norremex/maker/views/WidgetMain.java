/*
 * Drives a home-screen widget that lists tasks for today or tomorrow and offers a per-item action
 * menu. updateWidget builds the whole widget, and every click it wires is a broadcast back to this
 * class, which onReceive decodes. Tab clicks switch the date, while item clicks open or hide the
 * menu, or open the task in the app on a quick second click. Menu buttons change the task and
 * rebuild every widget. Static fields carry the selected task, tab, date and hide timer between
 * broadcasts, because each broadcast gets a new provider instance.
 */
package com.norremex.maker.views;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.norremex.maker.R;
import com.norremex.maker.data.Setting;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.Analytics;
import com.norremex.maker.helpers.AppHelper;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.helpers.StringResources;
import com.norremex.maker.widgets.WidgetService;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.UUID;

/**
 * Класс расширения виджета.
 */

public class WidgetMain extends AppWidgetProvider {

    /**
     * Action of the list's click template. onReceive switches on it, which works only because a
     * final field initialised with a literal is a compile-time constant.
     */
    public final String itemClickAction = "item_click";
    public final String closeMenuAction = "close_menu";
    /**
     * Single shared menu-hide timer. Scheduling a hide, a tab click and a menu action each cancel
     * the previous timer, so at most one hide is ever pending.
     */
    private static Timer refreshTimer;
    private int todayCount = 0, tomorrowCount = 0;
    /**
     * Set by updateWidget and written to by updateTabCounts, which has no RemoteViews parameter,
     * so updateTabCounts must run after updateWidget assigns this field.
     */
    RemoteViews remoteViews;
    int selectedPosition = -1;
    /**
     * currentDate is the ISO date of the selected tab and is passed to AddTaskActivity.
     * lastUpdateDate is set to today's ISO date by each count and is used to detect a change of
     * day.
     */
    private static String currentDate, lastUpdateDate;
    /**
     * 0 selects today's tab and 1 tomorrow's. updateTabs sets it, and updateTabCounts reads it to
     * choose which count controls list visibility.
     */
    static int currentTab;
    private boolean menuVisible;

    /**
     * Id of the last clicked task; both the double-click check and the menu actions act on it.
     */
    private static int currentTaskId;
    /**
     * Time in ms of the last single click, used for the 250 ms double-click window.
     */
    private static long lastClickTime;

    /**
     * Обновление виджета.
     *
     * @param context      Контекст
     * @param appWidgetIds Идентификатор (массив) виджетов
     */
    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        for (int i : appWidgetIds) {
            updateWidget(context, appWidgetManager, i);
            Analytics.trackEvent("kswid", "update wid " + i);
        }
    }

    /**
     * Обновление виджета
     *
     * @param context          контекст
     * @param appWidgetManager менеджер виджетов
     * @param widgetID         Идентификатор виджета
     */
    void updateWidget(final Context context, AppWidgetManager appWidgetManager, int widgetID) {

        // Built fresh for each widget and kept in the field, because updateTabCounts writes its
        // labels and tab bindings into it.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_main);
        setupList(remoteViews, context, widgetID);
        setupItemClickTemplate(remoteViews, context, widgetID);
        setupAddButton(remoteViews, context, widgetID);

        // Each menu button broadcasts its action name back to this class, and onReceive sends any
        // action containing "menu" to handleMenuAction.
        bindActionClick(remoteViews, context, "menu_done", R.id.btn_wid_done, widgetID);
        bindActionClick(remoteViews, context, "menu_tomorrow", R.id.btn_wid_tomorrow, widgetID);
        bindActionClick(remoteViews, context, "menu_to_list", R.id.btn_wid_to_list, widgetID);
        bindActionClick(remoteViews, context, "menu_edit", R.id.btn_wid_edit, widgetID);

        // Falls back to the theme's primary colour when no widget_color is stored; the stored long
        // is narrowed to an ARGB int.
        int widgetColor = (int) Setting.getLong("widget_color", Setting.getIntSetting("colorPrimary"));
        Analytics.trackEvent("kswid", "color wid " + widgetColor);
        remoteViews.setInt(R.id.layout_tab_days, "setBackgroundColor", widgetColor);

        updateTabCounts(context, widgetID);
        appWidgetManager.updateAppWidget(widgetID, remoteViews);
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetID, R.id.list_tasks);
    }

    /**
     * Обработка кликов по виджету
     *
     * @param context контекст
     * @param intent  интент
     */
    @Override
    public void onReceive(Context context, final Intent intent) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_main);
        int status = -1;
        // Same key as AppWidgetManager.EXTRA_APPWIDGET_ID, which every broadcast built in this
        // class carries; the value is 0 when the extra is absent.
        int appWidgetId = intent.getIntExtra("appWidgetId", 0);
        // The click template does not put item_position or last_pos, so these come from the
        // clicked row's fill-in intent; -1 means the extra is absent.
        int itemPosition = intent.getIntExtra("item_position", -1);
        int lastPos = intent.getIntExtra("last_pos", -1);
        Analytics.trackEvent("onReceive ", intent.getAction() + " itemPos " + itemPosition + " lastPos " + lastPos);

        final String action = intent.getAction();

        if (action.contains("menu")) {
            handleMenuAction(context, action, remoteViews);
            // потом уже прячем меню
            remoteViews.setViewVisibility(R.id.layout_wid_menu, View.GONE);
        } else {
            // Unlisted actions, such as the system's widget update broadcast, leave status at -1.
            // They match no case below and fall through to super.onReceive at the end.
            switch (action) {
                case itemClickAction:
                    status = 3; // клик на элемент списка
                    break;
                case "wid_day_1":
                    status = 1;
                    break;
                case "wid_day_2":
                    status = 2;
                    break;
                case "no_tasks": // ничего не делаем
                    status = 0;
                    break;
            }
            // при переключении вкладок обновить список
            switch (status) {
                case 0:
                    // просто перехватить, ничего не делаем
                    break;
                case 1:
                case 2: // вкладки
                    // count_tasks comes from the tab's own PendingIntent, built in
                    // updateTabCounts. The value -2 marks it as missing, and updateTabs treats
                    // that as non-zero and keeps the list shown.
                    int count = intent.getIntExtra("count_tasks", -2);
                    Analytics.trackEvent("kswid", "count_tasks " + count);
                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                    }
                    Intent broadcastIntent = new Intent("click_item");
                    broadcastIntent.putExtra("command", "cur_date");
                    // Example: wid_day_2 gives offset 1, so currentDate becomes tomorrow's ISO
                    // date; wid_day_1 gives 0, which means today.
                    int dateOffset = action.equalsIgnoreCase("wid_day_2") ? 1 : 0;
                    Date selectedDate = new Date();
                    selectedDate = DateUtils.addDaysToDate(selectedDate, dateOffset);
                    currentDate = DateUtils.formatIsoDate(selectedDate);
                    updateTabs(dateOffset, remoteViews, intent.getIntExtra("count_tasks", -2));
                    // Stores the chosen date and the reset flag in the kswid preferences, then
                    // rebinds the add button so new tasks default to this date.
                    saveDatePreference(context, dateOffset);
                    setupAddButton(remoteViews, context, appWidgetId);
                    // If the day has changed since the counts were computed, the tab labels and
                    // counts are stale, so every widget is rebuilt instead of patched.
                    if (lastUpdateDate != null &&
                            !lastUpdateDate.equalsIgnoreCase(DateUtils.formatIsoDate(new Date()))) {
                        Analytics.trackEvent("kswid test", "ОБНОВИЛИ ПОЛНОСТЬЮ");
                        lastUpdateDate = currentDate;
                        refreshWidgets(context);
                    } else {
                        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
                        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_tasks);
                    }
                    break;
                case 3: // элементы списка, собственно сами задачи
                    // ищем задачу по Id задачи
                    final int lastIdTask = currentTaskId;
                    currentTaskId = intent.getIntExtra("id_task", -1);
                    long dateClickItem = System.currentTimeMillis();

                    long delay = 250L;
                    // A double click needs under 250 ms since the last single click and the same
                    // task id. Example: clicks on task 7 at 1000 and 1200 ms give 200 < 250 and
                    // open the app; a second click at 1300 ms would give 300 and count as a single
                    // click.
                    if (((dateClickItem - lastClickTime) < delay) && lastIdTask == currentTaskId) {
                        // двойной клик - открываем задачу в приложении
                        openMainActivity(context);
                        // Returns before the final partial update and super.onReceive.
                        // lastClickTime stays at the first click's time.
                        return;
                    } else {
                        lastClickTime = dateClickItem;
                        Analytics.trackEvent("currentId_task item click ", "" + currentTaskId);
                        if (itemPosition != -1) {
                            selectedPosition = itemPosition;
                            if (lastPos == itemPosition) { // нажали второй раз, просто спрячем уже открытое меню
                                remoteViews.setViewVisibility(R.id.layout_wid_menu, View.GONE);
                            } else {
                                // открываем меню
                                remoteViews.setViewVisibility(R.id.layout_wid_menu, View.VISIBLE);
                                scheduleMenuHide(appWidgetManager, appWidgetId, remoteViews, context);
                            }

                            // сообщаем списку выбранную позицию
                            Intent clickedIntent = new Intent("click_item");
                            clickedIntent.putExtra("command", "pos");
                            clickedIntent.putExtra("sel_pos", itemPosition);
                            // Broadcasts the selected row under command pos on the click_item
                            // action; the data-changed call below then makes the list reload.
                            context.sendBroadcast(clickedIntent);

                            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_tasks);
                            menuVisible = false;
                        }
                    }
                    break;
            }
        }

        // Applies the menu visibility and other changes queued on remoteViews, for every path that
        // did not return early.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
        // super.onReceive dispatches the standard widget broadcasts, such as update and delete, to
        // onUpdate and the other callbacks.
        super.onReceive(context, intent);
    }

    /**
     * Обработка нажатия кнопок в меню
     *
     * @param context      context
     * @param action       actionIntent
     * @param remoteViews  remoteViews
     */
    private void handleMenuAction(Context context, String action, RemoteViews remoteViews) {

        int actionWidget = -1;
        // The task is looked up from the last item click before the code knows which button was
        // pressed.
        Task task = TaskRepository.getTask(currentTaskId);

        // An unknown menu action leaves actionWidget at -1. The task is then left unchanged, but
        // the timer is still cancelled and every widget is rebuilt.
        switch (action) {
            case "menu_done":
                actionWidget = 0;
                break;
            case "menu_tomorrow":
                actionWidget = 1;
                break;
            case "menu_to_list":
                actionWidget = 2;
                break;
            case "menu_edit":
                actionWidget = 3;
                break;
        }
        switch (actionWidget) {
            case 0:
                Analytics.trackEvent("currentId_task done", "" + currentTaskId);
                TaskRepository.setTaskStatus(1, task);
                String text = StringResources.getString(R.string.done);
                AppHelper.showLongToast(text);
                break;
            case 1:
                TaskRepository.postponeTask(task);
                break;
            case 2:
                TaskRepository.clearTaskDate(task);
                text = StringResources.getString(R.string.ubrali_v) + " '" + task.getProject().getName() + '\'';
                AppHelper.showLongToast(text);
                break;
            case 3: // открываем редактирование задачи
                Intent intent = new Intent(context, AddTaskActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("id_task", currentTaskId);
                context.startActivity(intent);
                break;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        // -1 keeps the saved date and only sets the reset flag; then every widget is rebuilt to
        // show the changed task.
        saveDatePreference(context, -1);
        refreshWidgets(context);
    }

    private void refreshWidgets(Context context) {
        // запускаем обновление всех виджетов
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, WidgetMain.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        // A new instance starts with fresh instance fields, while the static tab, date and task
        // state carries over.
        new WidgetMain().onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private void openMainActivity(Context context) {
        // открываем основную активити с просмотром задачи
        Intent intentItem = new Intent(context, MainActivity.class);
        intentItem.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentItem.putExtra("from_notif_go_task", currentTaskId);
        context.startActivity(intentItem);
    }

    /**
     * Сохранение текущей даты при смене вкладок или при обновлении списка, чтоб показывать актуальные задачи
     *
     * @param context    контекст
     * @param dateOffset смещение от текущей даты дней
     */
    final void saveDatePreference(Context context, int dateOffset) {
        // commit writes synchronously, so the values are stored before callers tell the list to
        // reload.
        SharedPreferences.Editor spwid = context.getSharedPreferences("kswid", Context.MODE_PRIVATE).edit();
        Date selectedDate;
        // при отрицательном смещении дату не меняем
        if (dateOffset >= 0) {
            selectedDate = new Date();
            selectedDate = DateUtils.addDaysToDate(selectedDate, dateOffset);
            spwid.putString("cur_date", DateUtils.formatIsoDate(selectedDate));
        }

        spwid.putBoolean("reset_vars", true);
        spwid.commit();
    }

    /**
     * Обновление вида вкладок по дням
     *
     * @param remoteViews remoteViews
     */

    void updateTabs(int currentTab, RemoteViews remoteViews, int countTaskByTab) {
        // The parameter shadows the static field, which is set from it below. A value of 0 selects
        // day 1, and any other value selects day 2.
        int nonCurrentView = currentTab == 0 ? R.id.layou_day_2 : R.id.layou_day_1;
        int currentView = currentTab == 0 ? R.id.layou_day_1 : R.id.layou_day_2;
        remoteViews.setInt(currentView, "setBackgroundResource", R.drawable.selector_wid_day_cur);
        remoteViews.setInt(nonCurrentView, "setBackgroundResource", R.drawable.selector_wid_day);
        WidgetMain.currentTab = currentTab;

        int day2TextColor = currentTab == 0 ? Color.LTGRAY : Color.DKGRAY;
        int day1TextColor = currentTab == 0 ? Color.DKGRAY : Color.LTGRAY;
        remoteViews.setInt(R.id.txt_tab_day_1, "setTextColor", day1TextColor);
        remoteViews.setInt(R.id.txt_tab_day_2, "setTextColor", day2TextColor);
        remoteViews.setViewVisibility(R.id.layout_wid_menu, View.GONE); // всегда скрываем меню
        Analytics.trackEvent("kswid", "countTasksToday  " + todayCount + " " + tomorrowCount);
        // Only an exact 0 hides the list; the -2 used for a missing count keeps the list visible.
        if (countTaskByTab == 0) {
            remoteViews.setViewVisibility(R.id.list_tasks, View.GONE);
            remoteViews.setViewVisibility(R.id.txt_no_tasks, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.list_tasks, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.txt_no_tasks, View.GONE);
        }
    }

    /**
     * Скрытие меню виджета по таймеру
     */
    void scheduleMenuHide(final AppWidgetManager appWidgetManager, final int widgetID, final RemoteViews remoteViews, final Context context) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();

        // After 8000 ms, WidgetRefreshTask hides the menu on the timer's own thread, using this
        // same RemoteViews.
        refreshTimer.schedule(new WidgetRefreshTask(this, context, appWidgetManager, widgetID, remoteViews), 8000);
    }

    /**
     * Заполнение данными о количестве задач на вкладках, стили кнопок и обработчики кликов
     *
     * @param context контекст
     */
    void updateTabCounts(Context context, int widgetID) {

        int countTomorrow;
        int countTasks;

        Date dateDay0 = new Date();
        Date dateDay1 = DateUtils.addDaysToDate(dateDay0, 1);
        Date dateDayMinus1 = DateUtils.addDaysToDate(dateDay0, -1);
        Date datePlus2 = DateUtils.addDaysToDate(dateDay0, 2);
        // The repository is given yesterday and the day after tomorrow and returns counts keyed by
        // ISO date string; only today's and tomorrow's keys are read.
        HashMap<String, Integer> hmCounts = TaskRepository.getTaskCountsByDay(Arrays.asList(dateDayMinus1, datePlus2));
        Analytics.trackEvent("kswid", "hmCounts " + hmCounts);

        // на сегодня
        countTasks = hmCounts.containsKey(lastUpdateDate = DateUtils.formatIsoDate(dateDay0))
                ? Integer.parseInt(hmCounts.get(lastUpdateDate).toString()) : 0;
        // The condition above also stores today's ISO date in lastUpdateDate, which onReceive
        // compares later to detect a change of day. A missing key counts as 0.
        Analytics.trackEvent("kswid", "sCount_1 " + countTasks + " " + lastUpdateDate);

        // завтра
        countTomorrow = hmCounts.containsKey(DateUtils.formatIsoDate(dateDay1))
                ? Integer.parseInt(hmCounts.get(DateUtils.formatIsoDate(dateDay1)).toString()) : 0;

        remoteViews.setTextViewText(R.id.txt_tab_day_1, StringResources.getString(R.string.today) + " - " + countTasks);
        remoteViews.setTextViewText(R.id.txt_tab_day_2, StringResources.getString(R.string.tomorrow) + " - " + countTomorrow);
        remoteViews.setTextViewText(R.id.txt_tab_day_sub_1, DateUtils.formatShortDate(dateDay0));
        remoteViews.setTextViewText(R.id.txt_tab_day_sub_2, DateUtils.formatShortDate(dateDay1));

        int widgetColor = (int) Setting.getLong("widget_color", Setting.getIntSetting("colorPrimary"));
        Analytics.trackEvent("kswid", "color wid " + widgetColor);
        remoteViews.setInt(R.id.layout_tab_days, "setBackgroundColor", widgetColor);

        todayCount = countTasks;
        tomorrowCount = countTomorrow;
        Analytics.trackEvent("kswid", "currentTabDay " + currentTab);

        // Example: today 3, tomorrow 0 and currentTab 1 give 0, so the list is hidden and the
        // no-tasks text is shown; any currentTab other than 1 uses today's count.
        countTasks = currentTab == 1
                ? tomorrowCount
                : todayCount;
        if (countTasks == 0) {
            remoteViews.setViewVisibility(R.id.list_tasks, View.GONE);
            remoteViews.setViewVisibility(R.id.txt_no_tasks, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.list_tasks, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.txt_no_tasks, View.GONE);
        }

        // после определения количеств создаются обработчики вкладок с передачей количества задач
        bindActionClickWithCount(remoteViews, context, "wid_day_1", R.id.layou_day_1, widgetID, todayCount);
        bindActionClickWithCount(remoteViews, context, "wid_day_2", R.id.layou_day_2, widgetID, tomorrowCount);
    }

    /**
     * Настройка кнопки добавления задачи
     *
     * @param context     контекст
     * @param widgetID    Идентификатор виджета
     * @param remoteViews RemoteViews для расширения
     */
    void setupAddButton(RemoteViews remoteViews, Context context, int widgetID) {
        Intent intentOpenApp = new Intent(context, AddTaskActivity.class);
        Analytics.trackEvent("kswid", "currentDate " + currentDate);
        if (currentDate == null) {
            currentDate = DateUtils.formatIsoDate(new Date());
        }
        intentOpenApp.putExtra("current_date", currentDate);
        // The random path segment gives each intent unique data, so this call gets its own
        // PendingIntent instead of matching an earlier one with request code 0.
        intentOpenApp.setData(Uri.withAppendedPath(Uri.parse("myapp://widget/id/#maker" + widgetID), UUID.randomUUID().toString()));
        intentOpenApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        remoteViews.setOnClickPendingIntent(R.id.btn_add, PendingIntent.getActivity(context, 0, intentOpenApp, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Подготовка действий для элементов виджета
     *
     * @param remoteViews RemoteViews виджета
     * @param context     Context
     * @param resId       Идентификатор элемента виджета
     */
    void bindActionClick(RemoteViews remoteViews, Context context, String action, int resId, int widgetId) {
        bindActionClickWithCount(remoteViews, context, action, resId, widgetId, -1);
    }

    void bindActionClickWithCount(RemoteViews remoteViews, Context context, String action, int resId, int widgetId, int countTasks) {
        Intent intentClick = new Intent(context, WidgetMain.class);
        intentClick.setAction(action);
        // Extras do not count when PendingIntents are matched. Without this unique data, two
        // widgets' buttons with the same action would share one PendingIntent, and
        // FLAG_UPDATE_CURRENT would overwrite the first widget's id and count extras.
        intentClick.setData(Uri.withAppendedPath(Uri.parse("myapp://widget/id/#maker"), UUID.randomUUID().toString()));
        intentClick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // Only non-negative counts are added, so onReceive's -2 default marks a broadcast that
        // carries no count.
        if (countTasks >= 0) {
            intentClick.putExtra("count_tasks", countTasks);
        }
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(resId, pIntent);
    }

    /**
     * Заполнение списка
     *
     * @param remoteViews RemoteViews для расширения
     * @param context     Context
     * @param widgetID    Идентификатор виджета
     */
    void setupList(RemoteViews remoteViews, Context context, final int widgetID) {
        Intent serviceIntent = new Intent(context, WidgetService.class);
        serviceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);

        // WidgetService supplies the rows for the given widget id; layout_no_task is shown
        // whenever the adapter is empty.
        remoteViews.setRemoteAdapter(R.id.list_tasks, serviceIntent);
        Analytics.trackEvent("kswid", "setList");
        // пустой вид списка
        remoteViews.setEmptyView(R.id.list_tasks, R.id.layout_no_task);
    }

    /**
     * Установка шаблона действий для отдельных элементов списка
     *
     * @param remoteViews RemoteViews для расширения
     * @param context     Context
     * @param widgetID    Идентификатор виджета
     */
    void setupItemClickTemplate(RemoteViews remoteViews, Context context, final int widgetID) {
        Intent clickIntent = new Intent(context, WidgetMain.class);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
        clickIntent.setAction(itemClickAction);

        // Using widgetID as the request code gives each widget its own template. Rows add their
        // own extras through fill-in intents, and onReceive reads them as id_task, item_position
        // and last_pos.
        PendingIntent clickPI = PendingIntent.getBroadcast
                (context, widgetID, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Шаблон действия, применяемый при нажатии на отдельные ячейки в списке
        remoteViews.setPendingIntentTemplate(R.id.list_tasks, clickPI);
    }
}
