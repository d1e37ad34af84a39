// Stand-in for AMap's GeocodeAddress: only named by GeocodeResult's list; the code reads none of it.
package com.amap.api.services.geocoder;

public class GeocodeAddress {
}
