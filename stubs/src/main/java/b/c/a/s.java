// Stand-in for Firebase JobDispatcher's job parameters (minified b.c.a.s): what a job service is
// given when it runs a job, here its tag.
package b.c.a;

public class s {

    /** The tag of the job being run. */
    public final String tag;

    public s(String tag) {
        this.tag = tag;
    }
}
