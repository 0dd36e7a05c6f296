package org.taltevik;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entities of one import by their guid
 */
public class Entities {

	/**
	 * LinkedHashMap keeps registration order. Collections.sort is stable, so entities the
	 * comparator ranks equal keep that order.
	 */
	private final Map<Long, SyncObject> entities = new LinkedHashMap<Long, SyncObject>();

	public void register(long guid, SyncObject entity) {
		// Registering a guid again replaces the entity but keeps its first position.
		entities.put(guid, entity);
	}

	public SyncObject get(long guid) {
		return entities.get(guid);
	}

	/**
	 * Returns the entities sorted by the comparator
	 */
	public List<SyncObject> getValues(Comparator<SyncObject> comparator) {
		List<SyncObject> values = new ArrayList<SyncObject>(entities.values());
		Collections.sort(values, comparator);
		return values;
	}
}
