/*
 * Plain pair of a context string and a context id. Both are null until their setters run.
 */
package com.pelvirio.Solreto.data.model.Entities;

public class NVKAdContext {

    private String context;
    private String contextId;

    public String getContext() {
        return context;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }
}
