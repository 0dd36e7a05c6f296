/*
 * An unchecked exception that tags each failure with a Reason code, so callers can branch on the
 * cause instead of parsing the message. Each constructor mirrors one of RuntimeException's and
 * adds a leading Reason.
 */
package org.taltevik;

public class ImporterException extends java.lang.RuntimeException {

	private static final long serialVersionUID = 2718663230202850383L;

	public static enum Reason {
		INTERRUPTED, UNKNOWN_TARGET_TYPE, XML_PARSING_ERROR, PROTOCOL_NOT_DEFINED, CANNOT_UPDATE_PROPERTY, CANNOT_COPY_FILE, INVALID_PATH, UNZIPPING_ERROR, UNKNOWN_DATA_TYPE, DATA_FORMAT_ERROR, MALFORMED_URL, CANNOT_CREATE_ENTITY, DOWNLOADING_ERROR, UNKNOWN_ENTITY_CLASS, NO_CONNECTION_AVAILABLE, UNAUTHORIZED, UNAUTHORIZED_TOO_MANY_ATTEMPTS, APPLICATION_UPDATE_AVAILABLE, CANNOT_GET_PROPERTY, DISK_WRITE_ERROR, NO_SPACE_AVAILABLE, SOURCE_DELETED, SOCKET_TIMEOUT_EXCEPTION
	}

	private final Reason reason;

	public Reason getReason() {
		return reason;
	}

	/**
	 * Constructs a new {@code ImporterException} that includes the current stack
	 * trace.
	 */
	public ImporterException() {
		// The reason stays null here, so getReason() can return null for exceptions built this
		// way.
		this.reason = null;
	}

	public ImporterException(Reason reason) {
		this.reason = reason;
	}

	public ImporterException(Reason reason, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.reason = reason;
	}

	public ImporterException(Reason reason, String detailMessage) {
		super(detailMessage);
		this.reason = reason;
	}

	public ImporterException(Reason reason, Throwable throwable) {
		super(throwable);
		this.reason = reason;
	}
}
