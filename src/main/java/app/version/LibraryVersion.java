/*
 * Immutable pair of a library name and a version string. The version must be non-null, and
 * equality, hashing and text output all use both fields.
 */
package app.version;

/**
 * Name and version tuple for one contributing library.
 */
public final class LibraryVersion {

    /** A human-readable library identifier. */
    public final String libraryName;

    /** The version of the library. */
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // The version is checked before it is assigned, so no instance can exist with a null
        // version.
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion other = (LibraryVersion) o;
            if (libraryName.equals(other.libraryName) && version.equals(other.version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The name hash is mixed with 1000003 before the version hash is folded in, so swapping
        // name and version usually changes the hash.
        return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
    }

    @Override
    public final String toString() {
        return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
    }
}
