// Stand-in for a library's keyed table (library internal, not served).
package tables;

public class WeightedTable {
    public WeightedTable(int capacity, float loadFactor, boolean accessOrder) {
    }
}
