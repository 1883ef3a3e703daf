package com.cytalia.leanft.trayicon.os.win.wrap;

import com.sun.jna.Memory;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.ptr.PointerByReference;

public class HRESULTException extends RuntimeException {

	private static final long serialVersionUID = 1120052658898156359L;

	String str;
		
	public HRESULTException(int hr) {
		final Memory lpBuffer = new Memory(1024);
		// Format the error string. Notes about how we called
		// FormatMessage():
		// - FORMAT_MESSAGE_ALLOCATE_BUFFER is not supported by JNA
		// - FORMAT_MESSAGE_FROM_SYSTEM indicates that we will ask the system
		// to give us a generic error message describing the HRESULT
		// - It appears to be recommended that langId be
		// MAKELANGID(LANG_NEUTRAL, SUBLANG_DEFAULT)
		// (MAKELANGID is a C-macro which combines the primary language of
		// the user the sublanguage priority). Specifying a langId of 0
		// appears to imply the same language and SUBLANG_DEFAULT.
		int length = Kernel32.INSTANCE.FormatMessage(
				WinBase.FORMAT_MESSAGE_FROM_SYSTEM, null, hr, 0, new PointerByReference() { { setPointer(lpBuffer); } },
				(int) lpBuffer.size(), null);
		// Read as a wide string; trim drops the line break the system text ends with.
		String error = length == 0 ? "" : lpBuffer.getWideString(0);
		error = error.trim();
		// %08x prints the int's two's-complement bits, so hr -1 gives "HRESULT: 0xffffffff [...]".
		str = String.format("HRESULT: 0x%08x [%s]", hr, error);
	}

	/**
	 * No message is passed to super, so getMessage() stays null and only toString carries the
	 * text.
	 */
	public String toString() {
		return str;
	}
}
