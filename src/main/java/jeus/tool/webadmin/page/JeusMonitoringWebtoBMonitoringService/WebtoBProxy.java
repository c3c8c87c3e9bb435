/*
 * Speaks a binary request/response protocol over one TCP socket: each call writes a 96-byte header
 * plus a text body, then reads a 96-byte reply header whose length field says how many body bytes
 * follow. The constructor registers with "reg", and disconnect sends "unreg" before closing the
 * streams and socket, so calls belong between those two. The public command method picks the
 * message type from the command text, and commandToJSON parses the reply body as a JSON array.
 */
package jeus.tool.webadmin.page.JeusMonitoringWebtoBMonitoringService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebtoBProxy
{
	private final Log log = LogFactory.getLog(getClass());

	/**
	 * Written first in every request and checked first in every response.
	 */
	private final static int MAGIC = 9999;

	private final static int WEBMANAGER_REG = 220;
	private final static int WEBMANAGER_UNREG = 221;
	private final static int WEBMANAGER_REQUEST = 222;
	private final static int WEBMANAGER_GETCONFIG = 223;
	private final static int WEBMANAGER_PUTCONFIG = 224;
	private final static int WEBMANAGER_WSCFL = 225;

	private Socket socket;
	private InputStream in;
	private OutputStream out;

	public WebtoBProxy(String address, int port) throws Exception
	{
		socket = new Socket(address, port);
		try
		{
			// Reads block for at most 30 seconds; a stalled server makes the read throw an
			// IOException instead of hanging the request.
			socket.setSoTimeout(30000);
			in = new BufferedInputStream(socket.getInputStream());
			out = new BufferedOutputStream(socket.getOutputStream());

			command("reg");
		}
		catch(Exception e)
		{
			// On any setup failure, including a failed registration, the socket is closed before
			// the exception is rethrown, so it doesn't stay open.
			try
			{
				socket.close();
			}
			catch (IOException ce)
			{
				log.debug("socket.close", ce);
			}
			throw e;
		}
	}

	// 96-byte header: 13 ints (magic first, message type fifth),
	// 32 reserved bytes, then body length and two reserved ints
	private static byte[] makeReqPacket(int msgtype, String msg)
	{
		// Uses the platform default charset; the body length written below is the byte count, not
		// the character count.
		byte[] bytes = msg.getBytes();
		// 13 ints (52 bytes) + 32 bytes + 3 ints (12 bytes) = 96; ByteBuffer writes ints
		// big-endian by default.
		ByteBuffer buf = ByteBuffer.allocate(96+bytes.length);

		buf.putInt(MAGIC);

		buf.putInt(0);
		buf.putInt(0);
		buf.putInt(0);

		buf.putInt(msgtype);

		buf.putInt(0);
		buf.putInt(0);
		buf.putInt(0);
		buf.putInt(0);
		buf.putInt(0);
		buf.putInt(0);
		buf.putInt(0);
		buf.putInt(0);

		int i;
		for(i=0; i<16; i++) buf.put((byte)0);
		for(i=0; i<16; i++) buf.put((byte)0);

		// body length
		buf.putInt(bytes.length);
		buf.putInt(0);
		buf.putInt(0);
		buf.put(bytes);

		return buf.array();
	}

	// reads until the buffer is full or the stream ends; returns the bytes read
	private int readFully(byte[] target) throws IOException
	{
		int total = 0;
		while( total < target.length )
		{
			// If the stream ends early, the returned count is below target.length; command treats
			// anything under 96 as a failure.
			int n = in.read(target, total, target.length - total);
			if( n < 0 ) break;
			total += n;
		}
		return total;
	}

	// reads exactly length bytes, growing the buffer only as data arrives
	private byte[] readBody(int length) throws IOException
	{
		// Initial capacity is capped at 8192, so a large length field doesn't allocate everything
		// up front; a length of 0 returns an empty array.
		ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[8192];
		int remaining = length;
		while( remaining > 0 )
		{
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			// Unlike readFully, an early end of stream is an error here, because the header
			// promised length bytes.
			if( n < 0 ) throw new IOException("Cannot read data");
			body.write(chunk, 0, n);
			remaining -= n;
		}
		return body.toByteArray();
	}

	/**
	 * Synchronized so that one caller's request and reply are not interleaved with another's on
	 * the shared streams.
	 */
	private synchronized byte[] command(int msgtype, String command) throws IOException
	{
		if( log.isDebugEnabled() )
			log.debug("start : " + command);

		byte[] packet = makeReqPacket(msgtype, command);
		byte[] recvBuf = new byte[96];
		ByteBuffer buf = ByteBuffer.wrap(recvBuf);
		out.write(packet);
		out.flush();
		int count = readFully(recvBuf);
		if( count != 96 ) throw new IOException("Cannot read response");

		int magic = buf.getInt();
		if( magic != MAGIC ) throw new IOException("Magic corrupted!");

		// Only the magic number and the body length are used from the reply header; these reads
		// just step past the other twelve ints.
		buf.getInt();
		buf.getInt();
		buf.getInt();
		buf.getInt();
		buf.getInt();
		buf.getInt();
		buf.getInt();
		buf.getInt();
		buf.getInt();
		buf.getInt();
		buf.getInt();
		buf.getInt();

		int i;
		for(i=0; i<16; i++) buf.get();
		for(i=0; i<16; i++) buf.get();

		// body length
		int length = buf.getInt();
		buf.getInt();
		buf.getInt();

		buf.clear();

		if( length < 0 ) throw new IOException("Invalid data length");

		count = 0;
		byte[] real_buf = readBody(length);

		if( log.isDebugEnabled() )
			log.debug("end : " + command);

		return real_buf;
	}

	public synchronized byte[] command(String command) throws IOException
	{
		// "getconfig" must match exactly, while the other types match by prefix; "unreg" does not
		// start with "reg", so it reaches its own branch. For "putconfig" the first ten characters
		// (the word plus one separator) are dropped and only the rest is sent.
		if( command.equals("getconfig") )
			return command(WEBMANAGER_GETCONFIG, "getconfig");
		else if( command.startsWith("putconfig") )
			return command(WEBMANAGER_PUTCONFIG, command.substring(10));
		else if( command.startsWith("wscfl") )
			return command(WEBMANAGER_WSCFL, command);
		else if( command.startsWith("reg") )
			return command(WEBMANAGER_REG, command);
		else if( command.startsWith("unreg") )
			return command(WEBMANAGER_UNREG, command);
		else
			return command(WEBMANAGER_REQUEST, command);
	}

	public JSONObject commandToJSON(String command)
	{
		byte[] data = null;
		JSONObject result = null;
		try
		{
			data = command(command);
			if( data == null ) return null;

			JSONArray array;
			// new String uses the platform default charset; the reply must be a JSON array, and
			// only its first object is returned.
			array = JSONArray.fromObject(new String(data));
			result = array.getJSONObject(0);
		}
		catch(Exception e)
		{
			// Any failure, such as an empty array, invalid JSON or an I/O error, is printed here
			// and null is returned.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Each step has its own try, so a failed unreg or close still lets the later closes run;
	 * failures are logged at debug level only.
	 */
	public synchronized void disconnect()
	{
		try
		{
			command("unreg");
		}
		catch(IOException e)
		{
			log.debug("unreg", e);
		}

		try
		{
			in.close();
		}
		catch (IOException e)
		{
			log.debug("in.close", e);
		}

		try
		{
			out.close();
		}
		catch (IOException e)
		{
			log.debug("out.close", e);
		}

		try
		{
			socket.close();
		}
		catch (IOException e)
		{
			log.debug("socket.close", e);
		}
	}
}
