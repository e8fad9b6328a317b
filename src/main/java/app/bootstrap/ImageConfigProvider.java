package app.bootstrap;

import com.community.app.XApplication;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

/**
 * The memory trimmable registry of the app's image pipeline config (XApplication): it keeps none of
 * the caches and pools that register, so they are never trimmed from outside. The application
 * argument is ignored.
 */
public class ImageConfigProvider implements MemoryTrimmableRegistry {

    public ImageConfigProvider(XApplication application) {
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
    }
}
