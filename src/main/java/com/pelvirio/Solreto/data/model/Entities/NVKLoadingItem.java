/*
 * Marks a loading placeholder that can switch between showing and hiding an error. It starts
 * without one unless the constructor is given true.
 */
package com.pelvirio.Solreto.data.model.Entities;

public class NVKLoadingItem {
    private boolean showErrorView = false;

    public NVKLoadingItem() {}

    public NVKLoadingItem(boolean showError) {
        this.showErrorView = showError;
    }

    public void showError() {
        this.showErrorView = true;
    }

    public void hideError() {
        this.showErrorView = false;
    }

    public boolean haveError() {
        return this.showErrorView;
    }
}
