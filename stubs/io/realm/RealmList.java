// In-memory stand-in for Realm's class io.realm.RealmList.
package io.realm;

import java.util.ArrayList;

/**
 * List field of an entity. Once its owner is stored, the list holds the stored objects.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(0);
    }
}
