/*
 * A RandomAccessFile that routes reads and writes through one in-memory window of at least 64 KB,
 * aligned to a 64 KB boundary. pointer is the logical position. bufferStart and bufferEnd bound
 * the valid bytes, bufferLimit marks the capacity, and filePos tracks the underlying file
 * position. seek moves the window, writing back dirty bytes before refilling from disk. Writes
 * reach disk only on flush, close or the next window move.
 */
package com.selnolia.ui.down;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public final class BufferedRandomAccessFile extends RandomAccessFile {
	private long pointer;
	private byte[] buffer;
	private long bufferStart;
	private long bufferEnd;
	private long bufferLimit;
	private boolean dirty;
	private boolean written;
	private boolean eofReached;
	private long filePos;
	private String path;

	public BufferedRandomAccessFile(File file, String mode) throws FileNotFoundException {
		this(file, mode, 0);
	}

	public BufferedRandomAccessFile(File file, String mode, int bufferSize) throws FileNotFoundException {
		super(file, mode);
		this.path = file.getAbsolutePath();
		initBuffer(bufferSize);
	}

	/**
	 * Copies what fits before bufferEnd. At bufferEnd, seek reloads the window, and if the pointer
	 * still equals bufferEnd, bufferEnd jumps to bufferLimit so the write can extend the file.
	 * write loops until every byte is placed.
	 */
	private int copyToBuffer(byte[] data, int offset, int length) throws IOException {
		int remaining;
		if (pointer >= bufferEnd) {
			if ((!eofReached) || (bufferEnd >= bufferLimit)) {
				seek(pointer);
				if (pointer == bufferEnd)
					bufferEnd = bufferLimit;
			}
			else
				bufferEnd = bufferLimit;
		}

		remaining = Math.min(length, (int) (bufferEnd - pointer));
		int bufferIndex = (int) (pointer - bufferStart);
		System.arraycopy(data, offset, buffer, bufferIndex, remaining);
		pointer += remaining;
		return remaining;
	}

	private void initBuffer(int bufferSize) {
		dirty = false;
		bufferEnd = 0L;
		pointer = 0L;
		bufferStart = 0L;
		if (bufferSize > 65536)
			buffer = new byte[bufferSize];
		else {
			buffer = new byte[65536];
		}
		bufferLimit = 65536L;
		eofReached = false;
		filePos = 0L;
	}

	private void flushBuffer() throws IOException {
		if (dirty) {
			if (filePos != bufferStart) {
				super.seek(bufferStart);
			}
			// The span written back runs from bufferStart to the current pointer.
			int length = (int) (pointer - bufferStart);
			super.write(buffer, 0, length);
			filePos = pointer;
			dirty = false;
		}
	}

	/**
	 * Reads until the window is full or the file ends; the count becomes the window's valid length
	 * and advances filePos.
	 */
	private int fillBuffer() throws IOException {
		int offset = 0;
		int toRead = buffer.length;
		while (toRead > 0) {
			int rc = super.read(buffer, offset, toRead);
			if (rc < 0)
				break;
			offset += rc;
			toRead -= rc;
		}
		if (offset < 0) {
			eofReached = (offset < buffer.length);
			if (eofReached)
				Arrays.fill(buffer, offset, buffer.length, (byte) -1);
		}
		filePos += offset;
		return offset;
	}

	public void flush() throws IOException {
		flushBuffer();
	}

	@Override
	public void close() throws IOException {
		try {
			flush();
		} finally {
			buffer = null;
			super.close();
		}
	}

	@Override
	public long getFilePointer() {
		return pointer;
	}

	@Override
	public long length() throws IOException {
		// Taking the larger value counts buffered writes that are not yet on disk.
		return Math.max(pointer, super.length());
	}

	@Override
	public int read() throws IOException {
		int result = -1;
		if (pointer >= bufferEnd) {
			if (eofReached)
				return result;
			seek(pointer);
			if (pointer == bufferEnd) {
				return result;
			}
		}
		result = buffer[(int) (pointer - bufferStart)];
		++pointer;
		return result & 0xFF;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	@Override
	public int read(byte[] data, int offset, int length) throws IOException {
		int result = -1;
		if (pointer >= bufferEnd) {
			if (eofReached)
				return result;
			seek(pointer);
			if (pointer == bufferEnd) {
				return result;
			}
		}
		result = Math.min(length, (int) (bufferEnd - pointer));
		int bufferIndex = (int) (pointer - bufferStart);
		System.arraycopy(buffer, bufferIndex, data, offset, result);
		pointer += result;
		return result;
	}

	@Override
	public void seek(long pos) throws IOException {
		// A target inside the loaded window only moves the pointer, flushing first when it moves
		// backwards.
		if ((pos < bufferEnd) && (pos >= bufferStart)) {
			if (pos < pointer)
				flushBuffer();
		} else {
			flushBuffer();
			// Clearing the low 16 bits maps position 70,000 to a window start of 65,536.
			bufferStart = (pos & 0xFFFFFFFFFFFF0000L);
			bufferLimit = (bufferStart + buffer.length);
			if (filePos != bufferStart) {
				super.seek(bufferStart);
				filePos = bufferStart;
			}
			bufferEnd = (bufferStart + fillBuffer());
		}
		pointer = pos;
	}

	@Override
	public void write(int data) throws IOException {
		if (pointer >= bufferEnd)
			if ((!eofReached) || (bufferEnd >= bufferLimit)) {
				seek(pointer);
				if (pointer == bufferEnd)
					++bufferEnd;
			} else {
				++bufferEnd;
			}
		buffer[(int) (pointer - bufferStart)] = (byte) data;
		++pointer;
		dirty = true;
		written = true;
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		write(buffer, 0, buffer.length);
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		while (length > 0) {
			int written = copyToBuffer(buffer, offset, length);
			offset += written;
			length -= written;
			dirty = true;
			this.written = true;
		}
	}
}
