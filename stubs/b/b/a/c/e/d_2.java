package b.b.a.c.e;

/** Stand-in for Play services' task failure listener (obfuscated b.b.a.c.e.d). */
public interface d_2 {
    void a(Exception e);
}
