/*
 * Carrier for one command: callJavaFunc reads cmd and the input fields, then writes results into
 * the r-prefixed fields.
 */
package com.alibaba.wxlib.jnilib;

// 字段名由 native 代码按名称访问
public class CallJavaNode {
    public int cmd;                // 命令ID
    public int i1, i2;   // 输入参数
    public long l1, l2;
    public String s1, s2;  // 输入参数
    public byte []a1, a2;

    public long rl1;
    public String rs1, rs2;
    public byte []ra1, ra2;
    public int rcode;
}
