package app;

/**
 * Entry names of the recording SDK that its renderers read settings through; {@link SessionConfig}
 * is app.session.SessionConfig's rendering settings.
 */
public final class Sdk {
    private Sdk() {
    }

    public static final class SessionConfig {
        private SessionConfig() {
        }

        public static float getStrokeWidth() {
            return app.session.SessionConfig.Companion.getStrokeWidth();
        }

        public static float getIconSize() {
            return app.session.SessionConfig.Companion.getIconSize();
        }
    }
}
