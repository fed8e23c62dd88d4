package cn.vallavio.mbpromotion.base.contants.category;

/**
 * CategoryConstant
 *
 */
public class CategoryConstant {
}
