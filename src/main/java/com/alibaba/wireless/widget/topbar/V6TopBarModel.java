/*
 * Holds the data for a top bar: a title, colour, picture and theme strings, and two raw lists of
 * button descriptors. init() fills both lists with default entries, each a Map keyed by "btnName",
 * "iconUrl" and "clickListener". The setters can replace the lists afterwards. getMoreBtnPosition
 * offsets a menu index past the bar buttons, so barBtnList must be set by init() or setBarBtnList
 * first.
 */
package com.alibaba.wireless.widget.topbar;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divinelib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V6TopBarModel {
    private String topBarBackground;
    private List barBtnList;
    private List moreBtnList;
    private String title;
    private String titleBackgroud;


    /**
     * Builds new lists on every call, replacing any lists given to the setters earlier; the order
     * of add() calls fixes each button's index.
     */
    public void init(){
        moreBtnList = new ArrayList();
        Map more = new HashMap();
        more.put("btnName","更多");
        more.put("iconUrl","");
        more.put("clickListener",new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // fastjson's JSONObject implements Map, so this entry is read the same way as the HashMap
        // entry above.
        JSONObject serch =  new JSONObject();
        serch.put("btnName","搜索");
        serch.put("iconUrl","");
        serch.put("clickListener",new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        moreBtnList.add(more);
        moreBtnList.add(serch);


        barBtnList = new ArrayList();
        Map m = new HashMap();
        // Here "iconUrl" holds an int drawable id rather than a string, so readers of this list
        // must accept an Integer under that key.
        m.put("iconUrl", R.drawable.icon_more);
        m.put("clickListener",new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        JSONObject search =  new JSONObject();
        search.put("iconUrl",R.drawable.icon_return);
        search.put("clickListener",new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        barBtnList.add(m);
        barBtnList.add(search);

    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleBackgroud() {
        return titleBackgroud;
    }

    public void setTitleBackgroud(String titleBackgroud) {
        this.titleBackgroud = titleBackgroud;
    }

    public String getTopBarBackground() {
        return topBarBackground;
    }

    public void setTopBarBackground(String topBarBackground) {
        this.topBarBackground = topBarBackground;
    }

    private String topBarBackgroundPic;
    private String topBarTheme;

    public String getTopBarBackgroundPic() {
        return topBarBackgroundPic;
    }

    public void setTopBarBackgroundPic(String topBarBackgroundPic) {
        this.topBarBackgroundPic = topBarBackgroundPic;
    }

    public String getTopBarTheme() {
        return topBarTheme;
    }

    public void setTopBarTheme(String topBarTheme) {
        this.topBarTheme = topBarTheme;
    }

    public void setBarBtnList(List barBtnList) {
        this.barBtnList = barBtnList;
    }

    public void setMoreBtnList(List moreBtnList) {
        this.moreBtnList = moreBtnList;
    }

    public List getMoreBtnList() {
        return moreBtnList;
    }

    public List getBarBtnList() {
        return barBtnList;
    }

    /**
     * Gives the index the menu button at pos takes in a combined sequence of bar buttons followed
     * by menu buttons. With the two bar buttons from init() and pos 1, the result is 2 + 1 = 3.
     * Throws NullPointerException while barBtnList is null.
     */
    public int getMoreBtnPosition(int pos){
        return barBtnList.size()+pos;
    }
}
