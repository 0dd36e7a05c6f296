/*
 * Console-logging ObjectContext for tests: loadEntity prints and always returns null,
 * persistEntity prints the class and guid, and the relation and delete methods do nothing.
 */
package org.taltevik.test;

import org.taltevik.ObjectContext;
import org.taltevik.RelationObject;
import org.taltevik.SyncObject;

public class ObjectContextImpl implements ObjectContext {

	@Override
	public SyncObject loadEntity(String entityName, long guid) {
		System.out.println("Nacitam " + entityName + "guid=" + guid);
		return null;
	}

	@Override
	public void persistEntity(SyncObject entity) {
		System.out.println("Ukladam " + entity.getClass().getName() + "guid=" + entity.getGuid());
	}
	@Override
	public void runInTransaction(Runnable runnable) {
		System.out.println("Zacatek transakce");
		// The runnable runs on the calling thread; if it throws, the end message is not printed.
		runnable.run();
		System.out.println("Konec transakce");
	}
	@Override
	public void persistRelation(RelationObject relation) {
		
	}
	@Override
	public void deleteRelation(RelationObject relation) {
		
	}
	@Override
	public void deleteSyncObject(SyncObject syncObject) {
		
	}

}
