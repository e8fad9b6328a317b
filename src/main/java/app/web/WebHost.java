/*
 * Empty marker type; ShareCallbackBridge only checks whether its weakly held instance survives.
 */
package app.web;

public interface WebHost {

}
