/*
 * Empty type; VersionComparator's constructor takes one and ignores it.
 */
package app.upgrade;

public class UpgradeSeed {
}
