package org.taltevik.test;

import org.taltevik.SyncObject;

/**
 * Test entity of ObjectFactoryImpl with only guid and timestamp.
 */
public class MediaCard extends SyncObject {

	/**
	 * Only passes the guid on; this entity adds no properties of its own.
	 */
	public MediaCard(Long guid) {
		super(guid);
	}
}
