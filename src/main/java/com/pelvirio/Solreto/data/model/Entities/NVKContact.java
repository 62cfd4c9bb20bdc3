package com.pelvirio.Solreto.data.model.Entities;

/**
 * One contact of the device's address book kept in the session: display name and phone number.
 */
public class NVKContact {

    private String name;
    private String phoneNumber;

    public NVKContact() {
    }

    public NVKContact(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
