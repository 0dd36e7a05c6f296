package org.taltevik;

public interface ObjectContext {

	/**
	 * Loads an entity from an internal database
	 * @param entityName a name of an entity
	 * @param guid an entity guid.
	 * @return {@code SyncObject} instance or null if the entity cannot be found in the database.
	 */
	SyncObject loadEntity(String entityName, long guid);
	
	
	/**
	 * Persists an entity into database
	 * @param syncObject
	 */
	void persistEntity(SyncObject syncObject);
	
	/**
	 * Persists a relation between two entities into a database
	 * @param relation
	 */
	void persistRelation(RelationObject relation);
	
	
	/**
	 * Deletes an RelationObject object from a database.
	 * @param relation
	 */
	void deleteRelation(RelationObject relation);
	
	/**
	 * Deletes an SyncObject object from a database.
	 * @param syncObject
	 */
	void deleteSyncObject(SyncObject syncObject);
	
	
	
	/**
	 * Runs a block in a transaction
	 * @param block a block to run inside the transaction
	 */
	void runInTransaction(Runnable block);
}
