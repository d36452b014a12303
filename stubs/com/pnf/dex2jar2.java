// Stand-in for a decompiler leftover (not a real library): its methods do nothing.
package com.pnf;

public class dex2jar2 {
    public static boolean a() { return false; }
    public static void b(int i) { }
}
