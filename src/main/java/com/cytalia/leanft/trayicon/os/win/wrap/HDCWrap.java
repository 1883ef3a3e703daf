/*
 * Subclasses JNA's device-context handle so one can be empty or wrap a native pointer.
 */
package com.cytalia.leanft.trayicon.os.win.wrap;

import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.WinDef;

public class HDCWrap extends WinDef.HDC {
	public HDCWrap() {
		
	}
	
	public  HDCWrap(Pointer p) {
		super(p);
	}
}
