/*
 * Read-only contract for attractions: callers get guid, name, thumbnail, online URL, coordinates,
 * city, priority, images, detail text path and offline flag.
 */
package cz.bravorio.entity;

import java.util.List;

public interface TouristAttraction {

	public Long getGuid();

	public String getName();

	public String getThumbnailPath();

	public String getThumbnailUrl();

	public String getOnlineUrl();

	public Float getMainLatitude();

	public Float getMainLongitude();

	public String getMainCity();

	public Integer getPriority();

	public List<Image> getImages();

	public String getDetailTextPath();

	public Boolean getIsOffline();
}
