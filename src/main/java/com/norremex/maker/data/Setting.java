/*
 * Reads and writes named app settings. Most values are kept as text in the settings table. Reads
 * look a setting up by name through TaskRepository.getSetting and parse it to an int, long,
 * boolean or array. Writes go through DataSync.saveValues, passing the found row id or a new name.
 * A few helpers use the default SharedPreferences instead, and shouldShowPrompt keeps a static
 * counter that decides when to show a prompt to users without premium days.
 */
package com.norremex.maker.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.norremex.maker.AppController;
import com.norremex.maker.helpers.DataSync;
import com.norremex.maker.helpers.billing.PremiumHelper;

import java.util.Arrays;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;

public class Setting {

    /**
     * Both are static and shared by all callers; a promptInterval of 0 or less turns prompting
     * off.
     */
    public static int promptInterval = 0;
    public static int promptCounter = 0;
    private Integer rowId;
    private String name;
    private String stringValue;

    public static String getNotifType() {
        String notifType = Setting.getStoredValue("pref_notif_type");

        // A missing or empty value falls back to notif_choice.
        if(notifType == null || notifType.length() == 0)
            notifType = "notif_choice";

        return notifType;
    }

    public static String getWidgetPicture() {
        return Setting.getString("pref_widget_pic", "widget_ocean");
    }

    public static String getWidgetShow() {
        return Setting.getString("pref_widget_show", "widget_quote");
    }

    public static int getPrefInt(String index){

        // Unlike most getters here, this reads SharedPreferences, not the settings table; a
        // missing key gives 0.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppController.getAppContext());
        return prefs.getInt(index, 0);
    }

    public static boolean getBoolean(String name){
        return readBoolean(name, false);
    }

    public static int getIntSetting(String name){
        return readInt(name, 0);
    }

    public static long getLongSetting(String name){
        return getLong(name, 0);
    }

    public static String getStoredValue(String name){

        Setting s = findSetting(name);
        if(s != null){
            return s.getStringValue();
        }

        return null;
    }

    public static String getString(String name, String defValue){

        String val = defValue;

        Setting s = findSetting(name);
        if(s != null){
            val = s.getStringValue();
        }

        return val;
    }

    /**
     * With an interval of 3, the first eligible call shows with a one-in-three chance. After that,
     * counter values 1 and 2 give false and 3 gives true, so later prompts come every third call.
     * The counter advances only on eligible calls.
     */
    public static boolean shouldShowPrompt(){
        boolean show = false;

        if(promptInterval > 0 &&
                PremiumHelper.premiumDays == 0){
            if(promptCounter == 0){
                Random r = new Random();

                show = r.nextInt(promptInterval) == 0;
            }
            else{
                show = promptCounter % promptInterval == 0;
            }

            promptCounter++;
        }

        return show;
    }

    public static int getAlarmDuration(){

        // 0 covers both an unset value and a stored zero, and both become 4.
        int value = getIntSetting("pref_alarm_duration");

        if(value == 0)
            value = 4;

        return value;
    }

    public static boolean isCommonHintsEnabled(){

        return readBoolean("pref_common_use_hints", true);
    }

    /**
     * Booleans are stored as 1 or 0, and any stored value above 0 reads as true.
     */
    private static boolean readBoolean(String name, boolean defVal){

        int defaultValue = defVal ? 1 : 0;
        return readInt(name, defaultValue) > 0;
    }

    private static int readInt(String name, int defaultValue){

        int intValue = defaultValue;

        Setting s = findSetting(name);
        if(s != null){
            String value = s.getStringValue();
            // A stored value that is not decimal integer text makes parseInt throw
            // NumberFormatException.
            intValue = Integer.parseInt(value);
        }

        return intValue;
    }

    public static long getLong(String name, long defaultValue){

        long longValue = defaultValue;

        Setting s = findSetting(name);
        if(s != null){
            String value = s.getStringValue();

            // Likewise, stored text that is not a decimal long makes parseLong throw
            // NumberFormatException.
            longValue = Long.parseLong(value);
        }

        return longValue;
    }

    /**
     * An existing setting is updated through its row id. For a new name, rowId stays 0 and the
     * name column is added to the values.
     */
    public static void setString(String name, String value){

        Setting s = findSetting(name);
        int rowId = 0;

        ContentValues values = new ContentValues();
        values.put("string_value", value);

        if(s != null){
            rowId = s.getRowId();
        }
        else{
            values.put("name", name);
        }

        DataSync.saveValues(values, rowId, "settings");
    }

