/*
 * Abstract ListAdapter base; calling loadFromJson throws a NullPointerException.
 */
package com.pelvirio.Solreto.mainActivity.users;

import android.widget.ListAdapter;

import org.json.JSONArray;

public abstract class JsonUserList implements ListAdapter {
    public void loadFromJson(JSONArray array) {
        throw null;
    }
}
