package com.alibaba.fastjson;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.annotation.JSONField;

import org.junit.Test;

public class JSONTest {

    public static class Offer {
        @JSONField(name = "pic_url")
        private String picUrl;
        private int count;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    @Test
    public void readsBeanByJSONFieldNameAndWritesItBack() {
        Offer offer = JSON.parseObject("{\"pic_url\":\"a.jpg\",\"count\":\"3\"}", Offer.class);
        assertEquals("a.jpg", offer.getPicUrl());
        assertEquals(3, offer.getCount());
        JSONObject written = JSON.parseObject(JSON.toJSONString(offer));
        assertEquals("a.jpg", written.getString("pic_url"));
        assertEquals(3, written.getIntValue("count"));
    }
}
