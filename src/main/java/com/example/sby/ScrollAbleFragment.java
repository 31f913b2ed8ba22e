/*
 * An abstract support Fragment base whose subclasses must supply the scrollable view for
 * ScrollableHelper.
 */
package com.example.sby;

import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer{
}
