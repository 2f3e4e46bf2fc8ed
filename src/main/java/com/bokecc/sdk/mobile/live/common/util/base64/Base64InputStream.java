/*
 * Decodes base64 text from a wrapped byte stream, one four-character quad at a time. read() hands
 * out bytes from a buffer, and decodeChunk() refills that buffer with one to three decoded bytes
 * while skipping CR and LF. Malformed input, a truncated quad, or data after a padded quad raises
 * IOException.
 */
package com.bokecc.sdk.mobile.live.common.util.base64;

import java.io.IOException;
import java.io.InputStream;

public class Base64InputStream extends InputStream {
	
	private InputStream in;
	/**
	 * Holds the decoded bytes of the current quad as values 0-255, so read() never confuses a byte
	 * with -1.
	 */
	private int[] buffer;
	private int position = 0;
	private boolean endOfStream = false;
	
	public Base64InputStream(InputStream in) {
		this.in = in;
	}
	
	private void decodeChunk() throws IOException {
		char in_buffer[] = new char[4];
		int in_buffer_index = 0;
		int chunk_size = 0;
		int value = 0;
		boolean encountered_padding = false;
		
		do {
			int b = in.read();
			// End of input is accepted only between quads; the empty buffer tells read() to return
			// -1.
			if (b == -1) {
				if (in_buffer_index != 0)
					throw new IOException("Bad base64 stream");
				
				endOfStream = true;
				buffer = new int[0];
				return;
			}
			
			char c = (char)b;
			if (Base64Alphabet.CHARS.indexOf(c) != -1 || c == Base64Alphabet.PAD) {
				in_buffer[in_buffer_index++] = c;
			} else if (c == '\r' || c =='\n') {
				continue;
			} else {
				throw new IOException("Bad base64 stream");
			}
		} while (in_buffer_index < 4);
		
		// padding may only appear at the end of a quad
		for (int i=0; i<4; ++i) {
			if (in_buffer[i] == Base64Alphabet.PAD) {
				if (!encountered_padding)
					encountered_padding = true;
			} else if (encountered_padding) {
				throw new IOException("Bad base64 stream");
			}
		}
		
		chunk_size = 3;
		// A padded quad must be the last one: one pad yields two bytes, two pads yield one.
		if (in_buffer[3] == Base64Alphabet.PAD) {
			int lastByte = in.read();
			if (lastByte != -1) {
				throw new IOException("Bad base64 stream");
			}
			endOfStream = true;
			if (in_buffer[2] == Base64Alphabet.PAD) {
				chunk_size = 1;
			} else {
				chunk_size = 2;
			}
		}
		
		for (int i=0; i<4; ++i) {
			if (in_buffer[i] != Base64Alphabet.PAD) {
				// Each character's alphabet index fills six bits of a 24-bit value, with the first
				// character in the highest bits; pads add zero.
				value |= Base64Alphabet.CHARS.indexOf(in_buffer[i]) << (6 *(3 - i));
			}
		}
		
		buffer = new int[chunk_size];
		for (int i=0; i<chunk_size; ++i)
			buffer[i] = (value >>> (8 * (2 - i))) & 0xff;
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
	
	@Override
	public int read() throws IOException {
		// endOfStream is checked only after the buffer is used up, so the bytes of a final padded
		// quad are still returned first.
		if (buffer == null || position == buffer.length) {
			if (endOfStream)
				return -1;
			decodeChunk();

			if (buffer.length == 0) {
				buffer = null;
				return -1;
			}

			position = 0;
		}

		return buffer[position++];
	}
}
