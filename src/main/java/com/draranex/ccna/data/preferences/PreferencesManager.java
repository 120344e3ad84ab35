/*
 * Static helpers that keep all app state in one private SharedPreferences file,
 * "PREFERENCES_USER". The file holds the user id and name, a list of failed questions, and a
 * per-question answer counter, with the list and counter stored as Gson JSON strings. It also
 * holds a per-day answered count, the daily target, and date stamps for a daily refresh and a
 * licence check. List and map changes are read-decode-modify-encode-write cycles committed with
 * apply(). resetApp clears the failed list, the counters and today's count in one call.
 */
package com.draranex.ccna.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.draranex.ccna.data.util.GsonUtils;
import com.draranex.ccna.domain.model.Question;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PreferencesManager {

    /**
     * Returns "" when no id has been stored yet.
     */
    public static String getUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return preferences.getString("USER_ID", "");
    }

    public static void setUserId(Context context, String id) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        preferences.edit().putString("USER_ID",id).apply();
    }

    public static String getUsername(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return preferences.getString("USERNAME", "");
    }

    public static void setUsername(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        preferences.edit().putString("USERNAME",name).apply();
    }

    /**
     * True whenever the stored stamp differs from today, including when none exists; setLastUpdate
     * stamps today, so later calls that day return false.
     */
    public static Boolean mustRefresh(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        String lastUpdate = preferences.getString("LAST_UPDATE", "");
        String currentDate = getCurrentDate();
        if (!currentDate.equals(lastUpdate)) {
            return true;
        }
        return false;
    }

    public static void setLastUpdate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        preferences.edit().putString("LAST_UPDATE", getCurrentDate()).apply();
    }

    /**
     * Returns an empty list when nothing is stored, otherwise the decoded list.
     */
    public static List<Question> getFailedPreguntes(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        List<Question> retorno = new ArrayList<>();
        String jsonPreguntesFailed = preferences.getString("FAILED", "");
        if(jsonPreguntesFailed != null && !jsonPreguntesFailed.isEmpty()) {
            Type listType = new TypeToken<List<Question>>(){}.getType();
            retorno = new GsonUtils().stringToObjectList(jsonPreguntesFailed, listType);
        }
        return retorno;
    }

    /**
     * A null list leaves storage untouched and returns false; any other list, even an empty one,
     * overwrites the stored JSON and returns true.
     */
    public static boolean saveFailedPreguntes(Context context, List<Question> preguntes) {
        boolean retorno = false;
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        if(preguntes != null) {
            GsonUtils gson = new GsonUtils();
            preferences.edit().putString("FAILED", gson.objectToString(preguntes)).apply();
            retorno = true;
        }
        return retorno;
    }

    public static boolean addPreguntaFailed(Context context, Question pregunta) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        String jsonPreguntesFailed = preferences.getString("FAILED","");
        GsonUtils gson = new GsonUtils();
        //Obtengo la lista o cargo una vacia
        List<Question> preguntes = null;
        if(!TextUtils.isEmpty(jsonPreguntesFailed)) {
            Type listType = new TypeToken<List<Question>>(){}.getType();
            preguntes = gson.stringToObjectList(jsonPreguntesFailed, listType);
        }
        if(preguntes == null) {
            preguntes = new ArrayList<>();
        }
        // Duplicates are matched by question text ignoring case, so the same question in different
        // casing is kept once; the loop keeps scanning after a match.
        boolean contains = false;
        for(Question p : preguntes) {
            if(p.getPregunta().equalsIgnoreCase(pregunta.getPregunta())) {
                contains = true;
            }
        }
        //Si no estaba la pregunta en la lista la agrego
        if(!contains) {
            // True only when the question was appended; an existing match returns false without
            // writing.
            preguntes.add(pregunta);
            saveFailedPreguntes(context, preguntes);
            return true;
        }
        return false;
    }

    /**
     * Drops every stored question whose text equals the argument, ignoring case. The result is
     * true only if at least one question remains in the saved list; e.g. a list holding only the
     * matching question is saved empty and returns false. When nothing is stored, nothing is
     * written and the result is false.
     */
    public static boolean removePreguntaFailed(Context context, String pregunta) {
        boolean desnull = false;
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        String jsonPreguntesFailed = preferences.getString("FAILED","");
        GsonUtils gson = new GsonUtils();
        //Obtengo la lista
        if(!TextUtils.isEmpty(jsonPreguntesFailed)) {
            Type listType = new TypeToken<List<Question>>() {
            }.getType();
            List<Question> preguntes = gson.stringToObjectList(jsonPreguntesFailed, listType);
            List<Question> nueva = new ArrayList<>();
            //Recorro todas las preguntas y salvo en la nueva lista todar las que no sean a elimnar
            for (Question p : preguntes) {
                if (!p.getPregunta().equalsIgnoreCase(pregunta)) {
                    nueva.add(p);
                    desnull = true;
                }
            }
            saveFailedPreguntes(context, nueva);
        }
        return desnull;
    }

    /**
     * Keeps a count per question text, matched case-sensitively unlike the failed list; the first
     * call stores 1, the second 2.
     */
    public static void addTimeAnswered(Context context, Question pregunta) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        String jsonTimesAnswered = preferences.getString("ANSWERED_TIMES", "");
        GsonUtils gson = new GsonUtils();
        // genero un mapa <Pregunta, veces respondidas>
        HashMap<String, Integer> mapa = null;
        if (!TextUtils.isEmpty(jsonTimesAnswered)) {
            Type listType = new TypeToken<HashMap<String, Integer>>() {
            }.getType();
            // The TypeToken passed in decides the decoded shape, here a map from question text to
            // count.
            mapa = gson.stringToObjectList(jsonTimesAnswered, listType);
        }
        if (mapa == null) {
            mapa = new HashMap<>();
        }
        //Si contiene la clave
        if (mapa.containsKey(pregunta.getPregunta())) {
            Integer times = mapa.get(pregunta.getPregunta());
            // The Integer is unboxed, incremented and reboxed, so the new value must be put back
            // into the map.
            times++;
            mapa.put(pregunta.getPregunta(), times);
        } else {
            //si no la tiene agrego una vez
            mapa.put(pregunta.getPregunta(), 1);
        }
        //Gurdo en preferences el mapa
        preferences.edit().putString("ANSWERED_TIMES", gson.objectToString(mapa)).apply();
    }

    /**
     * Stores a serialized empty map rather than removing the key, so getTimesAnswered decodes it
     * to an empty map.
     */
    public static void resetTimesAnswered(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        HashMap<String,Integer> map = new HashMap<>();
        GsonUtils gson = new GsonUtils();
        preferences.edit().putString("ANSWERED_TIMES", gson.objectToString(map)).apply();
    }

    public static HashMap<String, Integer> getTimesAnswered(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        String jsonTimesAnswered = preferences.getString("ANSWERED_TIMES", "");
        if(!jsonTimesAnswered.isEmpty()) {
            Type listType = new TypeToken<HashMap<String, Integer>>() {
            }.getType();
            return (new GsonUtils()).stringToObjectList(jsonTimesAnswered, listType);
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Local date as "yyyy/MM/dd", used both as the refresh stamp and as the suffix of the daily
     * keys, so daily values roll over at local midnight.
     */
    private static String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(cal.getTime());
    }

    /**
     * Each day has its own key "DAILY_ANSWERED_" + date, so a new day reads 0 without any reset;
     * keys from earlier days stay in the file.
     */
    public static Integer getDailyAnswered(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        return preferences.getInt("DAILY_ANSWERED_"+getCurrentDate(), 0);
    }

    public static void addDailyAnswered(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        String currentDate = getCurrentDate();
        // The date is read once and reused for both get and put, so a call crossing midnight still
        // updates a single key.
        int count = preferences.getInt("DAILY_ANSWERED_"+currentDate, 0);
        count++;
        preferences.edit().putInt("DAILY_ANSWERED_" + currentDate, count).apply();
    }

    public static void resetDailyAnswered(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        String currentDate = getCurrentDate();
        // Only today's key is zeroed; earlier days are left as they are.
        preferences.edit().putInt("DAILY_ANSWERED_" + currentDate, 0).apply();
    }

    public static void resetApp(Context context) {
        saveFailedPreguntes(context, new ArrayList<>());
        resetTimesAnswered(context);
        resetDailyAnswered(context);
    }

    public static Integer getDailyConfigured(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        // Falls back to 100 until setDailyConfigured stores a value.
        return preferences.getInt("DAILY_CONFIGURED", 100);
    }

    public static void setDailyConfigured(Context context, int daily) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        preferences.edit().putInt("DAILY_CONFIGURED", daily).apply();
    }

    public static void setLastLicencyVerification(Context context) {
        // Uses "ddMMyyyy", a different format from getCurrentDate, and must match the format
        // parsed in checkLastLicencyVerification.
        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy");
        String stringDate = formatter.format(new Date());
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        preferences.edit().putString("LAST_LICENCY_VERIFICATION", stringDate).apply();
    }

    public static void removeLastLicencyVerification(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        // Writes the same fallback string the check uses when nothing is stored, which parses to a
        // day long past, so the next check returns false.
        preferences.edit().putString("LAST_LICENCY_VERIFICATION", "01012000").apply();
    }

    /**
     * True while the stored day, parsed as local midnight, is no more than 5 whole days before
     * now.
     */
    public static Boolean checkLastLicencyVerification(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_USER", Context.MODE_PRIVATE);
        String lastVerification = preferences.getString("LAST_LICENCY_VERIFICATION", "01012000");
        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy");
        Date date = null;
        try {
            date = formatter.parse(lastVerification);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar cal2 = Calendar.getInstance();
        long milis1 = cal.getTimeInMillis();
        long milis2 = cal2.getTimeInMillis();

        long diff = milis2 - milis1;
        // 24*60*60*1000 = 86,400,000 fits in an int, and the division truncates; e.g. 5 days 23
        // hours gives 5 (true), while 6 days gives 6 (false).
        long diffDays = diff / (24 * 60 * 60 * 1000);
        if(diffDays > 5) {
            return false;
        }
        return true;
    }
}
