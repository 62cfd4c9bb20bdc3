package com.pelvirio.Solreto.mainActivity.users;

import com.google.gson.Gson;
import com.pelvirio.Solreto.data.model.Entities.NVKUser;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Turns the user objects gathered for one follower page into NVKUser entries, in server order.
 */
public final class FollowerListBinder {

    private FollowerListBinder() {
    }

    public static ArrayList<NVKUser> bind(JSONArray users) {
        // Gson fills each NVKUser by field name, and the array order is kept.
        NVKUser[] parsed = new Gson().fromJson(users.toString(), NVKUser[].class);
        // Copied into a new ArrayList so callers can add to it or remove from it.
        return new ArrayList<>(Arrays.asList(parsed));
    }
}
