package cn.vallavio.mbpromotion.base.contants.content;

/**
 * 内容常量
 */
public class ContentConstant {

    /** 审核未通过 */
    public static Integer STATUS_NOT_PASS = -1;
    /** 草稿 */
    public static Integer STATUS_DRAFT = 0;
    /** 待审核 */
    public static Integer STATUS_WAIT_AUDIT = 1;
    /** 已通过 */
    public static Integer STATUS_PASS = 2;
}
