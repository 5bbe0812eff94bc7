// Stand-in for Firebase JobDispatcher's scheduling front (minified b.c.a.E): jobs are built
// against it; the driver it is given would deliver them.
package b.c.a;

public class E {

    /**
     * The driver is ignored; the real dispatcher keeps it to deliver jobs.
     */
    public E(b_2 driver) {
    }
}
