/*
 * Read-only envelope around a list of service records, filled only by parsing. getResponse() and
 * getWeibaoRecord() return null when their keys are missing.
 */
package com.dordevex.maintenance.bean;

import java.util.List;

/**
 * Answer of "getAllWeibaoRecord": one car's service records, newest first. Field names are the
 * server's JSON keys.
 */
public class MaintenanceBean {

    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {

        private List<WeibaoRecordBean> WeibaoRecord;

        public List<WeibaoRecordBean> getWeibaoRecord() {
            return WeibaoRecord;
        }

        /**
         * One service record. operateTime is epoch milliseconds; item lists the service ids,
         * e.g. "1,2" (1 wash, 2 charge).
         */
        public static class WeibaoRecordBean {

            private String workerName;
            /**
             * A long, because millisecond values pass the int maximum of 2147483647 after about 25
             * days.
             */
            private long operateTime;
            private int startElectricity;
            private int endElectricity;
            /**
             * A plain comma-separated string that callers split themselves; it is null when the
             * key is absent.
             */
            private String item;

            public String getWorkerName() {
                return workerName;
            }

            public long getOperateTime() {
                return operateTime;
            }

            public int getStartElectricity() {
                return startElectricity;
            }

            public int getEndElectricity() {
                return endElectricity;
            }

            public String getItem() {
                return item;
            }
        }
    }
}
