/*
 * Encodes written bytes as base64 onto a wrapped stream. Each three bytes are packed into a 24-bit
 * buffer, and four characters are written per group. close() flushes a partial group with padding,
 * then closes the wrapped stream.
 */
package com.bokecc.sdk.mobile.live.common.util.base64;

import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends OutputStream {
	
	private OutputStream out;
	private int buffer = 0;
	private int count = 0;
	private int lineLength;
	private int lineBytes = 0;
	
	public Base64OutputStream(OutputStream out) {
		this(out, 76);
	}
	
	public Base64OutputStream(OutputStream out, int lineLength) {
		this.out = out;
		this.lineLength = lineLength;
	}
	
	protected void flushBuffer() throws IOException {
		if (count > 0) {
			// A CRLF goes before a quad only once the line holds lineLength characters: with the
			// default 76 that is after 19 quads, and never when lineLength is zero or less.
			if (lineLength > 0 && lineBytes == lineLength) {
				out.write("\r\n".getBytes());
				lineBytes = 0;
			}
			
			// each 6-bit group of the 24-bit buffer becomes one output character
			char b1 = Base64Alphabet.CHARS.charAt(buffer << 8 >>> 26);
			char b2 = Base64Alphabet.CHARS.charAt(buffer << 14 >>> 26);
			// With one byte buffered two pads are written, and with two bytes one pad.
			char b3 = (count < 2) ? Base64Alphabet.PAD : Base64Alphabet.CHARS.charAt(buffer << 20 >>> 26);
			char b4 = (count < 3) ? Base64Alphabet.PAD : Base64Alphabet.CHARS.charAt(buffer << 26 >>> 26);
			
			out.write(b1);
			out.write(b2);
			out.write(b3);
			out.write(b4);
			
			lineBytes += 4;
			count = 0;
			buffer = 0;
		}
	}

	@Override
	public void close() throws IOException {
		flushBuffer();
		out.close();
	}
	
	@Override
	public void write(int b) throws IOException {
		buffer |= (b & 0xff) << (16 - count * 8);
		count++;
		
		if (count == 3)
			flushBuffer();
	}
}
