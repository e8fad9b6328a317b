/*
 * Empty type; its only use here is as NavigationCallback's constructor parameter, which is passed
 * null.
 */
package f.m.c.customtabs;

public class Marker {
}
