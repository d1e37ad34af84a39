/*
 * Reads UTF-8 text lines from an InputStream through its own byte buffer, accepting LF or CRLF
 * endings and returning each line without them. When an LF is already buffered, readLine cuts the
 * line directly; otherwise it collects bytes across refills until an LF appears. readLine and
 * close synchronize on the source stream, and after close readLine throws.
 */
package com.dordevex.maintenance.imagecache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

class LineReader implements Closeable {

	private final Charset charset;
	private final InputStream source;
	/**
	 * Set to null by close, which also serves as the closed flag.
	 */
	private byte[] buffer;
	private int pos;
	/**
	 * Unread bytes are buffer[pos, limit); -1 marks a refill in progress or an ended stream.
	 */
	private int limit;
	private static final byte CR = '\r';
	private static final byte LF = '\n';

	public LineReader(InputStream in, Charset cs) {
		this(in, 8192, cs);
	}

	public LineReader(InputStream in, int capacity, Charset cs) {
		if (in == null || cs == null) {
			throw new NullPointerException();
		}
		if (capacity < 0) {
			throw new IllegalArgumentException("capacity <= 0");
		}
		// In UTF-8, CR and LF bytes never occur inside multi-byte characters, so scanning raw
		// bytes for them is valid.
		if (!(cs.equals(java.nio.charset.StandardCharsets.UTF_8))) {
			throw new IllegalArgumentException("Unsupported encoding");
		}
		source = in;
		charset = cs;
		buffer = new byte[capacity];
	}

	@Override
	public void close() throws IOException {
		synchronized (source) {
			if (buffer != null) {
				buffer = null;
				source.close();
			}
		}
	}

	public String readLine() throws IOException {
		synchronized (source) {
			if (buffer == null) {
				throw new IOException("LineReader is closed");
			}

			if (pos >= limit) {
				fillBuffer();
			}

			for (int i = pos; i != limit; ++i) {
				if (buffer[i] == LF) {
					// Drops a CR directly before the LF when it lies in the current segment, e.g.
					// "ab\r\n" yields "ab".
					int endOfLine = i + ((i != pos && buffer[i - 1] == CR) ? -1
							: 0);
					String res = new String(buffer, pos, endOfLine - pos,
							charset.name());
					pos = i + 1;
					return res;
				}
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream(
					(limit - pos) + 80) {
				@Override
				public String toString() {
					// The trailing CR is stripped here because it may have arrived at the end of
					// an earlier buffer.
					int length = (count > 0 && buf[count - 1] == CR) ? count - 1
							: count;
					try {
						return new String(buf, 0, length, charset.name());
					} catch (UnsupportedEncodingException e) {
						throw new AssertionError(e);
					}
				}
			};

			while (true) {
				out.write(buffer, pos, limit - pos);
				// Set to -1 before refilling so that, if fillBuffer throws EOFException,
				// isEndOfStream reports true.
				limit = -1;
				fillBuffer();
				for (int i = pos; i != limit; ++i) {
					if (buffer[i] == LF) {
						if (i != pos) {
							out.write(buffer, pos, i - pos);
						}
						pos = i + 1;
						return out.toString();
					}
				}
			}
		}
	}

	public boolean isEndOfStream() {
		return limit == -1;
	}

	private void fillBuffer() throws IOException {
		int result = source.read(buffer, 0, buffer.length);
		if (result == -1) {
			// readLine therefore throws EOFException at end of input, even when bytes remain
			// without a final LF.
			throw new EOFException();
		}
		pos = 0;
		limit = result;
	}
}
