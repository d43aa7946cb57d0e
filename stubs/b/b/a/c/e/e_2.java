package b.b.a.c.e;

/** Stand-in for Play services' task success listener (obfuscated b.b.a.c.e.e). */
public interface e_2<TResult> {
    void a(TResult result);
}
