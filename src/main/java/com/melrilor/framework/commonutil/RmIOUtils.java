/*
 * Static helpers that drain an InputStream into a byte array, a string, another stream or a byte
 * count, or read fixed-length fields and hand the bytes to Converse. toByteArray and
 * convertStreamToString go through copy and the 4 KB loop in copyLarge. The stream-to-stream and
 * length helpers run their own 8 KB buffered loops. Only convertStreamToString closes its input;
 * the other methods leave closing to the caller.
 */
package com.melrilor.framework.commonutil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class RmIOUtils {
	
	private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;
	
	/**
	 * available() only sizes the first buffer. If it throws, a default-size buffer is used and the
	 * copy still reads to end of stream.
	 */
	public static byte[] toByteArray(InputStream input) throws IOException {
		ByteArrayOutputStream output;
		try
		{
			output = new ByteArrayOutputStream(input.available());
		}
		catch(Exception e)
		{
			output = new ByteArrayOutputStream();
		}  	   
		copy(input, output);
		return output.toByteArray();		
	}
	
	public static int copy(InputStream input, OutputStream output) throws IOException {  
	    long count = copyLarge(input, output);  
	    // A count past the int range, such as a 3 GB stream, is reported as -1 even though every
	    // byte was written.
	    if (count > Integer.MAX_VALUE) {  
	      return -1;  
	    }  
	    return (int)count;  
	  }
	
	public static long copyLarge(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];		
	    long count = 0L;  
	    for (int n = 0; -1 != (n = input.read(buffer)); ) {  
	      output.write(buffer, 0, n);  
	      count += n;  
	    }  
	    return count;  
	  }
	
	
	public static String convertStreamToString (InputStream in) throws IOException {
		return convertStreamToString(in,"utf-8");
	}
	
	/**
	 * The finally block closes the stream even when reading or decoding throws. An unknown charset
	 * name surfaces as UnsupportedEncodingException, which is an IOException.
	 */
	public static String convertStreamToString (InputStream in,String charset) throws IOException {  
		String result;                 
	   try  
	   {  
	    byte[] bt = RmIOUtils.toByteArray(in);  
	    result = new String(bt, charset);  
	   }  
	   finally  
	   {  
	    if (in != null) {  
	      in.close();  
	    }  
	   }
	
	   return result;
	}
	
	public static void inputStreamToOutputStream(InputStream is, OutputStream out) throws IOException {
		BufferedInputStream bin = new BufferedInputStream(is);
		BufferedOutputStream bout;
		// An existing BufferedOutputStream is written to directly instead of being wrapped again.
		// The final flush pushes buffered bytes through to out, but neither stream is closed.
		if (!(out instanceof BufferedOutputStream)) {
			bout = new BufferedOutputStream(out);
		}else {
			bout = (BufferedOutputStream) out;
		}
		int numBytesRead;
		byte[] bytes = new byte[8192];
		while ((numBytesRead = bin.read(bytes)) != -1) {
			bout.write(bytes, 0, numBytesRead);
		}
		bout.flush();
	}
	
	/**
	 * Measures by reading to end of stream, so the stream is used up afterwards.
	 */
	public static long inputStreamLength(InputStream is) throws IOException {
		long length = 0;
		BufferedInputStream bin = new BufferedInputStream(is);
		int numBytesRead;
		byte[] bytes = new byte[8192];
		while ((numBytesRead = bin.read(bytes)) != -1) {
			length += numBytesRead;
		}
		return length;
	}
	
	/**
	 * Only the first of the len bytes is converted, so len must be at least 1.
	 */
	public static final int read1Byte2Int(InputStream in,int len) throws IOException {
		byte[] bytes = readBytes(in, len);
		return Converse.bytetoint(bytes[0]);
	}
	
	public static final int readShort2(InputStream in,int len) throws IOException {
		byte[] bytes = readBytes(in, len);
		return Converse.convToShort2(bytes);
	}		
	
	public static final int readShort(InputStream in,int len) throws IOException {
		byte[] bytes = readBytes(in, len);
		return Converse.convToShort(bytes);
	}
	
	public static final char readChar(InputStream in,int len) throws IOException {
		byte[] bytes = readBytes(in, len);
		return Converse.convToChar(bytes);
	}
	
	public static final int readInt2(InputStream in,int len) throws IOException {
		byte[] bytes = readBytes(in, len);
		return Converse.convToInt2(bytes);
	}
	
	public static final int readInt(InputStream in,int len) throws IOException {
		byte[] bytes = readBytes(in, len);
		return Converse.convToInt(bytes);
	}
	
	/**
	 * readFully blocks until exactly len bytes arrive and throws EOFException if the stream ends
	 * first. The wrapper adds no buffering, so nothing beyond len bytes is taken from in.
	 */
	public static final byte[] readBytes(InputStream in,int len) throws IOException {
		byte[] bytes = new byte[len];
		new DataInputStream(in).readFully(bytes, 0, len);
		return bytes;
	}
	
	/**
	 * This makes one read call, so fewer than len bytes may arrive, and only readLen of them are
	 * passed on.
	 */
	public static final String readString(InputStream in,int len,String charset) throws IOException {
		byte[] bytes = new byte[len];
		int readLen=in.read(bytes, 0, len);
		return Converse.convToString(bytes,0,readLen,charset);
	}
	
}
