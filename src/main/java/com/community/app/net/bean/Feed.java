/*
 * Base feed entry that Gson reads and writes through FeedJsonAdapter. Subclasses override
 * isStructAvalid to reject malformed content.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import com.community.app.net.bean.adapter.FeedJsonAdapter;
import com.google.gson.annotations.JsonAdapter;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.UUID;

@Keep
@JsonAdapter(FeedJsonAdapter.class)
@Getter
@Setter
@ToString
public class Feed {
    /**
     * Transient, so default serialization skips it; it holds only the cached random id.
     */
    public transient long id;
    public String feedItemId;
    public int isPin;
    public String type;

    public boolean isStructAvalid() {
        return true;
    }

    public boolean isPin() {
        return isPin > 0;
    }

    public long getFeedId() {
        if (feedItemId != null) {
            return feedItemId.hashCode();
        } else {
            // 没有 feedItemId 时生成一个随机 id 并缓存
            if (id == 0) {
                // For example, a hash of 5 gives Long.MIN_VALUE+5, far outside the int range of
                // feedItemId hashes; 0 means not yet generated.
                id = UUID.randomUUID().toString().hashCode() + Long.MIN_VALUE;
            }
            return id;
        }
    }

    public boolean isAdvert() {
        return false;
    }
}
