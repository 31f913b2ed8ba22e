// Stand-in for the Tingyun (networkbench) APM JSON wrapper: a plain org.json pass-through.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public class NBSJSONArrayInstrumentation {
    public static String toString(JSONArray array) {
        return array.toString();
    }
}
