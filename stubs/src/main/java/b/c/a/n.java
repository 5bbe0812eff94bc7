// Stand-in for Firebase JobDispatcher's job (minified b.c.a.n): the name of the service class
// that runs it and its tag, built with the nested builder n.a_2.
package b.c.a;

public class n {

    /** Class name of the service (a b.c.a.w) that runs the job. */
    public final String service;
    /** The job's tag. */
    public final String tag;

    n(String service, String tag) {
        this.service = service;
        this.tag = tag;
    }

    /** Job builder: set b_4 (service class name) and d (tag), then h() builds the job. */
    public static class a_2 {
        public String b_4;
        public String d;

        /** Built against the scheduling front the job is for. */
        public a_2(E scheduler) {
        }

        public n h() {
            return new n(b_4, d);
        }
    }
}
