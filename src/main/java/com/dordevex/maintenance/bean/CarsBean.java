/*
 * Parsed answer as an envelope object that wraps the car list. It has getters only, so its values
 * come from parsing alone. An absent key leaves an object field null and a number 0, so callers
 * check getResponse() and getCars() before using them.
 */
package com.dordevex.maintenance.bean;

import java.util.List;

/**
 * Answer of "getAllCar": the cars around the requested point, nearest first. Field names are the
 * server's JSON keys; a car's keys are camelCase, the envelope's are capitalised.
 */
public class CarsBean {

    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {

        private List<CarBean> Cars;

        public List<CarBean> getCars() {
            return Cars;
        }

        /**
         * One car. carState: 1 free, 2 in use, 3 booked. needWeibao: 0 no service needed, 1
         * needed. electricity is a percentage, extentionMileage the range in km.
         */
        public static class CarBean {

            private int id;
            private String carNo;
            /**
             * Compared against the state codes above; any other value passes through unchecked.
             */
            private int carState;
            private int electricity;
            private int extentionMileage;
            /**
             * Latitude and longitude are kept as sent; this class does not convert them.
             */
            private double lat;
            private double lon;
            /**
             * Kept as an int flag rather than a boolean, to match the 0/1 values in the answer.
             */
            private int needWeibao;

            public int getId() {
                return id;
            }

            public String getCarNo() {
                return carNo;
            }

            public int getCarState() {
                return carState;
            }

            public int getElectricity() {
                return electricity;
            }

            public int getExtentionMileage() {
                return extentionMileage;
            }

            public double getLat() {
                return lat;
            }

            public double getLon() {
                return lon;
            }

            public int getNeedWeibao() {
                return needWeibao;
            }
        }
    }
}
