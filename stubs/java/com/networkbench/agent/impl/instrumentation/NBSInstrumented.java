// Stand-in for the Tingyun (networkbench) APM marker annotation: a plain annotation.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
