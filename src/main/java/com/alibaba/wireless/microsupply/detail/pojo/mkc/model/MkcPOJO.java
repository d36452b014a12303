/*
 * Holds a generic list and a name. The UIField bind keys "list" and "template" let view binding
 * map the two fields, and the class is Serializable as its own comment requires.
 */
package com.alibaba.wireless.microsupply.detail.pojo.mkc.model;

import com.alibaba.wireless.mvvm.util.UIField;

import java.io.Serializable;
import java.util.List;

//自定义POJO需要实现Serializable 接口
public class MkcPOJO<T> implements Serializable{

    @UIField(bindKey = "list")
    public List<T> shopMkcActivities;

    @UIField(bindKey = "template")
    public String name;

    public MkcPOJO(List<T> shopMkcActivities, String name) {
        this.shopMkcActivities = shopMkcActivities;
        this.name = name;
    }
}
