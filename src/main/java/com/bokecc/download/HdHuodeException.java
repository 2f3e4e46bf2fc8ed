/*
 * Checked exception carrying an HdErrorCode, a detail text and a message joined from varargs
 * parts; getMessage returns that joined text.
 */
package com.bokecc.download;

public class HdHuodeException extends Exception {

	private HdErrorCode errorCode;
	private String detailMessage;
	private String message;

	public HdErrorCode getErrorCode() {
		return errorCode;
	}

	public int getIntErrorCode() {
		// Returns -1 when no code was given.
		return errorCode != null ? errorCode.Value() : -1;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public String getDetailMessage() {
		return detailMessage;
	}

	public HdHuodeException(HdErrorCode errorCode, String detailMessage,
			String... message) {

		if (errorCode != null)
			this.errorCode = errorCode;

		if (detailMessage != null) {
			this.detailMessage = detailMessage;
		}

		// Each part is followed by one space, so ("a", "b") becomes "a b "; with no parts
		// getMessage returns null.
		if (message != null && message.length > 0) {
			StringBuffer sb = new StringBuffer();
			for (String item : message) {
				sb.append(item).append(" ");
			}
			this.message = sb.toString();
		}
	}
}
