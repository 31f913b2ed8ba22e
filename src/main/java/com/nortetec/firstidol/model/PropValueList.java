/*
 * Holds one value of a goods property as four Strings, each with a getter and setter. It is
 * Serializable so it can travel inside PropList.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

/** One value of a goods property (a colour, a size). */
public class PropValueList implements Serializable {
    /**
     * This id is the value half of a "propId:valueId" pair in SKUList.PropIds.
     */
    private String Id;
    private String Name;
    private String PropId;
    private String State;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getPropId() {
        return PropId;
    }

    public void setPropId(String propId) {
        this.PropId = propId;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        this.State = state;
    }
}
