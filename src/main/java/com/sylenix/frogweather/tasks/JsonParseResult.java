package com.sylenix.frogweather.tasks;

/**
 * Outcome of parsing a JSON response, with the parsed text and the exception that stopped the
 * parse, if any.
 */
public class JsonParseResult {

    public enum Status {
        OK,
        CITY_NOT_FOUND,
        JSON_EXCEPTION
    }

    private final Status status;
    private final String json;
    private final Throwable exception;

    public JsonParseResult(Status status, String json) {
        this(status, json, null);
    }

    public JsonParseResult(Status status, String json, Throwable exception) {
        this.status = status;
        this.json = json;
        this.exception = exception;
    }

    public Status getStatus() {
        return status;
    }

    public String getJson() {
        return json;
    }

    public Throwable getException() {
        return exception;
    }
}
