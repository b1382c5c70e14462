package com.prirolia.voice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the speech cloud's dictation (iat) result JSON:
 * {"sn":1,"ls":true,"ws":[{"cw":[{"w":"word","sc":0},...]},...]}. Each "ws" entry is one word
 * slot; its first "cw" candidate is the best one.
 */
public class JsonParser {

    /** The words of one result segment joined; "" for text that is not such JSON. */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                if (candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
