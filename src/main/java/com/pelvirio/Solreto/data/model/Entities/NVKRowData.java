/*
 * Describes one content row: a slug, title, model name, id and a list of untyped data items, plus
 * optional display options. getListData lets a caller read the items as a typed list.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;
import java.util.List;

public class NVKRowData {
    public static class Option {
        public String query;
        public boolean showAllEnabled;
    }
    /**
     * May stay null; isShowAllEnabled treats a null option as false.
     */
    private Option option;

    String slug;
    String title;
    String model;
    String id;
    List<Object> data;

    public List<Object> getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    /**
     * Builds a new list on each call that holds the same element objects. Because of erasure the
     * cast is unchecked, so an element of another type fails only when the caller reads it as T.
     * data must be non-null, and an empty data list gives an empty result.
     */
    public <T> List<T> getListData(Class<T> c){
        List<T> refinedData = new ArrayList<>();
        for (Object o : data){
            refinedData.add((T) o);
        }

        return refinedData;
    }

    public String getModel() {
        return model;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowAllEnabled(){
        return option != null && option.showAllEnabled;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
