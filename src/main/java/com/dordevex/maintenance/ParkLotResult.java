/*
 * Plain data holders for a nested response: an outer result with a code, a message and a Response,
 * which holds a list of Pois. Each Poi holds a list of Cars. All fields are public and there is no
 * logic except toString, which prints child objects through their own toString and List.toString.
 */
package com.dordevex.maintenance;

import java.util.List;

public class ParkLotResult {

    /**
     * As a primitive, Result is 0 until it is assigned. Message and Response start as null.
     */
    public int Result;
    public String Message;
    public ResponseBean Response;

    @Override
    public String toString() {
        // The label printed is "ParkLot", not the class name. A null Response prints as "null".
        return "ParkLot{" +
                "Result=" + Result +
                ", Message='" + Message + '\'' +
                ", Response=" + Response +
                '}';
    }

    public static class ResponseBean {

        /**
         * May be null; toString then prints "Pois=null".
         */
        public List<PoiBean> Pois;

        @Override
        public String toString() {
            return "ResponseBean{" +
                    "Pois=" + Pois +
                    '}';
        }

        /**
         * CarCount and the Cars list are separate fields, and nothing here keeps the count equal
         * to the list size.
         */
        public static class PoiBean {

            public int CarCount;
            public String Name;
            public double Distance;
            /**
             * Lat, Lon and the Location string are independent, and no code here derives one from
             * another.
             */
            public double Lat;
            public String Location;
            public int Id;
            public double Lon;
            public List<CarBean> Cars;

            @Override
            public String toString() {
                // Printed under the label "PoisBean", which differs from the class name, so
                // searches through logs must use that label.
                return "PoisBean{" +
                        "CarCount=" + CarCount +
                        ", Name='" + Name + '\'' +
                        ", Distance=" + Distance +
                        ", Lat=" + Lat +
                        ", Location='" + Location + '\'' +
                        ", Id=" + Id +
                        ", Lon=" + Lon +
                        ", Cars=" + Cars +
                        '}';
            }

            /**
             * Unlike the outer classes, CarBean fields use lower-case and underscore names. Unset
             * numbers stay 0 and unset strings stay null.
             */
            public static class CarBean {

                public String model;
                public double lon;
                public int brand_info_id;
                public String reg_time;
                public double per_min_price;
                public String car_url;
                public int kilometers;
                public String code;
                public int carType;
                public int id;
                public String update_time;
                public int car_state;
                public double per_km_price;
                public int seats;
                public int electricity;
                public int extentionMileage;
                public double lat;
                public String car_no;
                public String mobile;

                @Override
                public String toString() {
                    // reg_time and update_time are printed without quotes, while the other string
                    // fields are quoted.
                    return "CarsBean{" +
                            "model='" + model + '\'' +
                            ", lon=" + lon +
                            ", brand_info_id=" + brand_info_id +
                            ", reg_time=" + reg_time +
                            ", per_min_price=" + per_min_price +
                            ", car_url='" + car_url + '\'' +
                            ", kilometers=" + kilometers +
                            ", code='" + code + '\'' +
                            ", carType=" + carType +
                            ", id=" + id +
                            ", update_time=" + update_time +
                            ", car_state=" + car_state +
                            ", per_km_price=" + per_km_price +
                            ", seats=" + seats +
                            ", electricity=" + electricity +
                            ", extentionMileage=" + extentionMileage +
                            ", lat=" + lat +
                            ", car_no='" + car_no + '\'' +
                            ", mobile='" + mobile + '\'' +
                            '}';
                }
            }
        }
    }
}
