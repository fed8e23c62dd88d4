/*
 * Defines the two delivery type codes and a list that holds both.
 */
package cn.vallavio.mbpromotion.base.contants.activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityRuleConstant {

    public static final List<Integer> DELIVERY_TYPE_LIST = new ArrayList<>();

    /**
     * 自提
     */
    public static final Integer DELIVERY_TYPE_SELF = 1;

    /**
     * 物流
     */
    public static final Integer DELIVERY_TYPE_LOGISTICS = 2;

    static {
        // Must stay below the constants: static setup runs in source order, so moved higher it
        // would add nulls.
        DELIVERY_TYPE_LIST.add(DELIVERY_TYPE_SELF);
        DELIVERY_TYPE_LIST.add(DELIVERY_TYPE_LOGISTICS);
    }
}
