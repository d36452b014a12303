/*
 * Holds the counts from one TicketPacker parse and a single list into which claimed tickets are
 * appended first, followed by offered ones.
 */
package com.alibaba.mobileim.channel.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 *
 */
public class TicketInfo {
    public int drawedNum;
    public int ticketNum;
    private List<TicketVO> ticketList = new ArrayList<TicketVO>();

    void addTicket(TicketVO vo) {
        ticketList.add(vo);
    }

    /**
     * 获取优惠券列表
     * @return
     */
    public List<TicketVO> getTicketList() {
        return ticketList;
    }
}
