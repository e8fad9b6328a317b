package ad.nativeview;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Holds one list of reusable binders per pool type, keyed by the int from poolTypeOf.
 */
public class RecycledViewPool {

    static class PoolEntry {
        public final ArrayList<AdViewBinder> views = new ArrayList<>();
        // maximum number of recycled views kept for one pool type
        public int maxSize = 5;

        public PoolEntry() {
        }
    }

    public SparseArray<PoolEntry> pools = new SparseArray<>();
}
