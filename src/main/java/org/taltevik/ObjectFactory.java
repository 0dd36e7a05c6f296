package org.taltevik;

import java.util.Comparator;

/**
 * Maps entity names of the imported XML to the application's classes.
 */
public interface ObjectFactory {

	/**
	 * ObjectContextImpl loads entities by this class, so it must be one known to the DAO session.
	 */
	Class<? extends SyncObject> resolveClass(String entityName);

	SyncObject createEntity(String entityName, long guid);

	RelationObject createRelation(String name, long meGuid, long refGuid);

	/**
	 * The order in which entity types are persisted
	 */
	Comparator<SyncObject> getEntityComparator();
}
