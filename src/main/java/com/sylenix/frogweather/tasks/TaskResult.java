package com.sylenix.frogweather.tasks;

/**
 * Outcome of a GenericRequestExecutor request, before the response is parsed.
 */
public enum TaskResult {
    SUCCESS,
    INVALID_API_KEY,
    TOO_MANY_REQUESTS,
    HTTP_ERROR,
    IO_EXCEPTION,
    SSL_CERTIFICATE_ERROR,
    TASK_CANCELLED
}
