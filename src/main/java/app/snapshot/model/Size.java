/*
 * Immutable pair of integer width and height, compared by value.
 */
package app.snapshot.model;

import app.util.Logger;
import app.community.util.CommunityApi;

public final class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Size) {
                Size other = (Size) o;
                if (width == other.width && height == other.height) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: Size(2, 3) hashes to 2 * 31 + 3 = 65, while Size(3, 2) gives 95, so swapped
        // dimensions land apart.
        int result = Integer.hashCode(width) * 31;
        return Integer.hashCode(height) + result;
    }

    @Override
    public String toString() {
        return Logger.appendAndToString(CommunityApi.createStringBuilder("Size(width=").append(width)
                .append(", height="), height, ")");
    }
}
