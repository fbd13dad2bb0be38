package com.telnono.remote.utils;

import android.content.Context;

import com.telnono.remote.MainAct;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    // Reads codes/<name>, with "_" for each space of the remote's name.
    public static JSONObject getJSONObjectFromFile(String name) throws IOException, JSONException {
        return readAsset(MainAct.getContext(), "codes/" + name.replace(" ", "_"));
    }

    static JSONObject readAsset(Context context, String path) throws IOException, JSONException {
        try (InputStream in = context.getAssets().open(path)) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /**
     * Pronto hex "0000 FFFF NNNN MMMM" then burst pairs, to "frequency,count,count,...": the
     * frequency in Hz is 1000000 / (FFFF x 0.241246), and the counts stay in carrier cycles.
     */
    public static String convertProntoHexStringToIntString(String pronto) {
        String[] words = pronto.trim().split("\\s+");
        StringBuilder out = new StringBuilder();
        out.append((int) (1000000 / (Integer.parseInt(words[1], 16) * 0.241246)));
        for (int i = 4; i < words.length; i++) {
            out.append(',').append(Integer.parseInt(words[i], 16));
        }
        return out.toString();
    }
}
