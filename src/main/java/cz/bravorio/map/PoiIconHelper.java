/*
 * Maps a numeric POI type code to its drawable resource id, falling back to a default given by the
 * caller.
 */
package cz.bravorio.map;

import android.content.Context;

import cz.bravorio.R;

public class PoiIconHelper {

    public static int getResIdByTypeOr(Context context, Short type, int defaultResId) {
        // Null is handled here because switching on a Short unboxes it, which would throw on null.
        if ( type != null ) {
            switch ( type ) {
                case 101: return R.drawable.poi_101;
                case 102: return R.drawable.poi_102;
                case 103: return R.drawable.poi_103;
                case 104: return R.drawable.poi_104;
                case 105: return R.drawable.poi_105;
                case 106: return R.drawable.poi_106;
                case 107: return R.drawable.poi_107;
                case 108: return R.drawable.poi_108;
                case 109: return R.drawable.poi_109;
                case 110: return R.drawable.poi_110;
                case 200: return R.drawable.poi_200;
                // Codes outside 101 to 110 and 200 fall back, so 111 returns defaultResId while
                // 105 returns poi_105.
                default: return defaultResId;
            }
        } else {
            return defaultResId;
        }
    }

}
