/*
 * Holds one flag; Lombok generates equals, hashCode and toString from it.
 */
package app.web;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class WebViewConfig {
    public boolean linkNewWindow;
}
