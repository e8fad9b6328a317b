/*
 * Feed entry for a titled module with a description, a link and a line limit. The impression flag
 * is transient, so serialization leaves it out.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Keep
@Getter
@Setter
@ToString
public class FeedsModule extends Feed {
    public String moduleUuid;
    public String title;
    public String desc;
    public String link;
    public String linkText;
    public int maxShowLines;

    public transient boolean impression;
}
