// Stand-in for the OMID (Open Measurement, ironSource build) SDK's view tree walker (the one
// instance in a): a() starts it, b() stops it; `walking` says which.
package com.iab.omid.library.ironsrc.walking;

public class TreeWalker {

    public static TreeWalker a = new TreeWalker();

    /** True between a() and b(). */
    public boolean walking;

    public void a() {
        walking = true;
    }

    public void b() {
        walking = false;
    }
}