    public static void setInt(String name, int value){
        // Numbers are stored as decimal text and read back by readInt or getLong.
        setString(name, "" + value);
    }

    /**
     * Writes to SharedPreferences, the store getPrefInt reads, not to the settings table; commit
     * writes synchronously.
     */
    public static void putInt(String name, int value){

        Context context = AppController.getAppContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public static void setLong(String name, long value){
        setString(name, "" + value);
    }

    public static void putBoolean(String name, boolean value){
        int intValue = value ? 1 : 0;
        setInt(name, intValue);
    }

    /**
     * Stored in Arrays.toString form, such as [1, 2, 3], which getIntArray parses back; a null
     * array writes nothing.
     */
    public static void putIntArray(String name, int[] intArr){

        if(intArr != null){
            String arrayString = Arrays.toString(intArr);
            setString(name, arrayString);
        }
    }

    public static void putArray(String name, Object[] arr){

        if(arr != null){
            String arrayString = Arrays.toString(arr);
            setString(name, arrayString);
        }
    }

    /**
     * [1, 2, 3] loses its brackets and spaces to become 1,2,3 and then {1, 2, 3}. [] becomes an
     * empty array, and no stored value returns null.
     */
    public static int[] getIntArray(String name){

        int[] arr = null;
        String sValue = Setting.getStoredValue(name);

        if(sValue != null){
            sValue = sValue.replace("[", "");
            sValue = sValue.replace("]", "");
            sValue = sValue.replace(" ", "");

            StringTokenizer tokenizer = new StringTokenizer(sValue, ",");
            arr = new int[tokenizer.countTokens()];

            for(int i = 0; i < arr.length; i++){
                arr[i] = Integer.parseInt(tokenizer.nextToken());
            }
        }

        return arr;
    }

    /**
     * Spaces are removed from inside elements too, and an element containing a comma splits in
     * two, so [a b, c] comes back as {ab, c}.
     */
    public static String[] getStringArray(String name){

        String[] arr = null;
        String sValue = Setting.getStoredValue(name);

        if(sValue != null){
            sValue = sValue.replace("[", "");
            sValue = sValue.replace("]", "");
            sValue = sValue.replace(" ", "");

            StringTokenizer tokenizer = new StringTokenizer(sValue, ",");
            arr = new String[tokenizer.countTokens()];

            for(int i = 0; i < arr.length; i++){
                arr[i] = tokenizer.nextToken();
            }
        }

        return arr;
    }

    public static String[] getStringSet(SharedPreferences prefs, String name){

        // An absent key gives an empty set, so the result is a zero-length array.
        Set<String> set = prefs.getStringSet(name, new DefaultStringSet());

        String[] arr = new String[set.size()];
        set.toArray(arr);

        return arr;
    }

    public static int getEndHour(){
        int endTime = 0;

        // The default 01:00 gives 1, and a value without a colon gives 0.
        String[] arr = Setting.getString("pref_end_day", "01:00").split(":");
        if(arr.length > 1){
            endTime = Integer.parseInt(arr[0]);
        }

        return endTime;
    }

    public static String getDeviceId(){

        return Setting.getStoredValue("id_device");
    }

    //IN-APP
    public static boolean isInAppPayment(){
        boolean result = false;

        // Matched case-insensitively; the empty default makes a missing setting give false.
        if(Setting.getString("config_payment_android", "").equalsIgnoreCase("inapp")) {
            result = true;
        }

        return result;
    }

    private static Setting findSetting(String name){

        return TaskRepository.getSetting(name);
    }

    public static Setting fromCursor(Cursor cursor){

        Setting setting = new Setting();

        setting.setName(cursor.getString(cursor.getColumnIndex("name")));
        setting.setStringValue(cursor.getString(cursor.getColumnIndex("string_value")));

        // The row id is read from the cursor's first column, and setString later passes it to
        // DataSync.saveValues as the row to update.
        setting.setRowId(cursor.getInt(0));

        return setting;
    }

    private void setName(String name) {
        this.name = name;
    }

    private Integer getRowId() {
        return rowId;
    }

    private void setRowId(Integer rowId) {
        this.rowId = rowId;
    }

    private String getStringValue() {
        return stringValue;
    }

    private void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }
}
