/*
 * Models a three-part version whose components are checked against 0..255 and packed into one int,
 * one byte each, during construction. Ordering, equality and hashing all work on that packed int
 * alone, while toString prints the separate components.
 */
package app.version;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A version made of major, minor and patch components, each in the range 0..255.
 *
 * The compareTo method compares by major, minor and then patch components.
 */
public final class Version implements Comparable<Version> {

    public static final Companion COMPANION = new Companion(null);

    /**
     * Packs to (1 << 16) + (3 << 8) + 72 = 65536 + 768 + 72 = 66376.
     */
    public static final Version CURRENT = new Version(1, 3, 72);

    private final int major;
    private final int minor;
    private final int patch;
    /**
     * Major sits in bits 16-23, minor in bits 8-15 and patch in bits 0-7, so the largest possible
     * value is 0xFFFFFF.
     */
    private final int packed;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.packed = pack(major, minor, patch);
    }

    // Packs the three components into one int, one byte each
    private int pack(int major, int minor, int patch) {
        boolean majorInRange = major >= 0 && major <= 255;
        boolean minorInRange = minor >= 0 && minor <= 255;
        boolean patchInRange = patch >= 0 && patch <= 255;

        // One out-of-range component rejects the whole version, so no instance can hold a
        // component that would spill into a neighbouring byte.
        if(!(majorInRange && minorInRange && patchInRange)) {
            throw new IllegalArgumentException("Version components are out of range: " + major + '.' + minor + '.' + patch);
        }

        return (major << 16) + (minor << 8) + patch;
    }

    @Override
    public int compareTo(Version other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        // Packed values lie in 0..16777215, so the subtraction cannot overflow. For example, 1.4.0
        // (66560) minus 1.3.72 (66376) gives 184, a positive result.
        return this.packed - other.packed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        final Version other = o instanceof Version ? (Version) o : null;
        return other != null && this.packed == other.packed;
    }

    @Override
    public int hashCode() {
        return packed;
    }


    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }

    public static final class Companion {

        private Companion() { }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
