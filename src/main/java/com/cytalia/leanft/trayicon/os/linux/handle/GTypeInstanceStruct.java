/*
 * JNA structure mapping with a single pointer field, g_class. getFieldOrder gives JNA its layout,
 * and the ByValue and ByReference subclasses choose how it is passed.
 */
package com.cytalia.leanft.trayicon.os.linux.handle;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class GTypeInstanceStruct extends Structure {

    public Pointer g_class;

    public static class ByValue extends GTypeInstanceStruct implements Structure.ByValue {
    }

    public static class ByReference extends GTypeInstanceStruct implements Structure.ByReference {
    }

    @Override
    protected List<String> getFieldOrder() {
        return Arrays.asList("g_class");
    }
}
