/*
 * Reads integers and strings from a wrapped stream, using a byte order and default charset fixed
 * at construction. Every read goes through readBytes, which loops until exactly the requested
 * count has arrived or throws EOFException. Integer reads wrap those bytes in a ByteBuffer set to
 * the chosen order and mask them to get unsigned values. Strings are sized either by a
 * variable-length prefix or by a count the caller passes, which can be followed by a required zero
 * byte.
 */
package com.solsaren.ideacolor.peppermint;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;

public class BinaryDataScanner extends FilterInputStream {

	private ByteOrder mByteOrder;
	private Charset mEncoding;
	
	public BinaryDataScanner(InputStream in, boolean isLittleEndian, Charset encoding) {
		super(in);
		if (isLittleEndian) {
			mByteOrder = ByteOrder.LITTLE_ENDIAN;
		} else {
			mByteOrder = ByteOrder.BIG_ENDIAN;
		} 
		mEncoding = encoding;
	}
	
	public byte readByte() throws IOException {
		// Byte order has no effect on a single byte; the result is signed, -128 to 127.
		return ByteBuffer.wrap(readBytes(1)).order(mByteOrder).get();
	}
	
	public short readUnsignedByte() throws IOException {
		// Masking with 0xFF gives 0 to 255, so byte -1 becomes 255.
		return (short)(((short)readBytes(1)[0] & 0xFF)); 
	}
	
	public int readUInt16() throws IOException {
		// Little-endian bytes 0x34 0x12 give 0x1234 = 4660; the mask keeps the result in 0 to
		// 65535 instead of going negative.
		return ByteBuffer.wrap(readBytes(2)).order(mByteOrder).getShort() & 0xffff;
	}
	
	public long readUInt32() throws IOException {
		// The long mask keeps values at or above 0x80000000 positive, giving the range 0 to
		// 4294967295.
		return ByteBuffer.wrap(readBytes(4)).order(mByteOrder).getInt() & 0xffffffffL;
	}
	
	public String readNullTerminatedString() throws IOException {
		return readNullTerminatedString(mEncoding);
	}
	
	public String readNullTerminatedString(Charset encoding) throws IOException {
		// The byte count comes from the prefix read by getStringLength; no terminator byte is read
		// after the content.
		return new String(readBytes(getStringLength() /* byte count */), encoding);
	}
	
	public String readStringOfLength(int byteCount, boolean isNullTerminated) throws IOException {
		return readStringOfLength(byteCount, isNullTerminated, mEncoding);
	}
	
	public String readStringOfLength(int byteCount, boolean isNullTerminated, Charset encoding) throws IOException {
		String result = new String(readBytes(byteCount), encoding);
		if (isNullTerminated) {
			// The terminator is read after the content bytes and is consumed even when it is
			// nonzero and the call throws.
			byte terminator = readByte();
			if (terminator != 0) throw new RuntimeException("Invalid String terminator: " + terminator);
		}
		return result;
	}
	
	// Variable-length length prefix: 7 bits per byte, high bit marks continuation
	private int getStringLength() throws IOException {
		// Each byte adds its low 7 bits at the next shift; for example 0x96 0x01 gives 22 | (1 <<
		// 7) = 150.
		int result = 0, shift = 0;
		boolean cont = true;
		while (cont) {
			int c = this.read();
			if (c < 0) throw new EOFException();
			// Shift reaches 35 only on a sixth byte, so a prefix longer than five bytes is
			// rejected.
			if (shift > 28) throw new IOException("Invalid string length prefix");
			byte b = (byte)c;
			result |= (b & 0x7f) << shift;
			shift += 7;
			cont = (b & 0x80) != 0;
		}
		// A fifth byte with high bits set can push bit 31 and make the int negative, which is
		// rejected here.
		if (result < 0) throw new IOException("Invalid string length: " + result);
		return result;
	}
	
	private byte[] readBytes(int byteCount) throws IOException {
		if (byteCount < 0) throw new IOException("Invalid byte count: " + byteCount);
		// Allocation starts at no more than 8192 bytes, so a large declared count does not
		// allocate everything up front; for 20000 the buffer grows 8192, 16384, 20000.
		byte[] buffer = new byte[Math.min(byteCount, 8192)];
		int total = 0;
		while (total < byteCount) {
			if (total == buffer.length) {
				buffer = Arrays.copyOf(buffer, (int)Math.min((long)byteCount, 2L * buffer.length));
			}
			// A read may return fewer bytes than asked, so the loop keeps going until total
			// reaches byteCount.
			int n = this.read(buffer, total, buffer.length - total);
			if (n < 0) throw new EOFException();
			total += n;
		}
		return buffer;
	}
}
