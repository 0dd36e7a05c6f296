/*
 * Adapts the importer's ObjectContext to a greenDAO session by passing each call straight to the
 * session. loadEntity first resolves the XML entity name to a class through the ObjectFactory,
 * then loads it with the guid as the key.
 */
package cz.jalmevel.http;

import de.greenrobot.dao.AbstractDaoSession;

import org.taltevik.ObjectContext;
import org.taltevik.ObjectFactory;
import org.taltevik.RelationObject;
import org.taltevik.SyncObject;

/**
 * The importer's object context on a greenDAO session; entities are keyed by their guid.
 */
public class ObjectContextImpl implements ObjectContext {

    private final AbstractDaoSession session;
    private final ObjectFactory factory;

    public ObjectContextImpl(AbstractDaoSession session, ObjectFactory factory) {

        this.session = session;
        this.factory = factory;
    }

    @Override
    public SyncObject loadEntity(String entityName, long guid) {

        return session.load(factory.resolveClass(entityName), guid);
    }

    @Override
    public void persistEntity(SyncObject syncObject) {

        // insertOrReplace overwrites a row with the same key, so importing an entity again updates
        // it instead of failing.
        session.insertOrReplace(syncObject);
    }

    @Override
    public void persistRelation(RelationObject relation) {

        session.insertOrReplace(relation);
    }

    @Override
    public void deleteRelation(RelationObject relation) {

        session.delete(relation);
    }

    @Override
    public void deleteSyncObject(SyncObject syncObject) {

        session.delete(syncObject);
    }

    @Override
    public void runInTransaction(Runnable block) {

        // runInTx runs the block inside one database transaction and commits it when the block
        // returns normally.
        session.runInTx(block);
    }
}
