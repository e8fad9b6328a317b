/*
 * Holder for one draft row, filled in by DraftStore.cursorToDraft: the row id, the deserialized
 * publish task, the last-modified time in milliseconds and the status.
 */
package draft;

import com.community.app.views.postcreate.PublishTaskBean;

/**
 * 草稿
 */
public class PostDraft {

    public long id;

    public PublishTaskBean publishTaskBean;

    public long lastModified;

    public int status;

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("PostDraft(");
        sb.append("id=");
        sb.append(id);
        sb.append(", publishTaskBean=");
        // Appends the task's own toString output.
        sb.append(publishTaskBean);
        sb.append(", lastModified=");
        sb.append(lastModified);
        sb.append(", status=");
        sb.append(status);
        sb.append(")");
        return sb.toString();
    }
}
