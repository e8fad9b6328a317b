package app.json;

/**
 * One field of a stored JSON bean as its parser expects it: the key and whether it may be absent.
 * Lists of these say which stored settings are still readable (SdkSettings.matchesList).
 */
public final class FieldDescriptor {
    public final String name;
    public final boolean optional;

    public FieldDescriptor(String name, boolean optional) {
        this.name = name;
        this.optional = optional;
    }

    public String getName() {
        return name;
    }

    public boolean isOptional() {
        return optional;
    }
}
