/*
 * Checked exception carrying only a message string, so callers must catch or declare it.
 */
package cn.vallavio.mbpromotion.base.exception;

public class WxMessageBuildException extends Exception {
    public WxMessageBuildException(String msg) {
        super(msg);
    }
}
