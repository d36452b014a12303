// Stand-in for the AMap search SDK (not served): the places a search found, with the query asked.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final ArrayList<SuggestionCity> suggestionCities = new ArrayList<SuggestionCity>();

    public PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    public java.util.List<SuggestionCity> getSearchSuggestionCitys() {
        return suggestionCities;
    }
}
