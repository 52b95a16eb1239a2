// Stand-in for a cue group (library internal, not served).
package app.tasks;

public class d_2 {}
