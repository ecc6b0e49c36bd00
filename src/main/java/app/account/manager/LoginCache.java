/*
 * Persists login fields such as login type, user id, token and token expiry as strings keyed by
 * name. Reads go through getStringValue, which asks getCachedValue and turns blank results into
 * null; getCachedValue consults a key-value text file on external storage only when the private
 * SharedPreferences file lacks the key and storage is usable. Writes go through saveValueSafe and
 * saveValue, which take the key out of that text file and then store the value in
 * SharedPreferences. Clearing stores an empty string, so the key exists in preferences and later
 * reads return null.
 */
package app.account.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LoginCache {
    public static String getAndroidId(Context context) {
        return getStringValue(context, "android_id");
    }

    public static String getLongUid(Context context) {
        return getStringValue(context, "long_uid");
    }

    /**
     * Returns -1 when the key is absent, blank or not a plain integer; for example "3" gives 3,
     * while "abc" or " 3" (getStringValue keeps surrounding spaces) fail to parse and give -1.
     */
    public static int getLoginType(Context context) {
        String value = getStringValue(context, "login_type");
        if (value != null) {
            try {
                if (value.length() > 0) {
                    return Integer.parseInt(value);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Clears exactly four keys: login type, uid, token and token expiry; android_id and
     * login_directly are left as they are.
     */
    public static void clearAll(Context context) {
        clearLoginType(context);
        clearLongUid(context);
        clearTokenId(context);
        clearTokenExpireTime(context);
    }


    /**
     * Writes an empty string instead of removing the key, so the key stays present in preferences
     * and getCachedValue no longer falls back to the external file for it.
     */
    public static void clearTokenId(Context context) {
        saveValueSafe(context, "tokenid", "");
    }


    public static void clearLongUid(Context context) {
        saveValueSafe(context, "long_uid", "");
    }


    public static void clearTokenExpireTime(Context context) {
        saveValueSafe(context, "tokenid_expire_time", "");
    }

    public static String getTokenId(Context context) {
        return getStringValue(context, "tokenid");
    }

    public static String getTokenExpireTime(Context context) {
        return getStringValue(context, "tokenid_expire_time");
    }


    public static void clearLoginType(Context context) {
        saveValueSafe(context, "login_type", "");
    }


    /**
     * True only for the exact stored value "1"; an absent or blank value, "true" or " 1" all give
     * false.
     */
    public static boolean isLoginDirectly(Context context) {
        String code = getStringValue(context, "login_directly");
        return "1".equals(code);
    }


    /**
     * Never throws: any failure while reading is logged and treated as missing, and null, empty or
     * whitespace-only values come back as null, e.g. "  " gives null but " a " is returned
     * unchanged.
     */
    public static String getStringValue(Context context, String key) {
        String result = null;
        try {
            result = getCachedValue(context, key);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return (result == null || result.trim().equals("") || result.equalsIgnoreCase("")) ? null : result;
    }

    // SharedPreferences 中已有该键时以其为准（清除后为空），否则读取外部存储中旧版留下的缓存文件
    public static String getCachedValue(Context context, String key) {
        // contains is checked first, so once a key has been saved to preferences no permission
        // check or file read happens for it.
        if (!context.getApplicationContext().getSharedPreferences("com.sgsdk.client.sdkxs.acc2", 0).contains(key)
                && isStorageReady(context)) {
            Map<String, String> map = readFileMap("/com.sgsdk.client.sdkxs", "/acc");
            if (map != null && map.containsKey(key)) {
                String value = map.get(key);
                // An empty file value is skipped and the lookup falls through to preferences,
                // which then returns the empty default because the key is absent there.
                if (value != null && value.length() > 0)
                    return value;
            }
        }
        return getPref(context, key, "", "com.sgsdk.client.sdkxs.acc2");
    }


    /**
     * Both must hold: the write-storage permission is granted and the external storage state
     * equals "mounted", the state Environment reports for a readable and writable medium.
     */
    public static boolean isStorageReady(Context context) {
        return StoragePermissionChecker.instance.hasStoragePermission(context) && Environment.getExternalStorageState().equals("mounted");

    }

    /**
     * A null context yields defVal without touching preferences; mode 0 opens the file as private
     * to the app.
     */
    public static String getPref(Context context, String key, String defVal, String fileName) {
        if (context == null)
            return defVal;
        else
            return context.getApplicationContext().getSharedPreferences(fileName, 0).getString(key, defVal);
    }

    /**
     * Returns null when the file is missing, empty, unreadable or yields no bytes, otherwise the
     * parsed map; the path is the external storage root followed by location and fileName, e.g.
     * root + "/dir" + "/acc".
     */
    public static Map<String, String> readFileMap(String location, String fileName) {
        Map<String, String> valueMap;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + location + fileName;
        File file = new File(path);
        if (file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                // available() is used as the file length and a single read() fills the buffer,
                // which has one spare byte that stays zero.
                int size = inputStream.available();
                if (size > 0) {
                    byte[] buffer = new byte[size + 1];
                    int length = inputStream.read(buffer);
                    if (length > 0) {
                        // The whole buffer, spare byte included, is decoded with the platform
                        // charset; after writeMap's trailing "|" that zero byte forms a last
                        // segment without ";" which parseMap drops.
                        String content = new String(buffer);
                        valueMap = parseMap(content);
                        return valueMap;
                    }
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
        return null;
    }

    // 解析 "key;value|key;value|" 格式的文本
    public static Map<String, String> parseMap(String content) {
        Map<String, String> info = new HashMap<String, String>();
        // The pipe is escaped because split takes a regular expression, in which a bare "|"
        // matches the empty string and would split between every character.
        String[] keyValueArr = content.split("\\" + "|");
        String key, value;
        for (String keyValue : keyValueArr) {
            // indexOf > 0 requires a ';' after at least one character, so a segment with an empty
            // key such as ";v" is skipped.
            if (keyValue.indexOf(";") > 0) {
                String[] keyValueArray = keyValue.split(";");
                // split drops trailing empty strings, so "k;" yields one element and is skipped,
                // while "k;v;x" keeps only "v"; a repeated key keeps its last value.
                if (keyValueArray.length >= 2) {
                    key = keyValueArray[0];
                    value = keyValueArray[1];
                    info.put(key, value);
                }
            }
        }

        return info;
    }

    // 只写入 SharedPreferences；外部存储缓存文件（有权限时）只去掉该键，凭据不落在共享存储中
    public static void saveValue(Context context, String key, String value) {
        // The file is rewritten only if it exists, parses and actually held the key, so its other
        // keys stay intact and an absent key causes no write.
        if (isStorageReady(context)) {
            Map<String, String> map = readFileMap("/com.sgsdk.client.sdkxs", "/acc");
            if (map != null && map.remove(key) != null)
                writeMapToFile(map, "/com.sgsdk.client.sdkxs", "/acc");
        }
        // Preferences are written whether or not the storage branch ran; an exception in that
        // branch ends the method before this line.
        putPref(context, key, value, "com.sgsdk.client.sdkxs.acc2");
    }

    /**
     * commit writes synchronously, but its boolean result is ignored and any exception is only
     * logged, so callers cannot tell whether the value was stored.
     */
    public static void putPref(Context context, String key, String value, String fileName) {
        try {
            SharedPreferences share = context.getApplicationContext().getSharedPreferences(fileName, 0);
            SharedPreferences.Editor editor = share.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean writeMapToFile(Map<String, String> map, String location, String fileName) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + location;
        File file = new File(path);
        // mkdir creates only the last directory level, so existence is checked again and false is
        // returned when the directory still does not exist.
        if (!file.exists())
            file.mkdir();
        if (!file.exists())
            return false;
        return writeMap(map, new File(file.getAbsolutePath() + fileName));
    }


    /**
     * Wraps saveValue so that any exception, such as one raised for a null context, is logged
     * instead of reaching the caller.
     */
    public static void saveValueSafe(Context context, String key, String value) {
        try {
            saveValue(context, key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Overwrites the file with each entry as "key;value|", the format parseMap reads back, e.g.
     * {a=1} becomes "a;1|"; entry order follows the map's iteration, and an empty map leaves an
     * empty file that readFileMap reports as null. Keys and values must not contain ';' or '|' to
     * survive the round trip. Returns true only after the bytes were written and flushed.
     */
    public static boolean writeMap(Map<String, String> map, File file) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            String key, value;
            Iterator<String> iter = map.keySet().iterator();
            StringBuilder xml = new StringBuilder();
            while (iter.hasNext()) {
                key = iter.next();
                value = map.get(key);
                xml.append(key).append(";").append(value).append("|");
            }
            outputStream.write(xml.toString().getBytes());
            outputStream.flush();
            return true;
        } catch (Exception exp) {
            exp.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return false;
    }
}
