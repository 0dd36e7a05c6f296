package org.taltevik.test;

import org.taltevik.SyncObject;

/**
 * Test entity of ObjectFactoryImpl with only guid and timestamp.
 */
public class GalleryPoint extends SyncObject {

	/**
	 * Only passes the guid on; this entity adds no properties of its own.
	 */
	public GalleryPoint(Long guid) {
		super(guid);
	}
}
