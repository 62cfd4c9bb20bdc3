/*
 * Carries the outcome of one sync: the models added, edited and removed, plus the lastSync string.
 * Added and edited models share the NVKAddedModels type, so both arrive in the same shape, while
 * removed ones use NVKRemovedModels.
 */
package com.pelvirio.Solreto.data.model.Entities;

public class NVKSync {

    private NVKAddedModels addedModels;
    private NVKAddedModels editedModels;
    /**
     * Kept as the raw string it was set with; nothing here parses or compares it.
     */
    private String lastSync;
    private NVKRemovedModels removedModels;

    public NVKAddedModels getAddedModels() {
        return addedModels;
    }

    public NVKAddedModels getEditedModels() {
        return editedModels;
    }

    public String getLastSync() {
        return lastSync;
    }

    public NVKRemovedModels getRemovedModels() {
        return removedModels;
    }

    public void setAddedModels(NVKAddedModels addedModels) {
        this.addedModels = addedModels;
    }

    public void setEditedModels(NVKAddedModels editedModels) {
        this.editedModels = editedModels;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    public void setRemovedModels(NVKRemovedModels removedModels) {
        this.removedModels = removedModels;
    }
}
