package com.alibaba.util;

/**
 * Marks classes that are called by name (reflection) and must keep their names and methods.
 */
public interface IKeepClassForProguard {
}
