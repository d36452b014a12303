// Stand-in for the video recorder SDK (not served): a goods card that the message center hands back as JSON.
package com.taobao.taopai.business.share;

public class GoodCard {
}
