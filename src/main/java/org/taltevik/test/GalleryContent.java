package org.taltevik.test;

import org.taltevik.SyncObject;

/**
 * Test entity of ObjectFactoryImpl with only guid and timestamp.
 */
public class GalleryContent extends SyncObject {

	/**
	 * Only passes the guid on; this entity adds no properties of its own.
	 */
	public GalleryContent(Long guid) {
		super(guid);
	}
}
