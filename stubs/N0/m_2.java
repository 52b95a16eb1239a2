// Stand-in for a tracker (library internal, not served).
package N0;

public class m_2 {
    public void e() {}
}
