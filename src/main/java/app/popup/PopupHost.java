package app.popup;

/**
 * Owner of the web popups shown over one activity; a popup's controller hands itself back through
 * dispose() when it is released.
 */
public interface PopupHost {
    void dispose();
}
