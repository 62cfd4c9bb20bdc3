/*
 * Holds one beta-test scenario as plain data: a scenario name, category, action, message and a
 * list of disabled feature names. Each is read and written through a matching getter and setter
 * with no checks.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;

public class NVKBetaFeature {

    String scenarioName;
    String category;
    String action;
    private ArrayList<String> disabledFeatures;
    String message;

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns the disabledFeatures list itself, so changes a caller makes to it show in this
     * object. It is null until setFeatures is called.
     */
    public ArrayList<String> getFeatures() {
        return disabledFeatures;
    }

    public String getMessage() {
        return message;
    }

    public String getScenarioName() {
        return scenarioName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFeatures(ArrayList<String> disabledFeatures) {
        this.disabledFeatures = disabledFeatures;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setScenarioName(String scenarioName) {
        this.scenarioName = scenarioName;
    }

}
