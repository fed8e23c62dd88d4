package cn.vallavio.mbpromotion.base.contants.tag;

/**
 * 标签Redis 真实key 规则
 */
public class TagCacheKey {
    /**
     * 新增/更新标签锁
     */
    public static final String SAVE_UPDATE_TAG_LOCK_KEY = "MBP:SAVE_UPDATE_TAG:LOCK:";
}
