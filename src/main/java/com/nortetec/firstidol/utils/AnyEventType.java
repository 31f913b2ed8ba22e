package com.nortetec.firstidol.utils;

/** An EventBus event: what happened ("update_comment_info", ...) and a number that goes with it. */
public class AnyEventType {
    private final String type;
    private final int value;

    public AnyEventType(String type, int value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }
}
