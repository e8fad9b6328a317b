/*
 * Empty interface that CustomTabsManager implements, so TabsConnection can refer to it weakly.
 */
package f.m.c.customtabs;

public interface TabsHost {
}
