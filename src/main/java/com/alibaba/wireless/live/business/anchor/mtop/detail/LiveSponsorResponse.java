/*
 * Response wrapper for the sponsor query, holding a list of sponsor entries, each with a logo,
 * shop and mission ids and a start and end time.
 */
package com.alibaba.wireless.live.business.anchor.mtop.detail;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveSponsorResponse extends BaseOutDo {

    private LiveSponsorData data;

    @Override
    public LiveSponsorData getData() {
        return data;
    }

    public void setData(LiveSponsorData data) {
        this.data = data;
    }

    public static class LiveSponsorData implements IMTOPDataObject {

        /**
         * Starts empty so callers can iterate without a null check, unless the parser sets it to
         * null.
         */
        public List<Advs> advs = new ArrayList<Advs>();
    }

    public static class Advs implements IMTOPDataObject {
        public String logoUrl;
        public String shopUrl;
        public String shopId;
        public String missionId;
        public long startTime;
        public long endTime;
    }
}
