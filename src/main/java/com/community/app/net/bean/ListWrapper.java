/*
 * Generic IListWrapper holding a page number and an array of items. Its equals and hashCode
 * compare values, using deep array comparison.
 */
package com.community.app.net.bean;

import androidx.annotation.Keep;

import java.util.Arrays;

/**
 * @Description: 壳
 * @Package: com.community.app.net.bean
 */
@Keep
public class ListWrapper<T> implements IListWrapper<T> {
    public int page;

    public T[] list;

    /**
     * A subclass can override this to refuse equality with a plain ListWrapper, which keeps equals
     * symmetric across the hierarchy.
     */
    public boolean canEqual(Object o) {
        return o instanceof ListWrapper;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ListWrapper)) {
            return false;
        }
        ListWrapper<?> other = (ListWrapper<?>) o;
        // Asks the other side, so a subclass with its own canEqual can reject this object.
        if (!other.canEqual(this)) {
            return false;
        }
        if (getPage() != other.getPage()) {
            return false;
        }
        // Compares element by element, including nested arrays; two null lists count as equal.
        return Arrays.deepEquals(getList(), other.getList());
    }

    @Override
    public T[] getList() {
        return list;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public int hashCode() {
        // Example: page 2 gives (2 + 59) * 59 = 3599, and the deep hash of the list is added to
        // it; a null list adds 0. Equal wrappers share the page and deep-equal lists, so their
        // hashes match.
        int result = (getPage() + 59) * 59;
        return Arrays.deepHashCode(getList()) + result;
    }

    @Override
    public void setList(T[] list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "ListWrapper(" +
                "page=" + getPage() +
                ", list=" + Arrays.deepToString(getList()) +
                ")";
    }
}
