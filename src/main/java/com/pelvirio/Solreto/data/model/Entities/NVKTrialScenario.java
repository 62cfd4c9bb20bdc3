package com.pelvirio.Solreto.data.model.Entities;

/**
 * Trial offer the server attaches to the current user: the scenario code and abtest category the
 * trial dialog works with, its message, and the delay in seconds before the home screen shows it.
 */
public class NVKTrialScenario {

    private int scenario;
    private String category;
    private String message;
    /**
     * Seconds, not milliseconds. The home screen waits this long before showing the offer.
     */
    private int delay;

    public int getScenario() {
        return scenario;
    }

    public String getCategory() {
        return category;
    }

    public String getMessage() {
        return message;
    }

    public int getDelay() {
        return delay;
    }
}
