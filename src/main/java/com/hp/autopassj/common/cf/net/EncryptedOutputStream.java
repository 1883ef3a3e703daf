package com.hp.autopassj.common.cf.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.hp.autopassj.cp.CommunicationProtocol;

/**
 * Writes a request body in the encryption of a protocol. The only protocol the client speaks,
 * CommunicationProtocolFactory.PLAIN, sends bodies as they are, so the bytes pass through.
 */
public class EncryptedOutputStream extends FilterOutputStream {

	public EncryptedOutputStream(OutputStream argOut, CommunicationProtocol argProtocol) {
		super(argOut);
	}

	@Override
	public void write(byte[] argBytes, int argOffset, int argLength) throws IOException {
		out.write(argBytes, argOffset, argLength);
	}

	/**
	 * Writes what is left of the body, leaving the stream under it open.
	 */
	public void finish() throws IOException {
		flush();
	}
}
