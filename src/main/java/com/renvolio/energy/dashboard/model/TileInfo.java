package com.renvolio.energy.dashboard.model;

/**
 * State of a dashboard tile built from a service answer: success, warning or error, with the text
 * the tile shows.
 */
public final class TileInfo {

    private boolean success;

    private boolean error;

    private String message;

    public TileInfo markSuccess() {
        success = true;
        error = false;
        return this;
    }

    public TileInfo markWarning() {
        success = false;
        error = false;
        return this;
    }

    public TileInfo markError() {
        success = false;
        error = true;
        return this;
    }

    public TileInfo setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isError() {
        return error;
    }
}
