// Stand-in for a Flutter platform-view internal (not served); the call is ignored.
package io.flutter.plugin.platform;

public class r_2 {
    public void d(boolean b) {
    }
}
