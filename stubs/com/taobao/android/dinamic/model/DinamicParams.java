// Stand-in for the Dinamic template SDK (not served): what a binding works on (a type only: the stand-in renders no
// template, so nothing makes one).
package com.taobao.android.dinamic.model;

public class DinamicParams {
}
