// Stand-in for decoder counters (library internal, not served).
package app.tasks;

public class e {}
