// Stand-in for an export listener event (library internal, not served).
package app.media;

public class l0_2 {}
