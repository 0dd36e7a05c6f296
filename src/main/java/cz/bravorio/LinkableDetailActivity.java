/*
 * Opens a detail screen from a link URI. The host chooses the attraction type, and the path
 * without its leading slash is the numeric id.
 */
package cz.bravorio;

import cz.jalmevel.LinkActivity;
import cz.jalmevel.util.StringUtils;
import cz.bravorio.utils.AttractionType;

public class LinkableDetailActivity extends LinkActivity {

	@Override
	protected void launchActivity() throws Exception {
		getIntent().getData().getScheme();
		final String host = getIntent().getData().getHost();
		final String wholePath = getIntent().getData().getPath();
		// Drops the leading slash, so a path of "/42" gives "42". A path that is not a number
		// makes Long.valueOf throw.
		final String path = wholePath.substring(1);
		
		// The host selects the attraction type, defaulting to an activity.
		final AttractionType type = AttractionType.valueOf(StringUtils.nvl(StringUtils.toUpperCase(host), AttractionType.ACTIVITY.name()));
		
		if(type == AttractionType.ACTIVITY) {
			startActivity(EventDetailActivity.intent(this, Long.valueOf(path)));
		} else if(type ==  AttractionType.TRIP) {
			startActivity(TripDetailActivity.intent(this, Long.valueOf(path)));
		} else {
			throw new IllegalArgumentException("Unknown attraction type "+type); 
		}
	}
}
