/*
 * Holds one FAQ question title and its answer children; a() returns the children list, which stays
 * null until setChildren is called.
 */
package com.pelvirio.Solreto.mainActivity.faq;

import java.util.List;

public class FAQParentItem implements d.b.a.b.a_2 {
    private String title;
    private List<Object> children;

    @Override
    public List<Object> a() {
        return children;
    }

    public void setChildren(List<Object> children) {
        this.children = children;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
