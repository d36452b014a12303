// Stand-in for a decompiler leftover (not a real library): its methods do nothing.
package pnf.this_.object.does.not;

public class Exist {
    public static boolean a() { return false; }
    public static void b(int i) { }
    public static boolean isActive() { return false; }
    public static boolean isEnabled() { return false; }
    public static boolean check() { return false; }
    public static boolean flag() { return false; }
    public static void mark(int i) { }
    public static void consume(int i) { }
}
