/*
 * Public fields with no accessors; Response or Url is null when the answer lacks that key.
 */
package com.dordevex.maintenance.bean;

/**
 * Answer of "upload": where the stored avatar can be fetched. Public fields named as the server's
 * JSON keys.
 */
public class HeadChangedBean {

    public ResponseBean Response;

    public static class ResponseBean {

        public String Url;
    }
}
