// Stand-in for the AMap search SDK (not served): a city suggested when a search finds nothing (the place search here
// suggests none).
package com.amap.api.services.core;

public class SuggestionCity {
}
