// Stand-in for the AMap search SDK (not served): a place search around a point, answered from the places in
// <amap.stub.dir>/places.json ([{"id","title","snippet","lat","lon","province","city","district"}]): those whose title or
// snippet holds the keyword and that lie within the search bound, a page at a time; with no such file there is no place.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Answers a place search from a local JSON file instead of the AMap service. The listener then
 * gets, on the main thread, the matching places of the requested page, always with code 1000,
 * which the SDK uses for success.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20;
        private int pageNum;

        /**
         * The category and city are dropped here, while the SDK narrows its search by them.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        if (l == null) {
            return;
        }
        // The file is read on the calling thread before the post, unlike the SDK, which searches
        // off that thread. A read or parse failure gives an empty page that still carries 1000,
        // where the SDK reports an error code.
        final ArrayList<PoiItem> found = find();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onPoiSearched(new PoiResult(query, found), 1000);
            }
        });
    }

    private ArrayList<PoiItem> find() {
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        String dir = System.getProperty("amap.stub.dir");
        File file = new File(dir == null ? "amap-stub" : dir, "places.json");
        if (!file.isFile()) {
            return found;
        }
        try {
            JSONArray places = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            String keyword = query.keyword == null ? "" : query.keyword;
            int skip = query.pageNum * query.pageSize;
            for (int i = 0; i < places.length() && found.size() < query.pageSize; i++) {
                JSONObject place = places.getJSONObject(i);
                String title = place.optString("title");
                String snippet = place.optString("snippet");
                LatLonPoint point = new LatLonPoint(place.optDouble("lat"), place.optDouble("lon"));
                if (!(title.contains(keyword) || snippet.contains(keyword)) || !within(point) || skip-- > 0) {
                    continue;
                }
                PoiItem item = new PoiItem(place.optString("id"), point, title, snippet);
                item.setProvinceName(place.optString("province"));
                item.setCityName(place.optString("city"));
                item.setAdName(place.optString("district"));
                found.add(item);
            }
        } catch (Exception e) {
            found.clear();
        }
        return found;
    }

    private boolean within(LatLonPoint point) {
        if (bound == null || bound.center == null) {
            return true;
        }
        float[] meters = new float[1];
        android.location.Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
                point.getLatitude(), point.getLongitude(), meters);
        return meters[0] <= bound.radius;
    }
}
