package app.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** Holder for the set of {@link LibraryVersion}s contributing to one tagged value. */
public final class LibraryVersionSet {
    /** Pre-computed "lib/version lib/version …" string cached at construction time. */
    public final String versionString;
    /** Owning {@link TaggedDelegate}; its payload set provides the tail added at render time. */
    public final TaggedDelegate owner;

    /**
     * @param versions   the contributing libraries; their string form is computed eagerly.
     * @param owner      the delegate whose payload set is appended when rendering.
     */
    public LibraryVersionSet(Set<LibraryVersion> versions, TaggedDelegate owner) {
        // The versions passed here are joined once. Later changes to that set never show up, while
        // the owner's payload is read again on every describe call.
        this.versionString = joinVersions(versions);
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    public String describe() {
        // Render the cached string, followed by the owner's current set when it is not empty.
        TaggedDelegate delegate = owner;
        Set<LibraryVersion> current;
        // The owner's payload must be a HashSet of LibraryVersion; any other payload type throws
        // ClassCastException. The set itself is the lock.
        synchronized ((HashSet) delegate.payload) {
            current = Collections.unmodifiableSet((HashSet<LibraryVersion>) delegate.payload);
        }
        boolean empty = current.isEmpty();
        String cached = this.versionString;
        // With an empty owner set, only the cached string is returned, with no trailing space.
        if (empty) {
            return cached;
        }
        StringBuilder builder = new StringBuilder().append(cached).append(' ');
        // The owner's set is walked under its lock, so other threads change it only before or after.
        String others;
        synchronized ((HashSet) delegate.payload) {
            others = joinVersions(Collections.unmodifiableSet((HashSet<LibraryVersion>) delegate.payload));
        }
        return builder.append(others).toString();
    }

    /** "lib/version" pairs joined by a single space. */
    public static String joinVersions(Set<LibraryVersion> versions) {
        // Example: a set holding a/1 and b/2 gives "a/1 b/2", in the set's iteration order. An
        // empty set gives "".
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryVersion> iterator = versions.iterator();
        while (iterator.hasNext()) {
            LibraryVersion version = iterator.next();
            builder.append(version.libraryName);
            builder.append('/');
            builder.append(version.version);
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }
}
