/*
 * Integer outcomes of a help attempt: 0 and 1 track whether the user has helped, 2 and 3 report
 * refusals.
 */
package cn.vallavio.mbpromotion.base.contants;

public class HelpStatus {
    /**
     * 未助力
     */
    public static final Integer NO_HELP = 0;
    /**
     * 已助力
     */
    public static final Integer HELPED = 1;
    /**
     * 拆单人员数量已满
     */
    public static final Integer PERSON_NUM_OVER = 2;
    /**
     * 无库存
     */
    public static final Integer NO_REMAIN_NUM = 3;
    /**
     * 网络开小差
     */
    public static final Integer NET_ERROR = 999;
}
