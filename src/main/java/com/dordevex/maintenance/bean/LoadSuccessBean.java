/*
 * Read-only envelope around the worker's id, display name and token. Getters return 0 or null for
 * keys missing from the answer, so check getResponse() first.
 */
package com.dordevex.maintenance.bean;

/**
 * Answer of "weibaoVerify": the signed-in worker. Field names are the server's JSON keys.
 */
public class LoadSuccessBean {

    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public static class ResponseBean {

        private int Id;
        private String Name;
        /**
         * The token sent back as "Sig" with every later request.
         */
        private String Sign;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public String getSign() {
            return Sign;
        }
    }
}
