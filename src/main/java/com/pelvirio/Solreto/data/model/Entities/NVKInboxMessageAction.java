/*
 * Describes one action on an inbox message: its title and id, a destination given by destType and
 * destId, and an NVKPremiumPackage in destData.
 */
package com.pelvirio.Solreto.data.model.Entities;

public class NVKInboxMessageAction {
    /**
     * destData is typed as NVKPremiumPackage whatever destType holds. It is null until setDestData
     * runs.
     */
    private NVKPremiumPackage destData;
    private String destId;
    private String destType;
    private String title;
    private String _id;

    public NVKPremiumPackage getDestData() {
        return destData;
    }

    public String getDestId() {
        return destId;
    }

    public String getDestType() {
        return destType;
    }

    public String getTitle() {
        return title;
    }

    public String get_id() {
        return _id;
    }

    public void setDestData(NVKPremiumPackage destData) {
        this.destData = destData;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
