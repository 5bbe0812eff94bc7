/*
 * Supplies the version, 1.4.32, from which Version.CURRENT_VERSION is built.
 */
package versioning;

public final class Versions {

    static {
        new Versions();
    }

    public static final Version currentVersion() {
        return new Version(1, 4, 32);
    }
}
