package com.renvolio.energy.dashboard.tile2;

/**
 * Result of an operation: a status and an optional message.
 */
public final class OperationResult {

    /**
     * Possible result statuses.
     */
    private enum ResultStatus {

        SUCCESS,
        WARNING,
        ERROR
    }

    /**
     * Starts as null, so a new result answers false to both isError and isSuccess until a mark
     * method runs.
     */
    private ResultStatus status;
    private String message;

    /**
     * Marks the result as an error.
     * @return this instance for fluent programming.
     */
    public final OperationResult markError() {
        // Each mark call overwrites the previous status, so the last one wins.
        status = ResultStatus.ERROR;
        return this;
    }

    public final String getMessage() {
        return message;
    }

    /**
     * @return TRUE if the result is marked as an error.
     */
    public final boolean isError() {
        return status == ResultStatus.ERROR;
    }

    /**
     * @return TRUE if the result is marked as a success.
     */
    public final boolean isSuccess() {
        return status == ResultStatus.SUCCESS;
    }

    /**
     * Mutates the instance with the given message that explains the {@link OperationResult}.
     * @param aMessage to be set.
     * @return this instance for fluent programming.
     */
    public final OperationResult setMessage(String aMessage) {
        message = aMessage;
        return this;
    }

    /**
     * Sets the result status to success.
     * @return this instance for fluent programming.
     */
    public final OperationResult markSuccess() {
        status = ResultStatus.SUCCESS;
        return this;
    }

    /**
     * Marks the result as a warning
     * @return this instance for fluent programming.
     */
    public final OperationResult markWarning() {
        // A warning makes both isError and isSuccess return false.
        status = ResultStatus.WARNING;
        return this;
    }
}
