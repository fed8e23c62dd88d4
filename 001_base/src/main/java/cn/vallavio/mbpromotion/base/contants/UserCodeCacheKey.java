/*
 * Holds a single fixed cache key that takes no format arguments.
 */
package cn.vallavio.mbpromotion.base.contants;

public class UserCodeCacheKey {

  public static final String USER_CODE_KEY = "mbp:userCodeSet";

}
