// Stand-in for the AMap search SDK (not served): the answer of a place-name lookup (none are made here).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
