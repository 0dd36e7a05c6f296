package org.taltevik.test;

import org.taltevik.SyncObject;

/**
 * Test entity of ObjectFactoryImpl with only guid and timestamp.
 */
public class GalleryGuide extends SyncObject {

	/**
	 * Only passes the guid on; this entity adds no properties of its own.
	 */
	public GalleryGuide(Long guid) {
		super(guid);
	}
}
