/*
 * Lists share outcomes, each with a fixed paramValue from 0 to 3.
 */
package app.share;

public enum ShareResult {

    UNKNOW(0),
    SUCCESS(1),
    FAILED(2),
    CANCELED(3);

    public final int paramValue;

    ShareResult(int paramValue) {
        this.paramValue = paramValue;
    }

}
