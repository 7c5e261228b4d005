// Stand-in for Cordova's Android PluginResult (org.apache.cordova.PluginResult): a status and a
// message sent back to the JS caller, kept for later results when keepCallback is set.
package org.apache.cordova;

public class PluginResult {

    public enum Status {
        OK,
        ERROR
    }

    private final Status status;
    private final String message;
    private boolean keepCallback = false;

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
