/*
 * Pairs an int status, SUCCESS (0) or FAILURE (1), with any payload object; the static factories
 * set the status, so callers pass only the payload, which may be null.
 */
package com.pelvirio.Solreto.result;

public class OperationResult {

    int type;

    public final static int SUCCESS = 0;
    public final static int FAILURE = 1;

    Object obj;

    public OperationResult(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public static OperationResult success(Object obj) {
        return new OperationResult ( SUCCESS, obj );
    }

    public static OperationResult failure(Object obj) {
        return new OperationResult ( FAILURE, obj );
    }

    public Object getPayload() {
        return obj;
    }

    public int getType() {
        return type;
    }
}
