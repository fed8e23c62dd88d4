package cn.vallavio.mbpromotion.base.contants.product;

/**
 * ProductSettingType
 */
public class ProductSettingType {

    /**
     * 每日特价
     */
    public static final int EVERYDAY_SPECIAL = 1;

}
