// Stand-in for a profile installer's diagnostics callback (library internal, not served).
package diagnostics;

import java.io.Serializable;

public interface DiagnosticsCallback {
    void onDiagnosticReceived();

    void onResultReceived(int resultCode, Serializable data);
}
