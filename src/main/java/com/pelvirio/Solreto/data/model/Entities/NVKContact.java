package com.pelvirio.Solreto.data.model.Entities;

/**
 * One contact of the device's address book kept in the session: display name and phone number.
 */
public class NVKContact {

    /**
     * The name as the address book shows it. The phone number is kept as plain text.
     */
    private String name;
    private String phoneNumber;
}
