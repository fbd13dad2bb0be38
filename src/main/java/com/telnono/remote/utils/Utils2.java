package com.telnono.remote.utils;

import com.telnono.remote.MainActAC;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils2 {

    // Reads accodes/<name>, with "_" for each space of the remote's name.
    public static JSONObject getJSONObjectFromFile(String name) throws IOException, JSONException {
        return Utils.readAsset(MainActAC.getContext(), "accodes/" + name.replace(" ", "_"));
    }
}
