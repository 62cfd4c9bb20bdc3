/*
 * Keeps one process-wide list of FAQ parent items, each built with only a title. The first
 * getInstance call builds the list from the first count titles. Later calls return that same
 * instance and ignore their arguments.
 */
package com.pelvirio.Solreto.mainActivity.faq;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FAQDataSource {
    private ArrayList<FAQParentItem> items = new ArrayList<>();
    private static FAQDataSource instance;

    private FAQDataSource(Context context, int count, List<String> titles) {
        // A count larger than titles.size() throws IndexOutOfBoundsException.
        for (int i = 0; i < count; i++) {
            FAQParentItem FAQParentItem = new FAQParentItem();
            FAQParentItem.setTitle(titles.get(i));
            items.add(FAQParentItem);
        }

    }

    public static FAQDataSource getInstance(Context context, int count, List<String> titles) {
        if (instance == null) instance = new FAQDataSource(context, count, titles);
        return instance;
    }

    public List<FAQParentItem> getItems() {
        return items;
    }
}
