package cn.vallavio.mbpromotion.base.contants.product;

/**
 * 商品图片常量
 */
public class SkuImageConstant {
    /** 主图 **/
    public static final Integer TYPE_COVER = 1;
    /** 详情图 **/
    public static final Integer TYPE_DETAIL = 2;

}
