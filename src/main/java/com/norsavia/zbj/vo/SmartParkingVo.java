/*
 * Smart-parking reply whose data is one vehicle record: a plate number, a parking-lot id and a
 * list of parking sessions.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 智能停车
 */
public class SmartParkingVo extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** 车辆与停车场 */
    public static class DataBean {
        /**
         * These keys are lowercase, unlike the uppercase fields in the other replies here.
         */
        private String carno;
        private String parkid;
        private List<DetailBean> detail;

        public String getCarno() {
            return carno;
        }

        public String getParkid() {
            return parkid;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        /** 一次停车 */
        public static class DetailBean {
            /**
             * Start, end, paid and date are all strings and are not converted in this class.
             */
            private String start;
            private String end;
            private String paid;
            private String date;

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }

            public String getPaid() {
                return paid;
            }

            public String getDate() {
                return date;
            }
        }
    }
}
