/*
 * Robolectric tests of the date and list rules under the Today tab, calling the helpers and
 * TaskRepository directly with no UI. They check due labels for today, tomorrow and yesterday in
 * three time zones, which tasks a day returns for each status and in what order, and that setting
 * a task back to open writes both the status and a fresh update time.
 */
package com.norremex.maker.fragments;

import com.norremex.maker.AppTestSupport;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.helpers.DateUtils;
import com.norremex.maker.helpers.TaskFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the Today tab rests on: day labels, the order and filtering of a day's tasks, status writes. */
@RunWith(RobolectricTestRunner.class)
public class TodayRulesTest {

    @Test
    public void dayLabelsCountLocalDaysInEveryZone() {
        // The default zone belongs to the whole JVM, so it is restored in finally for the tests
        // that run afterwards.
        TimeZone saved = TimeZone.getDefault();
        try {
            for (String zone : new String[]{"UTC", "America/New_York", "Asia/Vladivostok"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
                Date now = new Date();
                // Each label is built from an ISO date formatted in the zone just set, so a day
                // counted in UTC would fail in the other two zones.
                assertTrue(zone, TaskFormatter.formatDueLabel(DateUtils.formatIsoDate(now)).startsWith("Сегодня"));
                assertTrue(zone, TaskFormatter.formatDueLabel(DateUtils.formatIsoDate(DateUtils.addDaysToDate(now, 1))).startsWith("Завтра"));
                assertTrue(zone, TaskFormatter.formatDueLabel(DateUtils.formatIsoDate(DateUtils.addDaysToDate(now, -1))).startsWith("Вчера"));
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void dayListsTimedTasksFirstThenAllDayAndFiltersByStatus() {
        Date day = DateUtils.parseDate("2031-03-10");
        AppTestSupport.addTask("Весь день", day, "23:59:59");
        AppTestSupport.addTask("Вечер", day, "20:00");
        AppTestSupport.addTask("После полуночи", DateUtils.addDaysToDate(day, 1), "00:30");
        AppTestSupport.addTask("Утро", day, "08:00");
        AppTestSupport.addTask("Слишком рано", day, "00:30");
        Task done = TaskRepository.getTask(AppTestSupport.addTask("Сделано", day, "09:00"));
        TaskRepository.setTaskStatus(1, done);
        // Timed tasks come in time order, then the 00:30 task dated the next day, then the
        // 23:59:59 all-day task last; the 00:30 task dated on the day itself is left out, as is
        // the done one.
        assertEquals(Arrays.asList("Утро", "Вечер", "После полуночи", "Весь день"), titles(TaskRepository.getTasksOfDay("2031-03-10", 0)));
        assertEquals(Arrays.asList("Сделано"), titles(TaskRepository.getTasksOfDay("2031-03-10", 1)));
    }

    @Test
    public void undoneOnAnUndatedTaskIsSavedAndStamped() {
        Task task = new Task();
        task.setTitle("Без даты");
        task.setStatus(1);
        DataSync.saveTaskOptions(task, true);
        int id = (int) TaskRepository.getDatabase().compileStatement("select max(_id) from tasks").simpleQueryForLong();
        // The stamp is zeroed first so the check below proves setTaskStatus wrote a new one.
        TaskRepository.getDatabase().execSQL("update tasks set tasks_date_update = 0 where _id = " + id);
        TaskRepository.setTaskStatus(0, TaskRepository.getTask(id));
        assertEquals(0, (int) TaskRepository.getTask(id).getStatus());
        assertTrue(TaskRepository.getTask(id).getUpdateTime() > 0);
    }

    private static List<String> titles(List<Task> tasks) {
        List<String> titles = new ArrayList<>();
        for (Task task : tasks) titles.add(task.getTitle());
        return titles;
    }
}
