// Stand-in for Apache Tika's Metadata, beside the ExternalParser stand-in: the values added
// under each name. It is Serializable, as DispatchRunnable hands it on.
package org.apache.tika.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Metadata implements Serializable {
    private final Map<String, List<String>> values = new LinkedHashMap<>();

    public void add(String name, String value) {
        values.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    /** The first value added under name, or null. */
    public String get(String name) {
        List<String> list = values.get(name);
        return list == null ? null : list.get(0);
    }
}
