/*
 * Immutable version made of three components, each in 0 to 255, packed into one int as major <<
 * 16, minor << 8 and patch. Ordering, equality and hashing all use that single packed value. For
 * example 1.4.32 packs to 65536 + 1024 + 32 = 66592. CURRENT_VERSION is built through Versions.
 */
package versioning;

import util.NullChecks;

public final class Version implements Comparable {

    public static final Version CURRENT_VERSION = Versions.currentVersion();

    public final int packedValue;
    public final int major;

    public final int minor;
    public final int patch;

    @Override
    public final int compareTo(Object o) {
        // A non-Version argument throws ClassCastException at the cast, and null passes the cast
        // but then fails the parameter check with an exception naming compareTo.
        Version other = (Version) o;
        NullChecks.checkParameterNotNull(other, "other");
        // Subtraction cannot overflow, because packed values lie between 0 and 16777215.
        return this.packedValue - other.packedValue;
    }

    @Override
    public final boolean equals(Object o) {
        return this == o || o instanceof Version && this.packedValue == ((Version)o).packedValue;
    }

    @Override
    public final int hashCode() {
        return this.packedValue;
    }

    @Override
    public String toString() {
        return "" + this.major + '.' + this.minor + '.' + this.patch;
    }

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        boolean inRange = false;
        // The range check runs before packing, because a part such as minor 256 would otherwise
        // carry into the major byte and collide with another version.
        if (0 <= this.major && 255 >= this.major) {
            if (0 <= this.minor && 255 >= this.minor) {
                if (0 <= this.patch && 255 >= this.patch) {
                    inRange = true;
                }
            }
        }

        if (!inRange) {
            String message = "Version components are out of range: " + this.major + '.' + this.minor + '.' + this.patch;
            throw new IllegalArgumentException(message);
        } else {
            this.packedValue = (major << 16) + (minor << 8) + patch;
        }
    }
}
