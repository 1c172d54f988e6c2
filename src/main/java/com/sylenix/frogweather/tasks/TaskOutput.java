package com.sylenix.frogweather.tasks;

/**
 * Everything a GenericRequestExecutor run produces: the request outcome, the parse outcome, the
 * requested url, the HTTP status code and the error that stopped it, if any.
 */
public class TaskOutput {
    /**
     * Every request path sets this; HTTP_ERROR is only a non-null starting value.
     */
    public TaskResult taskResult = TaskResult.HTTP_ERROR;
    /**
     * Set only after an uncancelled SUCCESS.
     */
    public JsonParseResult jsonParseResult;
    public String url;
    public int httpStatusCode;
    public Throwable taskError;
}
