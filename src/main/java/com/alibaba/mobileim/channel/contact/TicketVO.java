/*
 * Holds one ticket's fields as TicketPacker fills them and formats them for display. Dates come
 * out as "yyyy.MM.dd" in the default time zone, money is converted from cents to two decimals, and
 * there is a claimed flag.
 */
package com.alibaba.mobileim.channel.contact;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 优惠券VO
 *
 */
public class TicketVO {
    public String sellerNick;
    public String buyerNick;
    public Long discount;
    public Long condition;
    /**
     * start and end are epoch milliseconds, because they are passed straight to new Date.
     */
    public Long start;
    public Long end;
    public Long id;
    public int drawedNum;
    public Integer limit;
    public Long activityId;
    /**
     * The pattern always prints two decimals but drops a leading zero below one unit, so 50 cents
     * formats as ".50".
     */
    private DecimalFormat df = new DecimalFormat("###.00");

    /**
     * 获取优惠券开始时间
     * @return
     */
    public String getStartStr() {
        String startStr = "";
        if (start == null) {
            return startStr;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        startStr = sdf.format(new Date(start));
        return startStr;
    }

    /**
     * 优惠券结束时间
     * @return
     */
    public String getEndStr() {
        String startStr = "";
        if (end == null) {
            return startStr;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        startStr = sdf.format(new Date(end));
        return startStr;
    }

    /**
     * 优惠券使用条件
     * @return
     */
    public String getConditionStr() {
        StringBuilder sb = new StringBuilder();
        // A null, zero or negative condition all count as unconditional.
        if (condition != null && condition > 0) {
            // condition is in cents. Dividing by 100.0 keeps the remainder: 2550 becomes 25.5, giving
            // "满25.50元使用".
            double p = condition / 100.0;
            sb.append("满");
            sb.append(df.format(p));
            sb.append("元使用");
        } else {
            sb.append("无条件使用");
        }
        return sb.toString();
    }

    /**
     * 有效期
     * @return
     */
    public String getEffectDate() {
        StringBuilder sb = new StringBuilder();
        // Both timestamps must be set; otherwise the result is empty rather than half a range.
        if (start == null || end == null) {
            return sb.toString();
        }
        sb.append("有效期");
        sb.append(getStartStr());
        sb.append("-");
        sb.append(getEndStr());
        return sb.toString();
    }

    /**
     * 折扣金额
     * @return
     */
    public String getDiscount() {
        // discount must be set, or unboxing throws. It is in cents: 1050 becomes "10.50".
        double m = discount / 100.0;
        return df.format(m) + "";
    }

    /**
     * 是否已领取
     * @return
     */
    public boolean isDrawed() {
        // This depends only on activityId, which TicketPacker sets just for offered entries that
        // carry activity_id, so every buyer_applied entry reports true.
        return activityId == null;
    }
}
