// Stand-in for an app's initialize response (library internal, not served).
package X5;

import java.util.Map;

public class g_2 {
    public String a;
    public f_2 b;
    public Boolean c;
    public Map d;
}
