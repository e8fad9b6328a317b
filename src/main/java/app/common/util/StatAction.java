/*
 * Names statistics actions, each paired with the lowercase string stored in paramValue.
 */
package app.common.util;

public enum StatAction {
    RECEIVED("received"),
    SHOW("show"),
    CLOSE("close");

    public final String paramValue;

    StatAction(String value) {
        this.paramValue = value;
    }
}
