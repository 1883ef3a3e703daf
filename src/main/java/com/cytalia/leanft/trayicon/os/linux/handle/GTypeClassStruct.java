/*
 * JNA structure mapping with a single native-long field, g_type. getFieldOrder gives JNA its
 * layout, and the ByValue and ByReference subclasses choose how it is passed.
 */
package com.cytalia.leanft.trayicon.os.linux.handle;

import com.sun.jna.NativeLong;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class GTypeClassStruct extends Structure {
    public NativeLong g_type;

    public static class ByValue extends GTypeClassStruct implements Structure.ByValue {
    }

    public static class ByReference extends GTypeClassStruct implements Structure.ByReference {
    }

    @Override
    protected List<String> getFieldOrder() {
        return Arrays.asList("g_type");
    }
}
