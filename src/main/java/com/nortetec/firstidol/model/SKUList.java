/*
 * Holds one stock unit of a goods as Strings: its stock count, price and the property values that
 * pick it out. Nothing here parses PropIds; callers split it themselves.
 */
package com.nortetec.firstidol.model;

import java.io.Serializable;

/** One stock unit of a goods: PropIds lists its "propId:valueId" pairs, comma separated. */
public class SKUList implements Serializable {
    /**
     * Count and Price are text, so callers parse them before comparing stock or adding up prices.
     */
    private String Count;
    private String GoodsId;
    private String Id;
    private String Price;
    /**
     * For example, "3:12,5:20" means value 12 of property 3 and value 20 of property 5.
     */
    private String PropIds;

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        this.Count = count;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        this.GoodsId = goodsId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        this.Price = price;
    }

    public String getPropIds() {
        return PropIds;
    }

    public void setPropIds(String propIds) {
        this.PropIds = propIds;
    }
}
