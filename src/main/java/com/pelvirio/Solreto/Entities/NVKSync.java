/*
 * Holds one sync payload: a last-sync string plus groups of added, edited and removed models. The
 * added and edited groups share the NVKAddedModels type and so have the same shape. Removals use
 * NVKRemovedModels, whose lists hold strings per kind instead of objects.
 */
package com.pelvirio.Solreto.Entities;

public class NVKSync {

    private String lastSync;
    private NVKAddedModels addedModels;
    private NVKAddedModels editedModels;
    private NVKRemovedModels removedModels;

    public String getLastSync() {
        return lastSync;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    public NVKAddedModels getAddedModels() {
        return addedModels;
    }

    public void setAddedModels(NVKAddedModels addedModels) {
        this.addedModels = addedModels;
    }

    public NVKAddedModels getEditedModels() {
        return editedModels;
    }

    public void setEditedModels(NVKAddedModels editedModels) {
        this.editedModels = editedModels;
    }

    public NVKRemovedModels getRemovedModels() {
        return removedModels;
    }

    public void setRemovedModels(NVKRemovedModels removedModels) {
        this.removedModels = removedModels;
    }
}
