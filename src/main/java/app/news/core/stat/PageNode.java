package app.news.core.stat;

import java.util.HashMap;
import java.util.Map;

/**
 * The page tree the stat provider keeps for every process: each open page (by id) with the page it
 * was opened from, its name and the event parameters it saved; and which page is current. Event
 * parameters are looked up from a page up through its parents (StatCollectProvider).
 */
public class PageNode {

    private static final Map<Integer, PageNode> PAGES = new HashMap<>();
    private static int curPage;

    public final int pageId;
    public final Integer parentId;
    public String pageName;
    public final Map<String, EventParams> events = new HashMap<>();

    public PageNode(int pageId, Integer parentId, String pageName) {
        this.pageId = pageId;
        this.parentId = parentId;
        this.pageName = pageName;
    }

    public static synchronized void addPage(int pageId, Integer parentId, String pageName) {
        PAGES.put(pageId, new PageNode(pageId, parentId, pageName));
    }

    public static synchronized void removePage(int pageId) {
        PAGES.remove(pageId);
    }

    public static synchronized PageNode getPage(int pageId) {
        return PAGES.get(pageId);
    }

    public static synchronized void setCurPage(int pageId) {
        curPage = pageId;
    }

    public static synchronized int getCurPage() {
        return curPage;
    }

    public static synchronized void setPageName(int pageId, String pageName) {
        PageNode node = PAGES.get(pageId);
        if (node != null) {
            node.pageName = pageName;
        }
    }

    /** Saves one parameter of an event on a page; a page not added yet is added without a parent. */
    public static synchronized void saveParam(int pageId, String eventName, String key, String value) {
        PageNode node = PAGES.get(pageId);
        if (node == null) {
            node = new PageNode(pageId, null, null);
            PAGES.put(pageId, node);
        }
        EventParams params = node.events.get(eventName);
        if (params == null) {
            params = new EventParams(eventName);
            node.events.put(eventName, params);
        }
        params.params.put(key, value);
    }
}
