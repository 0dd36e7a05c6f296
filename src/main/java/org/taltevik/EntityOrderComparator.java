package org.taltevik;

import java.util.Comparator;
import java.util.List;

/**
 * Orders entities by the position of their class's simple name in a list; names not in the list
 * come last.
 */
public class EntityOrderComparator implements Comparator<SyncObject> {

	private final List<String> entityNames;

	public EntityOrderComparator(List<String> entityNames) {
		this.entityNames = entityNames;
	}

	@Override
	public int compare(SyncObject lhs, SyncObject rhs) {
		return Integer.compare(order(lhs), order(rhs));
	}

	private int order(SyncObject entity) {
		int index = entityNames.indexOf(entity.getClass().getSimpleName());
		// Unlisted names take size(), one past the last index, so they tie with each other after
		// all listed ones. Example: for [A, B], A is 0, B is 1 and C is 2.
		return index < 0 ? entityNames.size() : index;
	}
}
