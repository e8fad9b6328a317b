package app.bootstrap;

import com.community.app.XApplication;

/**
 * Declares no members of its own. The application argument is ignored.
 */
public class ImageConfigProvider implements f.f.b.g.b_2 {

    public ImageConfigProvider(XApplication application) {
    }

}
