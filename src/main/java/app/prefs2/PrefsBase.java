/*
 * Empty type; MultiProcessPrefs passes it to its editor only as null.
 */
package app.prefs2;

public class PrefsBase {
}
