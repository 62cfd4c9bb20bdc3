/*
 * Persists one search text per Realm row, using the text itself as the primary key, so any given
 * text can be stored only once.
 */
package com.pelvirio.Solreto.data.model.Entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_pelvirio_Solreto_data_model_Entities_NVKSearchHistoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class NVKSearchHistory extends RealmObject
        implements com_pelvirio_Solreto_data_model_Entities_NVKSearchHistoryRealmProxyInterface {

    @PrimaryKey @Required private String text;

    public NVKSearchHistory() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public void realmSet$text(String value) {
        text = value;
    }
}
