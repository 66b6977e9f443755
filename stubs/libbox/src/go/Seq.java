// A stand-in for the gomobile runtime class go.Seq that comes with the proxy core's binding,
// because that core is not served here. Only the member the app calls.
package go;

public abstract class Seq {
    private Seq() {
    }

    /**
     * Releases the Go side of an object handed to Java. The stand-in core is plain Java with no
     * Go side, so there is nothing to release.
     */
    public static void destroyRef(int refnum) {
    }
}
