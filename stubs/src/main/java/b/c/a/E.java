// Stand-in for Firebase JobDispatcher's scheduling front (minified b.c.a.E): jobs are built
// against it and it keeps the driver that would deliver them.
package b.c.a;

public class E {

    final b_2 driver;

    public E(b_2 driver) {
        this.driver = driver;
    }
}
