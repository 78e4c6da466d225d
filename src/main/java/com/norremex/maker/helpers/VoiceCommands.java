/*
 * Turns a recognized Russian voice phrase into a new task. parseCommand lowercases the text and
 * puts '#' before the command word and the list and tag keywords. It then splits the text at '#'
 * into blocks. The first block is the title, with an optional clock time. The command block is
 * passed to parseDuration, which yields reminder offsets in seconds joined by '#'. The list and
 * tag blocks give names that saveTask looks up before handing the task to DataSync.
 */
package com.norremex.maker.helpers;

import com.norremex.maker.data.Project;
import com.norremex.maker.data.Tag;
import com.norremex.maker.data.Task;
import com.norremex.maker.data.TaskRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class VoiceCommands {

    private static String prefixToken(String sourceString, String token) {
        return sourceString.replace(token, "#" + token);
    }

    /**
     * All fields are trimmed first. An empty time makes the due date 23:59:59 on
     * currentDate, and an empty remindTime sets no reminders. A list or tag name with no match is
     * ignored.
     */
    private static void saveTask(String title, String time, String remindTime, String listName, String tagName, Date currentDate) {

        title = title.trim();
        time = time.trim();
        remindTime = remindTime.trim();
        listName = listName.trim();
        tagName = tagName.trim();
        // Logs every saved voice task to analytics with its parsed parts.
        Analytics.trackEvent("voice", time + " " + title + " rem: " + remindTime + " список: " + listName + " метка" +tagName);
        Task newTask = new Task();

        if (remindTime.length()>0) {
            newTask.setReminders(remindTime);
        }

        // Pads a one-digit hour, so "9:30" becomes "09:30", before it is parsed against
        // currentDate.
        if (time.length()==4)
        {
            time = "0" + time;
        }
        newTask.setTitle(AppHelper.capitalize(title));
        newTask.setDueDate(time.length()>0?DateUtils.parseDateTime(currentDate,time):DateUtils.parseDateTime(currentDate,"23:59:59"));

        // An exact name lookup in the projects table; a failed lookup leaves the task without a
        // project.
        Project project = (Project)TaskRepository.getByName("projects",listName);
        if (project != null) {
            newTask.setProjectId(project.getLocalId());
        }

        Tag tag = (Tag)TaskRepository.getByName("tags",tagName);
        if (tag != null) {
            // Wraps the single matched tag in a new one-element list.
            newTask.setTags(new ArrayList<Tag>(Arrays.asList(tag)));
        }
        DataSync.saveTask(newTask);
    }

    public static boolean show(String speechToText) {
        // show dates the task today; remind uses the date it is given. Each passes its own command
        // word as the block marker.
        return parseCommand(speechToText,new Date(),"покажи");
    }

    public static boolean remind(String speechToText, Date currentDate) {
        return parseCommand(speechToText,currentDate,"напомни");
    }

    public static boolean parseCommand(String speechToText, Date currentDate, String command) {

        String current = "";
        String remindTime = "";

        speechToText.split(" ");
        String text = speechToText;

        text = text.toLowerCase();

        String textorig = text;

        text = prefixToken(text,command);
        text = prefixToken(text,"список");
        text = prefixToken(text,"метка");

        // Example: "купить хлеб в 10:30 напомни за 10 минут список дом" splits into a title block,
        // "напомни за 10 минут " and "список дом".
        String blocks[] = text.split("#");

        text = "";
        String listName = "";
        String tagName = "";

        try {

            String block1 = blocks[0];
            text = block1;

            String words[] = block1.split(" ");

            for(String word : words) {

                word = word.toLowerCase();

                // The first word with a colon after its first character and a length of 4 or 5 is
                // taken as the time, such as "9:30" or "10:30".
                if (word.indexOf(":")>0 && (word.length()==4 || word.length()==5)) {
                    current = word;
                    break;
                }
            }

            // the time is only cut out of the title when one was found
            if (current.length()>0) {
                // Removes the preposition together with the time when it is present. "купить хлеб
                // в 10:30 " becomes "купить хлеб  ", which saveTask trims later.
                if (block1.indexOf("в " + current)>=0) {
                    text = block1.replace("в " + current,"");
                } else {
                    text = block1.replace(current,"");
                }
            }

            block1 = blocks.length>1?blocks[1]:"";

            // Reminders are read only when a time was found. Splitting "напомни за 10 минут " on
            // the command leaves " за 10 минут ", which becomes "600".
            if (current.length()>0 && block1.length()>0) {
                block1 = block1.toLowerCase();
                String[] params = block1.split("(?i)" + command);
                if (params.length==0) {
                    params = block1.split("(?i)напомнить");
                }
                if (params.length>1) {
                    remindTime = parseDuration(params[1].trim());
                }
            }

            if (blocks.length>1) {
                // Looks at blocks 1–3 and treats missing blocks as empty. A later list or tag
                // block overwrites an earlier one. The substring strips the keyword and its space,
                // so "список дом" gives "дом".
                for(int i=1; i<4; i++) {
                    block1 = blocks.length>i?blocks[i]:"";
                    if (block1.contains("список ")) {
                        listName = block1.substring("список ".length());
                    } else if (block1.contains("метка ")) {
                        tagName = block1.substring("метка ".length());
                    }
                }
            }

        } catch (Exception e) {
            Analytics.trackEvent("source:" + textorig + "voice", current + " " + text + " rem: " + remindTime + " список: " + listName + " метка" +tagName);
            AppHelper.showLongToast("Ошибка распознавания, попробуйте еще раз. \n" + e.getLocalizedMessage());
            return false;
        }

        // Only a non-empty title saves a task; it is echoed with the time in a toast first.
        if (text.length()>0) {

            AppHelper.showLongToast(current + "  " + text);

            saveTask(text, current, remindTime, listName, tagName, currentDate);

            return true;

        } else {

            return false;
        }

    }

    private static String parseDuration(String text) {

        StringBuilder result = new StringBuilder();

        // Example: "за 10 минут и за 1 час" becomes "за 10 минут за 1 час". Splitting on "за"
        // gives "10 минут" and "1 час", which produce "#600#3600".
        text = text.replace(" и ", " ");
        // On-time reminders add an offset of 0 before any timed offsets.
        if (text.contains("вовремя") || text.contains("во время")) {
            text = text.replace("вовремя", "").trim();
            text = text.replace("во время", "").trim();
            result.append("#" + "0");
        }
        String blocks[] = text.split("за");

        for (String block : blocks) {

            String params[] = block.trim().split(" ");

            // Fragments without both a number and a unit, such as the empty text before the first
            // "за", are skipped.
            if (params.length >= 2) {

                int seconds = 0;

                String type = params[1].trim();

                if (type.equals("минут") || type.equals("минуты")) {
                    seconds = Integer.parseInt(params[0]) * 60;
                    result.append("#" + seconds);
                }

                if (type.equals("час") || type.equals("часа") || type.equals("часов")) {
                    seconds = Integer.parseInt(params[0]) * 60 * 60;
                    result.append("#" + seconds);
                }

            }

        }

        if (result.length()>0) {
            // Drops the leading '#', so the result is "600#3600" or "" when nothing matched.
            result = new StringBuilder(result.substring("#".length()));
        }

        return result.toString();
    }

}
